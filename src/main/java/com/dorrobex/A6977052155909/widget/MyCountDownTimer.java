/*
 * Countdown for a code-request button. Each tick greys out and disables the given TextView and
 * shows whole seconds left followed by the text_count string. The finish restores the text_vcode
 * label, clickability, a blue background and white text.
 */
package com.dorrobex.A6977052155909.widget;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dorrobex.A6977052155909.R;

public class MyCountDownTimer extends CountDownTimer {
    private TextView tvTimer ;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView tv) {
        super(millisInFuture, countDownInterval);
        this.tvTimer = tv;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        tvTimer.setBackgroundResource(R.drawable.btn_gray);
        tvTimer.setClickable(false);
        // Integer division drops the fraction, so 59999 ms shows 59.
        tvTimer.setText(millisUntilFinished/1000+ tvTimer.getContext().getResources().getString(R.string.text_count));
    }

    @Override
    public void onFinish() {
        tvTimer.setText(tvTimer.getContext().getResources().getString(R.string.text_vcode));
        tvTimer.setClickable(true);
        tvTimer.setBackgroundResource(R.drawable.btn_blue);
        tvTimer.setTextColor(Color.parseColor("#ffffff"));

    }
}
