/*
 * Countdown on a TextView that leaves its background alone. Ticks disable the view and show whole
 * seconds left with the text_count suffix. The finish restores the text_vcode label, clickability
 * and the textview_color_red3 text colour.
 */
package com.dorrobex.A6977052155909.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dorrobex.A6977052155909.R;

public class MyCountDownTimer2 extends CountDownTimer{
    private TextView tvTimer;

    public MyCountDownTimer2(long millisInFuture, long countDownInterval, TextView tv) {
        super(millisInFuture, countDownInterval);
        this.tvTimer = tv;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tvTimer.setClickable(false);
        // Integer division drops the fraction, so 1999 ms shows 1.
        tvTimer.setText(millisUntilFinished/1000+ tvTimer.getContext().getResources().getString(R.string.text_count));
    }

    @Override
    public void onFinish() {
        tvTimer.setText(tvTimer.getContext().getResources().getString(R.string.text_vcode));
        tvTimer.setClickable(true);
        tvTimer.setTextColor(tvTimer.getContext().getResources().getColor(R.color.textview_color_red3));

    }
}
