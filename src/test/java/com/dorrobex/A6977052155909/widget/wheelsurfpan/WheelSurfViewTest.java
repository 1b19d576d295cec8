package com.dorrobex.A6977052155909.widget.wheelsurfpan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.widget.ImageView;

import com.dorrobex.A6977052155909.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.baseframework.AppTestRunner;

@RunWith(AppTestRunner.class)
public class WheelSurfViewTest {

    @Test
    public void stopsOnTheGivenSegmentAndCallsItBack() {
        final List<Integer> ended = new ArrayList<Integer>();
        WheelSurfView wheelSurfView = new WheelSurfView(RuntimeEnvironment.getApplication(), null);
        wheelSurfView.setConfig(new WheelSurfView.Builder().setmType(2).setmTypeNum(8)
                .setmMainImgRes(R.drawable.luckypan_pan).setmMinTimes(5).setmVarTime(75).build());
        wheelSurfView.setRotateListener(new RotateListener() {
            @Override
            public void rotateBefore(ImageView wheelItem) {
            }

            @Override
            public void rotating(ValueAnimator animation) {
            }

            @Override
            public void rotateEnd(int position, String name) {
                ended.add(position);
            }
        });

        wheelSurfView.startRotate(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals("[3]", ended.toString());
        // Segment 3 of 8 starts 90 degrees clockwise from the pointer, so the wheel ends 270 on.
        assertEquals(270f, ((ImageView) wheelSurfView.getChildAt(0)).getRotation() % 360, 0.01f);
    }
}
