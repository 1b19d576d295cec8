package com.dorrobex.A6977052155909.controller;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.baseframework.controller.AppActivity;

import com.dorrobex.A6977052155909.R;

/**
 * 汇付（资金存管）页面：标题为 extra "title"，加载 extra "url"（服务端给的 hf_url），由调用方 startActivityForResult 打开。
 * <p/>
 * 返回约定：汇付页面办完后跳转到路径以 "/huifu/return" 结尾的地址，参数 state 为结果，
 * 如 base_host + "/huifu/return?state=success"。state=success 返回 RESULT_OK，其他（state=fail）返回 RESULT_CANCELED，
 * 本页随即关闭。返回键直接关闭本页，结果为 RESULT_CANCELED。
 */
@SuppressLint("SetJavaScriptEnabled")
public class HuifuActivity extends AppActivity {

    private LinearLayout content;
    private WebView mWebView;

    @Override
    protected void onDestroy() {
        content.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.webframe;
    }

    @Override
    public void initView() {
        new AppHeader(this, getIntent().getStringExtra("title"), true);
        mWebView = new WebView(this);
        content = (LinearLayout) findViewById(R.id.ll_content);
        content.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new ReturnClient() {
            @Override
            void onReturn(boolean success) {
                setResult(success ? RESULT_OK : RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 页面开始加载汇付返回地址时，把 state 是否为 success 交给 onReturn；其他地址照常加载。
     */
    abstract static class ReturnClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Uri uri = Uri.parse(url);
            if (uri.getPath() != null && uri.getPath().endsWith("/huifu/return")) {
                onReturn("success".equals(uri.getQueryParameter("state")));
            }
            super.onPageStarted(view, url, favicon);
        }

        abstract void onReturn(boolean success);
    }
}
