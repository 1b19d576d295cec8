package com.dorrobex.A6977052155909.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A gesture pattern pad of 3 x 3 points, numbered 0 to 8 row by row. A touch path joins the
 * points it passes; when the finger lifts, a path of at least 4 points is given to
 * OnCompleteListener.onComplete as its numbers joined by commas ("0,1,2,5"), a shorter one to
 * onError and drawn red until the next touch or clearPassword().
 */
public class LocusPassWordView extends View {
    private static final int MIN_POINTS = 4;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> mSelected = new ArrayList<Integer>();
    private float mTouchX, mTouchY;
    private boolean mTouching;
    private boolean mError;
    private OnCompleteListener mListener;

    public interface OnCompleteListener {
        void onComplete(String password);

        void onError(String password);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mListener = listener;
    }

    public void clearPassword() {
        mSelected.clear();
        mError = false;
        invalidate();
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int point) {
        return (getWidth() - 3 * cell()) / 2 + cell() * (point % 3 + 0.5f);
    }

    private float centerY(int point) {
        return (getHeight() - 3 * cell()) / 2 + cell() * (point / 3 + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPassword();
                mTouching = true;
                break;
            case MotionEvent.ACTION_UP:
                mTouching = false;
                if (!mSelected.isEmpty() && mListener != null) {
                    String password = TextUtils.join(",", mSelected);
                    if (mSelected.size() < MIN_POINTS) {
                        mError = true;
                        mListener.onError(password);
                    } else {
                        mListener.onComplete(password);
                    }
                }
                invalidate();
                return true;
        }
        // Down and move join the point under the finger, each point once.
        for (int i = 0; i < 9; i++) {
            if (!mSelected.contains(i) && Math.hypot(mTouchX - centerX(i), mTouchY - centerY(i)) < cell() / 3) {
                mSelected.add(i);
            }
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = mError ? Color.rgb(253, 84, 1) : Color.rgb(75, 131, 223);
        mPaint.setColor(color);
        for (int i = 1; i < mSelected.size(); i++) {
            int a = mSelected.get(i - 1), b = mSelected.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), mPaint);
        }
        if (mTouching && !mSelected.isEmpty()) {
            int last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mPaint);
        }
        for (int i = 0; i < 9; i++) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mSelected.contains(i) ? color : Color.rgb(204, 204, 204));
            canvas.drawCircle(centerX(i), centerY(i), cell() / 4, mPaint);
            if (mSelected.contains(i)) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), cell() / 10, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
    }
}
