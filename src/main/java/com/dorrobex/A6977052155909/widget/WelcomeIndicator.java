package com.dorrobex.A6977052155909.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per guide page; a white dot slides from the old page's dot to the new one's.
 */
public class WelcomeIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private float mPosition;

    public WelcomeIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int length) {
        mCount = length;
        invalidate();
    }

    public void play(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f, step = radius * 4;
        float left = (getWidth() - step * (mCount - 1)) / 2;
        mPaint.setColor(Color.argb(120, 255, 255, 255));
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(left + i * step, radius, radius, mPaint);
        }
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(left + mPosition * step, radius, radius, mPaint);
    }
}
