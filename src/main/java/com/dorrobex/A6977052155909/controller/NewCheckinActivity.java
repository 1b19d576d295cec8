/*
 * Shows a seven-day check-in result that the caller passes as a serialized NewCheckinEntity under
 * the "NewCheckinEntity" extra. initView looks up one score label and one hint label, and for each
 * of seven slots a weekday label, a day label and a background view. initData then fills slot N
 * from date_list element N-1. Each slot is styled on its own from its is_checkin flag, and its
 * weekday label is replaced by "今" when is_today is "1". The OK button only leaves the screen.
 */
package com.dorrobex.A6977052155909.controller;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.NewCheckinEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class NewCheckinActivity extends AppActivity implements View.OnClickListener {

    /**
     * Shows the earned points with a leading plus sign.
     */
    private TextView score;
    private TextView hint_text;
    /**
     * Weekday labels of the seven slots in order; initData may overwrite a label's text with the
     * today marker.
     */
    private TextView week1;
    private TextView week2;
    private TextView week3;
    private TextView week4;
    private TextView week5;
    private TextView week6;
    private TextView week7;
    /**
     * Day labels, one per slot, each taking the day field of the matching date_list element.
     */
    private TextView day1;
    private TextView day2;
    private TextView day3;
    private TextView day4;
    private TextView day5;
    private TextView day6;
    private TextView day7;
    /**
     * Background views behind each slot, switched between two circle drawables by check-in state.
     */
    private View day1_bg;
    private View day2_bg;
    private View day3_bg;
    private View day4_bg;
    private View day5_bg;
    private View day6_bg;
    private View day7_bg;
    private View btn_ok;

    @Override
    public int getLayoutResID() {
        return R.layout.new_checkin;
    }

    @Override
    public void initView() {
        score = findViewById(R.id.score);
        hint_text = findViewById(R.id.hint_text);
        week1 = findViewById(R.id.week1);
        week2 = findViewById(R.id.week2);
        week3 = findViewById(R.id.week3);
        week4 = findViewById(R.id.week4);
        week5 = findViewById(R.id.week5);
        week6 = findViewById(R.id.week6);
        week7 = findViewById(R.id.week7);
        day1 = findViewById(R.id.day1);
        day2 = findViewById(R.id.day2);
        day3 = findViewById(R.id.day3);
        day4 = findViewById(R.id.day4);
        day5 = findViewById(R.id.day5);
        day6 = findViewById(R.id.day6);
        day7 = findViewById(R.id.day7);
        day1_bg = findViewById(R.id.day1_bg);
        day2_bg = findViewById(R.id.day2_bg);
        day3_bg = findViewById(R.id.day3_bg);
        day4_bg = findViewById(R.id.day4_bg);
        day5_bg = findViewById(R.id.day5_bg);
        day6_bg = findViewById(R.id.day6_bg);
        day7_bg = findViewById(R.id.day7_bg);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Null when the extra is absent, which leads to the toast in the else branch instead of
        // filling any view.
        NewCheckinEntity entity = (NewCheckinEntity) getIntent().getSerializableExtra("NewCheckinEntity");
        if (entity != null) {
            // intValue truncates toward zero, so a score of 5.8 displays as "+5" and 10.0 as
            // "+10".
            score.setText("+" + Double.valueOf(entity.score).intValue());
            hint_text.setText(entity.hint_text);
            // date_list must hold at least seven entries: List.get throws
            // IndexOutOfBoundsException on a shorter list, and entries past the seventh are
            // ignored.
            week1.setText(entity.date_list.get(0).week);
            week2.setText(entity.date_list.get(1).week);
            week3.setText(entity.date_list.get(2).week);
            week4.setText(entity.date_list.get(3).week);
            week5.setText(entity.date_list.get(4).week);
            week6.setText(entity.date_list.get(5).week);
            week7.setText(entity.date_list.get(6).week);
            day1.setText(entity.date_list.get(0).day);
            day2.setText(entity.date_list.get(1).day);
            day3.setText(entity.date_list.get(2).day);
            day4.setText(entity.date_list.get(3).day);
            day5.setText(entity.date_list.get(4).day);
            day6.setText(entity.date_list.get(5).day);
            day7.setText(entity.date_list.get(6).day);
            // These checks run after the weekday texts were set, so they overwrite the label of
            // any slot whose is_today is exactly "1"; if several entries carry "1", several slots
            // are marked.
            if ("1".equals(entity.date_list.get(0).is_today)) {
                week1.setText("今");
            }
            if ("1".equals(entity.date_list.get(1).is_today)) {
                week2.setText("今");
            }
            if ("1".equals(entity.date_list.get(2).is_today)) {
                week3.setText("今");
            }
            if ("1".equals(entity.date_list.get(3).is_today)) {
                week4.setText("今");
            }
            if ("1".equals(entity.date_list.get(4).is_today)) {
                week5.setText("今");
            }
            if ("1".equals(entity.date_list.get(5).is_today)) {
                week6.setText("今");
            }
            if ("1".equals(entity.date_list.get(6).is_today)) {
                week7.setText("今");
            }
            // Both branches set the two text colors and the background, so every slot gets a
            // complete style; any is_checkin value other than "1", including null, takes the
            // not-checked-in style.
            if ("1".equals(entity.date_list.get(0).is_checkin)) {
                // Checked-in style: white weekday text, a contrasting day text color and the
                // circle2 background.
                week1.setTextColor(Color.parseColor("#ffffff"));
                day1.setTextColor(Color.parseColor("#FD5401"));
                day1_bg.setBackgroundResource(R.drawable.bg_new_checkin_circle2);
            } else {
                // Not-checked-in style: weekday and day text share one color over the circle3
                // background.
                week1.setTextColor(Color.parseColor("#FFDC1A"));
                day1.setTextColor(Color.parseColor("#FFDC1A"));
                day1_bg.setBackgroundResource(R.drawable.bg_new_checkin_circle3);
            }
            // Same pattern as slot 1, applied to slot 2 from date_list element 1; the remaining
            // slots follow index by index.
            if ("1".equals(entity.date_list.get(1).is_checkin)) {
                week2.setTextColor(Color.parseColor("#ffffff"));
                day2.setTextColor(Color.parseColor("#FD5401"));
                day2_bg.setBackgroundResource(R.drawable.bg_new_checkin_circle2);
            } else {
                week2.setTextColor(Color.parseColor("#FFDC1A"));
                day2.setTextColor(Color.parseColor("#FFDC1A"));
                day2_bg.setBackgroundResource(R.drawable.bg_new_checkin_circle3);
            }
            if ("1".equals(entity.date_list.get(2).is_checkin)) {
                week3.setTextColor(Color.parseColor("#ffffff"));
                day3.setTextColor(Color.parseColor("#FD5401"));
                day3_bg.setBackgroundResource(R.drawable.bg_new_checkin_circle2);
            } else {
                week3.setTextColor(Color.parseColor("#FFDC1A"));
                day3.setTextColor(Color.parseColor("#FFDC1A"));
                day3_bg.setBackgroundResource(R.drawable.bg_new_checkin_circle3);
            }
            if ("1".equals(entity.date_list.get(3).is_checkin)) {
                week4.setTextColor(Color.parseColor("#ffffff"));
                day4.setTextColor(Color.parseColor("#FD5401"));
                day4_bg.setBackgroundResource(R.drawable.bg_new_checkin_circle2);
            } else {
                week4.setTextColor(Color.parseColor("#FFDC1A"));
                day4.setTextColor(Color.parseColor("#FFDC1A"));
                day4_bg.setBackgroundResource(R.drawable.bg_new_checkin_circle3);
            }
            if ("1".equals(entity.date_list.get(4).is_checkin)) {
                week5.setTextColor(Color.parseColor("#ffffff"));
                day5.setTextColor(Color.parseColor("#FD5401"));
                day5_bg.setBackgroundResource(R.drawable.bg_new_checkin_circle2);
            } else {
                week5.setTextColor(Color.parseColor("#FFDC1A"));
                day5.setTextColor(Color.parseColor("#FFDC1A"));
                day5_bg.setBackgroundResource(R.drawable.bg_new_checkin_circle3);
            }
            if ("1".equals(entity.date_list.get(5).is_checkin)) {
                week6.setTextColor(Color.parseColor("#ffffff"));
                day6.setTextColor(Color.parseColor("#FD5401"));
                day6_bg.setBackgroundResource(R.drawable.bg_new_checkin_circle2);
            } else {
                week6.setTextColor(Color.parseColor("#FFDC1A"));
                day6.setTextColor(Color.parseColor("#FFDC1A"));
                day6_bg.setBackgroundResource(R.drawable.bg_new_checkin_circle3);
            }
            if ("1".equals(entity.date_list.get(6).is_checkin)) {
                week7.setTextColor(Color.parseColor("#ffffff"));
                day7.setTextColor(Color.parseColor("#FD5401"));
                day7_bg.setBackgroundResource(R.drawable.bg_new_checkin_circle2);
            } else {
                week7.setTextColor(Color.parseColor("#FFDC1A"));
                day7.setTextColor(Color.parseColor("#FFDC1A"));
                day7_bg.setBackgroundResource(R.drawable.bg_new_checkin_circle3);
            }
        }else{
            // This toast is the only feedback for a missing entity; the views keep their layout
            // defaults.
            AppUtils.showToast(this,"数据空异常");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_ok:
                // Confirming goes through onBackPressed, so it leaves the screen the same way the
                // back key does.
                onBackPressed();
                break;
        }
    }


}
