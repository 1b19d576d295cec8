/*
 * Shows a sign-in reward dialog. initData reads an IntegralEntity stored under DATA_SIGN, and
 * refresh writes the total reward and today's added reward into two text views that initView
 * found. A close icon dismisses, and without arguments the dialog dismisses itself right away.
 * setDismisListener ignores its listener.
 */
package com.dorrobex.A6977052155909.dialog;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.IntegralEntity;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 签到对话框
 *
 */
public class DialogSign extends BaseDialogFragment {

    private TextView mTvAddScore;
    private TextView mTvTotalScore;

    /**
     * 签到奖励数据
     */
    public static final String DATA_SIGN = "data_sign";

    @Override
    public int getLayoutResID() {
        return R.layout.signin2;
    }

    @Override
    public void initView(View v) {
        mTvAddScore = (TextView) v.findViewById(R.id.tv_add_score);
        mTvTotalScore = (TextView) v.findViewById(R.id.tv_total_score);
        v.findViewById(R.id.ic_close).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dismiss();
                    }
                });
    }

    @Override
    public void initData() {
        // If arguments exist but hold no entity, refresh returns early and the texts keep the
        // layout defaults.
        if (getArguments() == null) {
            dismiss();
        } else {
            IntegralEntity entity = (IntegralEntity) getArguments()
                    .getSerializable(DATA_SIGN);
            refresh(entity);
        }
    }

    @Override
    public void setDismisListener(OnDismissShakeDialog listener) {

    }

    /**
     * 刷新数据，用于显示最新的总积分和增加的积分，注意：该方法一定要调用在initView方法之后
     *
     * @param entity 签到奖励
     */
    public void refresh(IntegralEntity entity) {
        // A null entity leaves both views untouched.
        if (entity == null) {
            return;
        }
        // fstart and fend bound only the number, so the color and size spans skip the label and
        // the trailing unit. For example, sum_scoreadd "120" gives fstart 8 and fend 11.
        CharSequence total = "签到奖励总额: ";
        int fstart = total.length();
        // An empty total shows 0 rather than nothing.
        if (!TextUtils.isEmpty(entity.sum_scoreadd))
            total = TextUtils.concat(total, entity.sum_scoreadd);
        else
            total = TextUtils.concat(total, "0");
        int fend = total.length();
        total = TextUtils.concat(total, " 分");
        SpannableStringBuilder style = new SpannableStringBuilder(total);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#fd6421")),
                fstart, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Size 18 is given with dip true, so it scales with screen density.
        style.setSpan(new AbsoluteSizeSpan(18, true), fstart, fend,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvTotalScore.setText(style);

        // The raw today_scoreadd string goes through HJSUtil.getInt before being formatted as +N.
        int today_scoreadd = HJSUtil.getInt(entity.today_scoreadd);
        CharSequence add = TextUtils.concat("今日已获奖励:+",
                String.valueOf(today_scoreadd), "分");
        mTvAddScore.setText(add);
    }

}
