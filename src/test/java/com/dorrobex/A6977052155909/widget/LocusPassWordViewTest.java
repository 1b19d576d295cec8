package com.dorrobex.A6977052155909.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.baseframework.AppTestRunner;

@RunWith(AppTestRunner.class)
public class LocusPassWordViewTest {
    private final List<String> mCalls = new ArrayList<String>();
    private final LocusPassWordView mView = new LocusPassWordView(RuntimeEnvironment.getApplication(), null);

    /** Drags through the points given, on a 300 x 300 pad whose points sit at 50, 150 and 250. */
    private void drag(int... points) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            mView.dispatchTouchEvent(MotionEvent.obtain(time, time, action,
                    50 + 100 * (points[i] % 3), 50 + 100 * (points[i] / 3), 0));
        }
        mView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void touchPathGivesItsPattern() {
        mView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        mView.layout(0, 0, 300, 300);
        mView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
            @Override
            public void onComplete(String password) {
                mCalls.add("complete " + password);
            }

            @Override
            public void onError(String password) {
                mCalls.add("error " + password);
            }
        });

        drag(0, 1, 2, 5);
        drag(4, 8, 4, 7);
        drag(3, 6, 7, 8, 5);

        assertEquals("[complete 0,1,2,5, error 4,8,7, complete 3,6,7,8,5]", mCalls.toString());
    }
}
