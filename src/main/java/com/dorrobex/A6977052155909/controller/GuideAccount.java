/*
 * Shows a four-step beginner guide (register, open the HuiFu account, recharge, invest) and a
 * single button that leads to the next unfinished step. Each onResume calls fresh: for a logged-in
 * user it fetches the UserAccount through AppBusinessByHttp and loginUI paints the steps;
 * otherwise logoutUI paints everything unfinished. Both painters set the shared step field, which
 * onClick reads to choose between the login screen, account opening, Recharge, or a broadcast that
 * switches the home page to its invest tab. Because onClick depends on step, the button does
 * nothing until the first render has finished.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class GuideAccount extends AppActivity implements View.OnClickListener {

    private TextView mTvStepTip;
    private TextView mTvNext;
    private FrameLayout mFLRegister, mFLHuifu, mFLRecharge, mFLInvester;
    private TextView mTvStepResgister, mTvStepHuiFu, mTvStepRecharge, mTvStepInvester;
    private ImageView mIvStepHF, mIvStepRecharge, mIvStepInvest;
    private final int color_orange = Color.parseColor("#fe8101");
    private final int color_grey = Color.parseColor("#999999");
    /**
     * Written only by loginUI and logoutUI; while it is still 0 a click matches no branch.
     */
    private int step = 0; //0初始  1未登录  2未开通汇付  3未充值  4未投资

    @Override
    public int getLayoutResID() {
        return R.layout.guide_account;
    }

    /**
     * Repaints on every return, so progress made on the login, account or recharge screens shows
     * up at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fresh(true);
    }

    /**
     * isSync is passed straight to getUserAccount; the logged-in UI is painted only from
     * onSucceed, so steps stay as they were until that callback runs.
     */
    private void fresh(boolean isSync) {
        if (AppBusinessByHttp.getInstance().isLogin())
            AppBusinessByHttp.getInstance().getUserAccount(this, isSync, new AppBusinessByHttp.IAccountCallback() {
                @Override
                public void onSucceed(UserAccount userAccount) {
                    loginUI(userAccount);
                }
            });
        else logoutUI();
    }


    @Override
    public void initView() {
        new AppHeader(this, "新手指引", true);
        mTvStepTip = (TextView) findViewById(R.id.textView_step_tip);
        mFLRegister = (FrameLayout) findViewById(R.id.fr_register);
        mTvStepResgister = (TextView) findViewById(R.id.textView_step_register);
        mFLHuifu = (FrameLayout) findViewById(R.id.fr_huifu);
        mTvStepHuiFu = (TextView) findViewById(R.id.textView_step_huifu);
        mFLRecharge = (FrameLayout) findViewById(R.id.fr_recharge);
        mTvStepRecharge = (TextView) findViewById(R.id.textView_step_recharge);
        mFLInvester = (FrameLayout) findViewById(R.id.fr_invest);
        mTvStepInvester = (TextView) findViewById(R.id.textView_step_invest);
        mTvNext = (TextView) findViewById(R.id.btn_login);

        mIvStepHF = (ImageView) findViewById(R.id.iv_step_hf);
        mIvStepRecharge = (ImageView) findViewById(R.id.iv_step_recharge);
        mIvStepInvest = (ImageView) findViewById(R.id.iv_step_invest);

        mTvNext.setOnClickListener(this);


    }

    @Override
    public void initData() {

    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_login:
                if (step == 1) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    // All extras are passed as strings; the flag arrives as the text "false".
                    intent.putExtra("tag", String.valueOf(false));
                    startActivity(intent);
                } else if (step == 2) {
                    //去开通汇付
                    openAccount();
                } else if (step == 3) {
                    Intent intent = new Intent(this, Recharge.class);
                    intent.putExtra("isGuide", String.valueOf(true));
                    intent.putExtra("isRecharge", String.valueOf(false));
                    // String.valueOf(0.00f) gives the text "0.0", so Recharge receives that string
                    // with isGuide "true" and isRecharge "false".
                    intent.putExtra("recharge", String.valueOf(0.00f));
                    startActivity(intent);
                } else if (step == 4) {
                    //去投资，首页---投资
                    Intent intent = new Intent("ACTION_HOMEPAGE");
                    intent.putExtra("EXTRA_TAB", "invest");
                    intent.putExtra("selectItem", 0);
                    sendBroadcast(intent);
                    finish();
                }

                break;
        }
    }

    /**
     * Treats an account missing personalData or assetInfo as logged out. Otherwise it walks the
     * steps in order, marking each finished one orange, greying the rest and returning at the
     * first unfinished one. Example: usr_cust_id set, charge_bank_bind 1, account_money "0.00"
     * (which HJSUtil.getFloat turns into 0) stops at step 3 with "2/4" and the recharge button
     * text.
     */
    private void loginUI(UserAccount userAccount) {
        if (userAccount == null || userAccount.personalData == null || userAccount.assetInfo == null) {
            logoutUI();
            return;
        }
        step = 2;
        mTvStepTip.setText("投资流程，已完成1/4");
        mFLRegister.setBackgroundResource(R.drawable.shape_circle_guide);
        mTvStepResgister.setTextColor(color_orange);
        mIvStepHF.setImageResource(R.drawable.icon_arrow_finish);
        // An empty usr_cust_id counts as the HuiFu account not yet being opened, so the flow stops
        // at step 2.
        if (TextUtils.isEmpty(userAccount.personalData.usr_cust_id)) {   //未实名
            mFLHuifu.setBackgroundResource(R.drawable.shape_circle_guide_grey);
            mTvStepHuiFu.setTextColor(color_grey);
            mFLRecharge.setBackgroundResource(R.drawable.shape_circle_guide_grey);
            mTvStepRecharge.setTextColor(color_grey);
            mFLInvester.setBackgroundResource(R.drawable.shape_circle_guide_grey);
            mTvStepInvester.setTextColor(color_grey);
            mTvNext.setText("去开通汇付天下");
            return;
        }

        step = 3;
        mTvStepTip.setText("投资流程，已完成2/4");
        mFLHuifu.setBackgroundResource(R.drawable.shape_circle_guide);
        mTvStepHuiFu.setTextColor(color_orange);
        mIvStepRecharge.setImageResource(R.drawable.icon_arrow_finish);

        // Only bind values 1 and 2 count as a bound card; an unbound card and a zero balance both
        // leave step at 3 and show the same button, so both lead to Recharge.
        if (userAccount.personalData.charge_bank_bind != 1 && userAccount.personalData.charge_bank_bind != 2) { // 未绑卡
            mFLRecharge.setBackgroundResource(R.drawable.shape_circle_guide_grey);
            mTvStepRecharge.setTextColor(color_grey);
            mFLInvester.setBackgroundResource(R.drawable.shape_circle_guide_grey);
            mTvStepInvester.setTextColor(color_grey);
            mTvNext.setText("去充值");
            return;
        }
        if (TextUtils.isEmpty(userAccount.assetInfo.account_money) || HJSUtil.getFloat(userAccount.assetInfo.account_money) == 0) { // 未充值
            mFLRecharge.setBackgroundResource(R.drawable.shape_circle_guide_grey);
            mTvStepRecharge.setTextColor(color_grey);
            mFLInvester.setBackgroundResource(R.drawable.shape_circle_guide_grey);
            mTvStepInvester.setTextColor(color_grey);
            mTvNext.setText("去充值");
            return;
        }

        // Step 4 still paints the invest circle grey, so the guide shows 3/4 at most.
        step = 4;
        mTvStepTip.setText("投资流程，已完成3/4");
        mFLRecharge.setBackgroundResource(R.drawable.shape_circle_guide);
        mTvStepRecharge.setTextColor(color_orange);
        mIvStepInvest.setImageResource(R.drawable.icon_arrow_finish);
        mFLInvester.setBackgroundResource(R.drawable.shape_circle_guide_grey);
        mTvStepInvester.setTextColor(color_grey);
        mTvNext.setText("去投资");
    }

    /**
     * Every circle and arrow is reset, because an earlier resume may have painted them as
     * finished, e.g. before the user logged out.
     */
    private void logoutUI() {
        mTvStepTip.setText("投资流程，已完成0/4");

        mFLRegister.setBackgroundResource(R.drawable.shape_circle_guide_grey);
        mTvStepResgister.setTextColor(color_grey);
        mIvStepHF.setImageResource(R.drawable.icon_arrow_unfinish);

        mFLHuifu.setBackgroundResource(R.drawable.shape_circle_guide_grey);
        mTvStepHuiFu.setTextColor(color_grey);
        mIvStepRecharge.setImageResource(R.drawable.icon_arrow_unfinish);

        mFLRecharge.setBackgroundResource(R.drawable.shape_circle_guide_grey);
        mTvStepRecharge.setTextColor(color_grey);
        mIvStepInvest.setImageResource(R.drawable.icon_arrow_unfinish);

        mFLInvester.setBackgroundResource(R.drawable.shape_circle_guide_grey);
        mTvStepInvester.setTextColor(color_grey);
        mTvNext.setText("去注册");

        step = 1;
    }

    /**
     * Opens HuiFuActivity2 in account-opening mode with the real-name verification title.
     */
    private void openAccount() {
        Intent intent1 = new Intent(GuideAccount.this, HuiFuActivity2.class);
        intent1.putExtra("account_oper_type", "account_open");
        intent1.putExtra("account_title", "实名认证");
        startActivity(intent1);
    }
}
