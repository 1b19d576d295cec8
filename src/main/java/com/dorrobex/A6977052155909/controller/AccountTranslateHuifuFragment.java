package com.dorrobex.A6977052155909.controller;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;

/**
 * 汇付迁移/取现网页：加载参数 "url"，页面按 HuifuActivity 的返回约定结束。成功时交给
 * OnTranslateAccount.onSucessed() 显示成功页，失败时与返回键一样离开本页。
 */
@SuppressLint("SetJavaScriptEnabled")
public class AccountTranslateHuifuFragment extends AppFragment {
    private WebView mWebView;
    private AccountTranslate.OnTranslateAccount callback;

    public void setOnTranslateAccount(AccountTranslate.OnTranslateAccount callback) {
        this.callback = callback;
    }

    /**
     * 已创建的页面改为加载新地址
     */
    public void realod(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.webframe_no_titile;
    }

    @Override
    public void initView() {
        mWebView = new WebView(getActivity());
        ((FrameLayout) getView().findViewById(R.id.ll_content)).addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new HuifuActivity.ReturnClient() {
            @Override
            void onReturn(boolean success) {
                if (success) {
                    callback.onSucessed();
                } else {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void initData() {
        mWebView.loadUrl(getArguments().getString("url"));
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            if (mWebView.getParent() instanceof FrameLayout) {
                ((FrameLayout) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
