package com.dorrobex.A6977052155909.widget.wheelsurfpan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A prize wheel: the wheel image with a start button in its middle and a pointer at the top.
 * The image holds mTypeNum equal prize segments, numbered 1, 2, ... clockwise from the one under
 * the pointer. The button asks the RotateListener to start (rotateBefore); startRotate(position)
 * then turns the wheel at least mMinTimes full turns and stops with that segment under the
 * pointer, calling rotating on each frame and rotateEnd(position, null) at the end.
 */
public class WheelSurfView extends RelativeLayout {
    private final ImageView mWheel;
    private final TextView mStart;
    private Builder mConfig;
    private RotateListener mRotateListener;
    private boolean mStartClickable = true;

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWheel = new ImageView(context);
        LayoutParams wheelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mWheel, wheelParams);

        int size = (int) (72 * getResources().getDisplayMetrics().density);
        mStart = new TextView(context);
        mStart.setText("开始");
        mStart.setTextColor(Color.WHITE);
        mStart.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(253, 84, 1));
        mStart.setBackground(circle);
        LayoutParams startParams = new LayoutParams(size, size);
        startParams.addRule(CENTER_IN_PARENT);
        addView(mStart, startParams);
        mStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStartClickable && mRotateListener != null) {
                    mRotateListener.rotateBefore(mWheel);
                }
            }
        });

        TextView pointer = new TextView(context);
        pointer.setText("▼");
        pointer.setTextColor(Color.rgb(253, 84, 1));
        LayoutParams pointerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointerParams.addRule(CENTER_HORIZONTAL);
        addView(pointer, pointerParams);
    }

    public void setConfig(Builder config) {
        mConfig = config;
        if (config.mMainImgBitmap != null) {
            mWheel.setImageBitmap(config.mMainImgBitmap);
        } else {
            mWheel.setImageResource(config.mMainImgRes);
        }
    }

    public void setRotateListener(RotateListener listener) {
        mRotateListener = listener;
    }

    public void setStartClickable(boolean clickable) {
        mStartClickable = clickable;
    }

    public void startRotate(final int position) {
        float segment = 360f / mConfig.mTypeNum;
        float from = mWheel.getRotation() % 360;
        // Turning the wheel clockwise by 360 - (position - 1) * segment brings that segment's
        // middle under the pointer.
        float to = from + 360 * mConfig.mMinTimes
                + ((360 - (position - 1) * segment) % 360 - from + 360) % 360;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration((long) ((to - from) / 36 * mConfig.mVarTime));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWheel.setRotation((Float) animation.getAnimatedValue());
                if (mRotateListener != null) {
                    mRotateListener.rotating(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mRotateListener != null) {
                    mRotateListener.rotateEnd(position, null);
                }
            }
        });
        animator.start();
    }

    /** The wheel's settings; the wheel is always drawn from an image. */
    public static class Builder {
        private int mTypeNum;
        private int mMainImgRes;
        private Bitmap mMainImgBitmap;
        private int mMinTimes;
        private int mVarTime;

        /** The kind of wheel; only 2, a wheel drawn from an image, exists. */
        public Builder setmType(int type) {
            return this;
        }

        /** The number of prize segments on the image. */
        public Builder setmTypeNum(int typeNum) {
            mTypeNum = typeNum;
            return this;
        }

        public Builder setmMainImgRes(int mainImgRes) {
            mMainImgRes = mainImgRes;
            return this;
        }

        /** Used instead of the image resource when set. */
        public Builder setmMainImgBitmap(Bitmap mainImgBitmap) {
            mMainImgBitmap = mainImgBitmap;
            return this;
        }

        /** The least number of full turns before the wheel stops. */
        public Builder setmMinTimes(int minTimes) {
            mMinTimes = minTimes;
            return this;
        }

        /** Milliseconds the wheel takes for each tenth of a turn. */
        public Builder setmVarTime(int varTime) {
            mVarTime = varTime;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
