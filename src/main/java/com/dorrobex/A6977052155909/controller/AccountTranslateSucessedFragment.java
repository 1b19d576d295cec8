/*
 * Shows the result of a migration or withdrawal from a Bundle keyed by the FORM_ constants.
 * initData applies the fragment's arguments and the host calls update again with new values, so
 * the same instance can be redrawn. Clicks on the action button, tip and account link are passed
 * to the AccountTranslateAction set by the host.
 */
package com.dorrobex.A6977052155909.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 账户迁移成功或失败.
 */
public class AccountTranslateSucessedFragment extends AppFragment implements View.OnClickListener {
    public static final String FORM_IMAGE = "form_image";
    public static final String FORM_DESC = "form_desc";
    public static final String FORM_DESC_IMAGE = "form_desc_image";
    public static final String FORM_TIP = "form_tip";
    public static final String FORM_ACTION = "form_action";
    private TextView mTvGo, mTvSucessed, mTvSucessedTip;
    private ImageView mIvSucessed;

    private AccountTranslateAction callback;

    public interface AccountTranslateAction {
        void setTradePwd();

        void queryAccount();

        void queryAmounts();
    }

    public void setCallback(AccountTranslateAction callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_account_translate_sucessed;
    }

    @Override
    public void initView() {
        mIvSucessed = (ImageView) getView().findViewById(R.id.iv_failure);
        mTvSucessed = (TextView) getView().findViewById(R.id.tv_title);
        mTvSucessedTip = (TextView) getView().findViewById(R.id.tv_tip);
        mTvGo = (TextView) getView().findViewById(R.id.tv_go);
        mTvGo.setOnClickListener(this);
        getView().findViewById(R.id.tv_tip).setOnClickListener(this);
        getView().findViewById(R.id.tv_account).setOnClickListener(this);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null)
            update(bundle);
    }

    /**
     * Needs initView to have run, since it writes to the views found there. Each key is optional:
     * a missing image or desc image leaves the current one in place.
     */
    public void update(Bundle bundle) {
        Bitmap bitmap = bundle.getParcelable(FORM_IMAGE);
        if (bitmap != null) {
            mIvSucessed.setImageBitmap(bitmap);
        }

        Bitmap bmTip = bundle.getParcelable(FORM_DESC_IMAGE);
        if (bmTip != null) {
            Drawable drawable = new BitmapDrawable(getResources(), bmTip);
            // 这一步必须要做,否则不会显示.
            int intrinsicWidth = drawable.getMinimumWidth();
            int intrinsicHeight = drawable.getMinimumHeight();
            intrinsicWidth = Math.max(intrinsicWidth, 55);
            intrinsicHeight = Math.max(intrinsicHeight, 55);
            drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            mTvSucessed.setCompoundDrawables(drawable, null, null, null);
        }

        String desc = bundle.getString(FORM_DESC);
        mTvSucessed.setText(desc);

        String tip = bundle.getString(FORM_TIP);
        mTvSucessedTip.setText(tip);
        // An empty tip hides the tip view and makes it unclickable, so queryAmounts cannot fire
        // without a tip.
        if (TextUtils.isEmpty(tip)) {
            mTvSucessedTip.setVisibility(View.GONE);
            mTvSucessedTip.setClickable(false);
        } else {
            mTvSucessedTip.setVisibility(View.VISIBLE);
            mTvSucessedTip.setClickable(true);
        }

        String action = bundle.getString(FORM_ACTION);
        // With no action text, the button defaults to "绑定银行卡".
        if (TextUtils.isEmpty(action))
            action = "绑定银行卡";

        mTvGo.setText(action);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Clicks do nothing until setCallback has been called.
            case R.id.tv_go: //绑卡
                if (callback != null)
                    callback.setTradePwd();

                break;
            case R.id.tv_tip:// 查询返现券
                if (callback != null)
                    callback.queryAmounts();

                break;
            case R.id.tv_account: //查询账户
                if (callback != null)
                    callback.queryAccount();

                break;
            default:
                break;
        }
    }

}
