/*
 * Result page shown after an investment made with experience money. initData reads an
 * InvestDetailEntity and an ExperienceInvestEntity from the fragment arguments and fills in the
 * amount, the expected income and the start and end day markers. The button returns to the invest
 * tab of MainActivity and closes this screen. getScreenshot, called by the host through
 * InvesteSucess.OnScreenshotCallback, renders the content view for sharing.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.ExperienceInvestEntity;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class PerkInvestSucessFragment extends AppFragment implements View.OnClickListener,
        InvesteSucess.OnScreenshotCallback {
    private View mBgInterestDate;
    private ImageView mIvInterestDate;
    private View mBgIncomeDate;
    private ImageView mIvIncomeDate;
    private TextView mTvSucessedTip;
    private TextView mTvInvesterDate;
    private TextView mTvIncomdeDate;
    private TextView mTvMoney;
    private TextView mTvIncomde;
    /**
     * Scrollable content container; getScreenshot renders it, so it must be found in initView
     * before a screenshot is requested.
     */
    private View mViewContent;
    private InvestDetailEntity mInvestDetailEntity;
    private ExperienceInvestEntity mExperienceInvestEntity;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_perk_invest_suces;
    }

    @Override
    public void initView() {
        mViewContent = getView().findViewById(R.id.pullToRefreshScrollView);
        mTvSucessedTip = (TextView) getView().findViewById(R.id.textview_investement_tip);
        mTvInvesterDate = (TextView) getView().findViewById(R.id.tv_interest_date);
        mTvIncomdeDate = (TextView) getView().findViewById(R.id.tv_income_date);
        mTvMoney = (TextView) getView().findViewById(R.id.textview_money);
        mTvIncomde = (TextView) getView().findViewById(R.id.textview_income);
        mBgInterestDate = (View) getView().findViewById(R.id.v_bg_interest);
        mIvInterestDate = (ImageView) getView().findViewById(R.id.iv_bg_interest);
        mBgIncomeDate = (View) getView().findViewById(R.id.v_bg_income);
        mIvIncomeDate = (ImageView) getView().findViewById(R.id.iv_bg_income);

        getView().findViewById(R.id.btn_buy).setOnClickListener(this);
    }

    @Override
    public void initData() {
        mTvSucessedTip.setText("体验投资成功");
        // getArguments() is read without a null check, so the fragment needs an arguments bundle;
        // either entity inside it may still be absent.
        mInvestDetailEntity = (InvestDetailEntity) getArguments().getSerializable("Invest");
        mExperienceInvestEntity = (ExperienceInvestEntity) getArguments().getSerializable("ExperienceInvestEntity");
        // The start day marker gets the orange colour and check icon, and the end day marker gets
        // grey with a circle icon.
        if (null != mExperienceInvestEntity) {
            mTvInvesterDate.setText(mExperienceInvestEntity.start_day);
            mBgInterestDate.setBackgroundColor(Color.parseColor("#fe8101"));
            mIvInterestDate.setBackgroundResource(R.drawable.icon_ok_orang);
            mTvIncomdeDate.setText(mExperienceInvestEntity.end_day);
            mBgIncomeDate.setBackgroundColor(Color.parseColor("#d9d9d9"));
            mIvIncomeDate.setBackgroundResource(R.drawable.icon_circle_grey);
        }
        // Without the detail entity, the amount and income views keep their layout text.
        if (null != mInvestDetailEntity) {
            String s = "体验金 ";
            // The span starts after the 4-character prefix "体验金 ". If formatMoney returns
            // "100.00", s becomes "体验金 100.00元" and characters 4 to 11 turn orange, the unit
            // included.
            int start = s.length();
            s = s + HJSUtil.formatMoney(mInvestDetailEntity.pra_money) + "元";
            SpannableString msp = new SpannableString(s);
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8101")),
                    start, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvMoney.setText(msp);

            mTvIncomde.setText(HJSUtil.formatMoney(mInvestDetailEntity.pra_interest) + "元");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_buy:
                Intent targetIntent = new Intent(getActivity(), MainActivity.class);
                // setFlags replaces any earlier flags and SINGLE_TOP is then added. An existing
                // MainActivity is brought to the front with the activities above it cleared, and
                // it receives the intent through onNewIntent instead of being recreated.
                targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                targetIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                targetIntent.putExtra("EXTRA_TAB", "invest");
                startActivity(targetIntent);
                // An ordered broadcast with action "ACTION_HOMEPAGE" carries the same tab plus
                // selectItem 0 for receivers that switch pages.
                Intent intent = new Intent("ACTION_HOMEPAGE");
                intent.putExtra("EXTRA_TAB", "invest");
                intent.putExtra("selectItem", 0);
                getActivity().sendOrderedBroadcast(intent, null);
                // Finishing the host activity removes this result screen from the back stack.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public Bitmap getScreenshot() {
        // Uses the activity and the content view, so it needs the fragment attached and initView
        // already run.
        return HJSUtil.createSharePage(getActivity(), mViewContent);
    }
}
