package com.dorrobex.A6977052155909.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts its text up from one number to another; a float shows two decimals, an int none.
 */
public class NumberScrollTextView extends TextView implements IRiseNumber {
    private float mFromNumber;
    private float mEndNumber;
    private boolean mIsInt;
    private long mDuration = 1500;
    private EndListener mEndListener;
    private ValueAnimator mAnimator;

    public interface EndListener {
        void onEndFinish();
    }

    public NumberScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public void start() {
        stop();
        mAnimator = ValueAnimator.ofFloat(mFromNumber, mEndNumber).setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setText(mIsInt ? String.valueOf((int) value) : String.format("%.2f", value));
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        mAnimator.start();
    }

    @Override
    public void stop() {
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
    }

    @Override
    public void setFromAndEndNumber(float fromNumber, float endNumber) {
        mFromNumber = fromNumber;
        mEndNumber = endNumber;
        mIsInt = false;
    }

    @Override
    public void setFromAndEndNumber(int fromNumber, int endNumber) {
        mFromNumber = fromNumber;
        mEndNumber = endNumber;
        mIsInt = true;
    }

    @Override
    public void setOnEndListener(EndListener callback) {
        mEndListener = callback;
    }

    @Override
    public void withNumber(float number) {
        setFromAndEndNumber(0f, number);
    }

    @Override
    public void withNumber(int number) {
        setFromAndEndNumber(0, number);
    }
}
