package com.dorrobex.A6977052155909.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Animates a WaveView: the water rises to half, and the wave keeps moving sideways.
 */
public class WaveHelper {
    private final WaveView mWaveView;
    private ObjectAnimator mShiftAnimator;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
        mWaveView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mShiftAnimator != null && !mShiftAnimator.isStarted()) {
                    mShiftAnimator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mShiftAnimator != null) {
                    mShiftAnimator.cancel();
                }
            }
        });
    }

    public void start() {
        ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", 0f, 0.5f).setDuration(1500).start();
        if (mShiftAnimator != null) {
            mShiftAnimator.cancel();
        }
        ObjectAnimator shift = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f).setDuration(1500);
        mShiftAnimator = shift;
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setInterpolator(new LinearInterpolator());
        shift.start();
    }
}
