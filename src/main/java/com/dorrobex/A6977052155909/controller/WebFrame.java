/*
 * Hosts one WebView that shows either a URL or an inline HTML string passed in the launching
 * intent, with a header bar, a loading dialog and an optional share button. getLayoutResID reads
 * the intent extras into mUrl, data, isData and isShare. initView then builds the header and
 * WebView, and initData starts loading. Pages call back through the JavaScriptObject bridge
 * registered as "hjsapp" to open login, detail, payment and other in-app screens. After a
 * successful login, or on resume with param "2", the page is reloaded with the user's token joined
 * to the URL.
 */
package com.dorrobex.A6977052155909.controller;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.TimeOutProgressDialog;
import app.baseframework.data.StartActivityEntity;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.HttpAPI;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.ProgressWebView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;

/**
 * Suppresses the lint warning for turning on JavaScript, which initWebSettings does for every
 * page.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebFrame extends AppActivity implements View.OnClickListener {

    /**
     * Request code used by the bridge's login and register methods; onActivityResult matches it to
     * reload the page with a token.
     */
    private final int REQ_LOGIN = 101; // 登录请求码

    /**
     * Holds the ll_content container; the WebView is created in code and added here rather than
     * declared in the layout.
     */
    private LinearLayout content;//webview
    private WebView mWebView;

    /**
     * Set from the "isData" extra, or forced true whenever a non-empty "data" extra exists; when
     * true the page is loaded with loadDataWithBaseURL and both token reload paths are skipped.
     */
    private boolean isData = false; // 是否是html代码
    private String data; // html代码

    private String mUrl; // 加载地址

    private AppHeader header;
    private TimeOutProgressDialog mProgressDialog;
    /**
     * True only when the "isShare" extra is "true" or "1"; initView shows the header's right image
     * button only in that case.
     */
    private boolean isShare = false;
    /**
     * Set by onPause and cleared at the end of onResume, so the reload logic in onResume runs only
     * after a real pause and not on the first start.
     */
    private boolean isPause = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_LOGIN:
                // Both checks are needed: the login screen returning RESULT_OK does not by itself
                // prove a session is stored.
                if (resultCode == RESULT_OK && AppBusinessByHttp.getInstance().isLogin()) {
                    // The token-joined URL stays local here, so mUrl keeps its previous value,
                    // unlike the onResume path.
                    String url = HJSUtil.joinToken(mUrl, AppStorageByFile.getInstance().getUserCookie().token);
                    if (!isData) {
                        mWebView.loadUrl(url);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // A "forceClose" extra of "true" sends the user to the home screen and finishes, skipping
        // WebView history entirely.
        String forceClose = getIntent().getStringExtra("forceClose");
        if (TextUtils.equals(forceClose, String.valueOf(true))) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(home);
            finish();
        } else {
            // With "onBackPressed" set to "true", the page gets the first chance to handle back
            // through its b2cGoBack function.
            String flag = getIntent().getStringExtra("onBackPressed");
            if (TextUtils.equals(flag, String.valueOf(true))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // evaluateJavascript exists from KitKat; below that the activity simply
                    // finishes. The result arrives JSON-encoded, so a page reply of ok shows up as
                    // "\"ok\"" with the quotes.
                    mWebView.evaluateJavascript("javascript:b2cGoBack()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (!TextUtils.equals("\"ok\"", value)) {
                                // Any reply other than the quoted ok, including null when the page
                                // has no such function, falls back to WebView history or finish.
                                processResultJs(value);
                            }
                        }
                    });
                } else {
                    finish();
                }
            } else {
                processResultJs(null);
            }
        }
    }

    /**
     * Goes back one step in WebView history if there is one, otherwise closes the activity; only
     * the exact string "ok" skips both, and null takes the normal path.
     */
    private void processResultJs(String js) {
        if (!TextUtils.equals("ok", js)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the setEnabled(false) done in onStop, so the WebView accepts input again after
        // the activity returns.
        if (!mWebView.isEnabled()) {
            mWebView.setEnabled(true);
        }
        // mWebView.onResume pairs with the mWebView.onPause in onPause, resuming timers and media
        // that were paused there.
        if (isPause) {
            mWebView.onResume();
            if (!isData) {
                String param = getIntent().getStringExtra("param");
                // Only a "param" extra of "2" triggers the reload. The token-joined URL is stored
                // back into mUrl, so updatePartnerPage and later resumes reuse it.
                if (TextUtils.equals(param, "2") && AppBusinessByHttp.getInstance().isLogin()) {
                    mUrl = HJSUtil.joinToken(mUrl, AppStorageByFile.getInstance().getUserCookie().token);
                    mWebView.loadUrl(mUrl);
                }
            }
        }
        isPause = false;
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        isPause = true;
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Paired with the re-enable in onResume; while stopped, the WebView takes no input.
        mWebView.setEnabled(false);// 禁止了WebView
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Dismisses the dialog before the window goes away, so a dialog shown by onPageStarted is
        // not left attached to a destroyed activity.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        // Detaches the WebView from the layout first, then stops loading and clears both clients,
        // so no callback reaches the finishing activity before destroy releases the WebView.
        content.removeAllViews();

        mWebView.stopLoading();
        mWebView.setWebViewClient(null);
        mWebView.setWebChromeClient(null);
        mWebView.destroy();

        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {

        // initView and initData depend on mUrl, data, isData and isShare, so they must run after
        // this method has read the extras.
        mUrl = getIntent().getStringExtra("url");

        data = getIntent().getStringExtra("data");
        isData = getIntent().getBooleanExtra("isData", false);
        // A non-empty "data" extra forces HTML mode even when "isData" is false or absent.
        if (!TextUtils.isEmpty(data)) {
            isData = true;
        }

        // Accepts only "true" or "1"; any other value, including a missing extra, leaves isShare
        // false.
        try {
            String tmp = getIntent().getStringExtra("isShare");
            if (TextUtils.equals(String.valueOf(true), tmp) || TextUtils.equals("1", tmp)) {
                isShare = true;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return R.layout.webframe;
    }

    @Override
    public void initView() {
        // The title from the "title" extra is used first; onReceivedTitle later falls back to the
        // page title or app name only when this extra is empty.
        header = new AppHeader(this, getIntent().getStringExtra("title"), true);
        mProgressDialog = new TimeOutProgressDialog(this);

        String isShowTopBar = getIntent().getStringExtra("isShowTopBar");
        // An "isShowTopBar" of "false" hides the whole header, and the share button is then never
        // wired up, even when isShare is true.
        if (TextUtils.equals(isShowTopBar, String.valueOf(false))) {
            header.getRoot().setVisibility(View.GONE);
        } else if (isShare) {
            header.showImageViewBtn().setOnClickListener(this);
        }

        // Above API 19 a plain WebView is used, and at 19 or below a ProgressWebView. Both are
        // built with the application context instead of the activity.
        if (Build.VERSION.SDK_INT > 19) {
            mWebView = new WebView(getApplicationContext());
        } else {
            mWebView = new ProgressWebView(getApplicationContext());
        }

        content = (LinearLayout) findViewById(R.id.ll_content);
        content.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mWebView.setHorizontalScrollBarEnabled(false);//滚动条水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示

        // initWebSettings branches on isData, so isData must already be set from the intent before
        // this call.
        initWebSettings(mWebView.getSettings());
        mWebView.setDrawingCacheEnabled(true);

        // 与JavaScript交互
        mWebView.addJavascriptInterface(new JavaScriptObject(), "hjsapp");

        // The view client drives the loading dialog, link routing and SSL handling; the chrome
        // client drives the title and progress.
        mWebView.setWebViewClient(new MyWebViewClient());

        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void initData() {

        // HTML mode passes a null base URL and no history URL, so the content is not tied to any
        // server origin.
        if (isData) {
            mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } else {
            if (!URLUtil.isNetworkUrl(mUrl)) {
                mUrl = "https://" + mUrl;
            }
            mWebView.loadUrl(mUrl);
        }

        // Reapplies the "title" extra already passed to AppHeader; an empty extra leaves the
        // header for onReceivedTitle to fill.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            header.getTitle().setText(title);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_right_img:
                // Posts shareOpen to the WebView's queue instead of calling it directly, so it
                // runs after the current click handling.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        shareOpen();
                    }
                });
                break;
        }
    }

    /**
     * WebView配置
     *
     * @param settings
     */
    @SuppressLint("NewApi")
    private void initWebSettings(WebSettings settings) {

        // Web-storage, cache and viewport settings apply only to URL mode; HTML mode skips them
        // and shares only the access, zoom, layout, script, user-agent and form settings below.
        settings.setDefaultTextEncodingName("utf-8");

        /**
         * 宏观设置
         */
        if (!isData) {
            // 判断当前网络是否可用，提供一个缓存选择模式
            if (AppUtils.isNetworkAvailable(this)) {
                // With a network, normal cache rules apply; offline, cached copies are used even
                // when stale, falling back to the network.
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            }

            // 宏观数据
            settings.setDomStorageEnabled(true); // 开启本地DOM存储

            settings.setDatabaseEnabled(true); // 开启数据库存储
            String databasePath;
            // An explicit database path is set only below KitKat; its directory is created if
            // missing so the path exists before it is handed over.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                databasePath = AppStorageByFile.getInstance().getH5DBPath();// 设置数据库路径
                File f = new File(databasePath);
                if (!f.exists()) {
                    f.mkdirs();
                }
                settings.setDatabasePath(databasePath);
            }

            // The app cache directory is created if missing before setAppCachePath is called with
            // it.
            settings.setAppCacheEnabled(true); // 应用可以有缓存
            // 设置缓存路径
            String cacheDirPath = AppStorageByFile.getInstance().getH5CachePath();
            File f = new File(cacheDirPath);
            if (!f.exists()) {
                f.mkdirs();
            }
            settings.setAppCachePath(cacheDirPath);

            /**
             * 自适应屏幕
             */
            settings.setLoadWithOverviewMode(true);
            // Together with setLoadWithOverviewMode, pages honour their viewport meta tag and open
            // zoomed out to fit the screen width.
            settings.setUseWideViewPort(true);
        }

        // 允许WebView访问内容和文件
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);

        // 设置支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false); // 隐藏原声缩放控件
        settings.setSupportZoom(true);

        /**
         * 文字大小
         */
        if (Build.VERSION.SDK_INT >= 19) {
            // API 19 and above uses TEXT_AUTOSIZING; older versions keep the NORMAL layout.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        /**
         * 自动加载图片
         */
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);      //支持自动加载图片
        } else {
            // Below API 19 images start off so text renders first; onPageFinished turns them back
            // on once the page has loaded.
            settings.setLoadsImagesAutomatically(false);
        }

        /**
         * js配置
         */
        settings.setJavaScriptEnabled(true); // 支持js

        // Lets page scripts call window.open without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        /**
         * user-agent 设置
         */
        String ua = settings.getUserAgentString();
        // Appends a fixed app marker and the app version code to the default user agent, so server
        // pages can tell they run inside this app.
        settings.setUserAgentString(ua + "; hangjiaosuoandroid" + AppUtils.getVersionCode(this));

        /**
         * 储存数据
         */
        settings.setSavePassword(false);
        // Stops the WebView from storing passwords and form input entered in pages.
        settings.setSaveFormData(false);
    }

    /**
     * Fills each share field from the current header title or the intent extras, falling back to
     * fixed defaults or Constant.URL_SHARE_PAGE when a value is empty.
     */
    private void shareOpen() {
        String shareTitle = header.getTitle().getText().toString();
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "示例平台";
        }
        String shareUrl = getIntent().getStringExtra("shareUrl");
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = Constant.URL_SHARE_PAGE;
        }
        String shareContent = getIntent().getStringExtra("shareContent");
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = "示例集团理财平台示例平台";
        }
        shareOpen(shareTitle, shareUrl, shareContent);
    }

    private void shareOpen(String shareTitle, String shareUrl, String shareContent) {
        // The bridge's openShare passes the page's URL straight through, so an empty one ends here
        // with a toast instead of a share.
        if (TextUtils.isEmpty(shareUrl)) {
            AppUtils.showToast(this, "无效的分享地址");
        } else {
            try {
                // The cast assumes icon_logo is a bitmap; a ClassCastException, or any failure in
                // the analytics or share calls, ends in the generic failure toast.
                Drawable drawable = getResources().getDrawable(R.drawable.icon_logo);
                BitmapDrawable bd = (BitmapDrawable) drawable;

                // 添加分享开启统计
                UmengUtils.onEvent(this, UmengUtils.EventId.shareBtn);
                UmengUtils.openShare(this, bd.getBitmap(), shareUrl, shareTitle, shareContent);
            } catch (Exception e) {
                AppUtils.showToast(this, "分享失败");
            }
        }
    }

    /**
     * onCloseWindow and onJsAlert only delegate to the default behaviour; title and progress are
     * the parts that change.
     */
    protected class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Title priority is the "title" extra, then the page's own title, then the app name.
            String tmp = getIntent().getStringExtra("title");
            if (TextUtils.isEmpty(tmp)) {
                tmp = title;
            }
            if (TextUtils.isEmpty(tmp)) {
                tmp = getResources().getString(R.string.app_name);
            }
            header.getTitle().setText(tmp);
            super.onReceivedTitle(view, tmp);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100, while Activity.setProgress expects 0 to
            // 10000; for example 50 becomes 5000.
            WebFrame.this.setProgress(newProgress * 100);
            super.onProgressChanged(view, newProgress);
        }
    }

    private class MyWebViewClient extends WebViewClient {


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // Skips showing the dialog once the activity is finishing, when its window may already
            // be going away.
            if (mProgressDialog != null && !isFinishing()) {
                mProgressDialog.show();
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A scheme containing the app marker shows a toast and loads nothing. Every other URL,
            // whatever its scheme, is loaded in this same WebView. Returning true tells WebView
            // not to load it again itself.
            Uri uri = Uri.parse(url);
            if (uri.getScheme() != null && uri.getScheme().contains("hangjiaosuoapp")) {// 启动app
                AppUtils.showToast(WebFrame.this, "已启动");
            } else {
                view.loadUrl(url);
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Undoes the image blocking set below API 19 in initWebSettings; on newer versions the
            // flag is already true.
            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }

            // Hides the dialog shown in onPageStarted; each page start and finish pair shows and
            // hides it once.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Any certificate error cancels the request; no override path exists, so such pages never
         * load in this screen.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

    }

    /**
     * js接口类，供网页调用
     */
    class JavaScriptObject {
        /**
         * Methods of this class are reachable from page script as hjsapp.<name> and run on a
         * WebView background thread, which is why the ones touching mWebView post their work to
         * it. Only the exact name "openShare" starts a share.
         */
        @JavascriptInterface
        public void result(String name) {
            if (name.equals("openShare")) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        shareOpen();
                    }
                });
            }
        }

        /**
         * Shows a toast when already logged in; otherwise opens LoginActivity with REQ_LOGIN, so
         * onActivityResult reloads the page with the new token.
         */
        @JavascriptInterface
        public void login() {
            // 检查登录状态
            // true:提示已登录
            // false:打开登录页面
            if (AppBusinessByHttp.getInstance().isLogin()) {
                AppUtils.showToast(WebFrame.this, "已经登录");
            } else {
                Intent intent = new Intent(WebFrame.this, LoginActivity.class);
                startActivityForResult(intent, REQ_LOGIN);
            }
        }

        @JavascriptInterface
        public void openShare(String targetUrl, String shareTitle, String shareContent) {
            shareOpen(shareTitle, targetUrl, shareContent);
        }

        /**
         * Same flow as login, except for the toast text and a "tag" extra of "false" passed to
         * LoginActivity.
         */
        @JavascriptInterface
        public void register() {

            // 检查登录状态
            // true:提示已登录
            // false:打开登录页面
            if (AppBusinessByHttp.getInstance().isLogin()) {
                AppUtils.showToast(WebFrame.this, "已登录");
            } else {
                Intent intent = new Intent(WebFrame.this, LoginActivity.class);
                intent.putExtra("tag", String.valueOf(false));
                startActivityForResult(intent, REQ_LOGIN);
            }
        }

        @JavascriptInterface
        public void investList(String flag) {
            // 回到首页投资标签，并通知选中对应的列表
            Intent intent = new Intent(WebFrame.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("EXTRA_TAB", "invest");
            startActivity(intent);
            Intent intent2 = new Intent("ACTION_HOMEPAGE");
            intent2.putExtra("EXTRA_TAB", "invest");
            if (TextUtils.equals(flag, "0")) {
                intent2.putExtra("selectItem", 0);
            } else if (TextUtils.equals(flag, "1")) {
                intent2.putExtra("selectItem", 1);
            } else if (TextUtils.equals(flag, "2")) {
                intent2.putExtra("selectItem", 2);
            }
            sendOrderedBroadcast(intent2, null);
        }

        @JavascriptInterface
        public void transferList() {
            // 打开标列表页面
            String flag = "2";
            // Reuses investList with flag "2", so the home page is asked to select its third list.
            investList(flag);
        }

        @JavascriptInterface
        public void investDetail(String id) {
            // 跳转标的详情页
            Intent intent = new Intent();
            intent.setClass(WebFrame.this, TenderDetail.class);
            intent.putExtra("Investid", HJSUtil.getInt(id));
            intent.putExtra("is_tty", "0");
            startActivity(intent);
        }

        @JavascriptInterface
        public void investDetail(String id, String is_tty) {
            // 跳转标的详情页
            Intent intent = new Intent();
            intent.setClass(WebFrame.this, TenderDetail.class);
            // Same "Investid" extra as the one-argument form, but forwards the page's is_tty
            // string unchanged.
            intent.putExtra("Investid", HJSUtil.getInt(id));
            intent.putExtra("is_tty", is_tty);
            startActivity(intent);
        }

        @JavascriptInterface
        public void transferDetail(String id) {
            // 跳转转让标详情页
            Intent intent = new Intent();
            intent.setClass(WebFrame.this, TransferDetail.class);
            // Uses the same "Investid" key as investDetail, but parses with Integer.valueOf
            // instead of HJSUtil.getInt.
            intent.putExtra("Investid", Integer.valueOf(id));
            startActivity(intent);
        }

        @JavascriptInterface
        public void jionShake() {
            // 跳转幸运抽奖
            // 1.检查登陆状态
            // 2.打开幸运抽奖LuckyPan
            if (!AppBusinessByHttp.getInstance().isLogin()) {
                AppUtils.showToast(WebFrame.this, "请登录");
                return;
            }
            Intent intent = new Intent(WebFrame.this, LuckyPan.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void jionInviteRebate(String flag) {
            // 跳转邀请返页面
            // 1.检查登陆状态
            // 2.打开邀请返
            if (!AppBusinessByHttp.getInstance().isLogin()) {
                AppUtils.showToast(WebFrame.this, "请登录");
                return;
            }
            Intent intent = new Intent(WebFrame.this, InviteRebate.class);
            // Only "0" and "1" are forwarded as flag_index; any other value opens InviteRebate
            // with no flag_index extra.
            if (TextUtils.equals(flag, "0")) {
                intent.putExtra("flag_index", "0");
            } else if (TextUtils.equals(flag, "1")) {
                intent.putExtra("flag_index", "1");
            }
            startActivity(intent);
        }

        @JavascriptInterface
        public void jionAccountScore() {
            // 跳转积分页
            // 1.检查登陆状态
            // 2.打开积分页
            if (!AppBusinessByHttp.getInstance().isLogin()) {
                AppUtils.showToast(WebFrame.this, "请登录");
                return;
            }
            Intent intent = new Intent(WebFrame.this, AccountScore.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void queryAmounts() {
            // 跳转金额管理页面
            // 1.检查登陆状态
            // 2.打开金额管理页面
            if (!AppBusinessByHttp.getInstance().isLogin()) {
                AppUtils.showToast(WebFrame.this, "请登录");
                return;
            }
            Intent intent = new Intent(WebFrame.this, AmountsManager.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void openPay() {
            // 1.检查登陆状态
            // 2.依次检查实名认证、绑定银行卡、交易密码，未完成的打开对应开通界面
            if (!AppBusinessByHttp.getInstance().isLogin()) {
                AppUtils.showToast(WebFrame.this, "请登录");
                return;
            }
            // Account data is fetched asynchronously, and the callback opens HuiFuActivity2 for
            // the first unfinished step, in this order: identity verification, bank card, trade
            // password. When all three are done, it shows a retry toast.
            AppBusinessByHttp.getInstance().getUserAccount(WebFrame.this, false, new AppBusinessByHttp.IAccountCallback() {
                @Override
                public void onSucceed(UserAccount userAccount) {
                    Intent intent = new Intent(WebFrame.this, HuiFuActivity2.class);
                    Bundle bundle = new Bundle();
                    if (userAccount.personalData.id_status != 1) {//开通实名认证
                        bundle.putString("account_oper_type", "account_open");
                        bundle.putString("account_title", "实名认证");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (userAccount.personalData.is_bank != 1) {//绑定银行卡
                        bundle.putString("account_oper_type", "account_bind_bank");
                        bundle.putString("account_title", "绑定银行卡");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (!TextUtils.equals(userAccount.personalData.tradePwdStatus, "1")) {
                        // 设置交易密码
                        bundle.putString("account_oper_type", "account_set_pwd");
                        bundle.putString("account_title", "设置交易密码");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        AppUtils.showToast(WebFrame.this, "请重试");
                    }
                }
            });
        }

        @JavascriptInterface
        public void goRecharge() {
            /**
             * 打开充值界面
             */
            if (!AppBusinessByHttp.getInstance().isLogin()) {
                AppUtils.showToast(WebFrame.this, "请登录");
                return;
            }
            // Opens Recharge in non-guide mode with a zero amount; all three extras are passed as
            // strings.
            Intent intent = new Intent(WebFrame.this, Recharge.class);
            intent.putExtra("isGuide", String.valueOf(false));
            intent.putExtra("isRecharge", String.valueOf(true));
            intent.putExtra("recharge", String.valueOf(0.0f));
            startActivity(intent);
        }

        @JavascriptInterface
        public void startPage(final String json) {
            /**
             * 打开指定页面
             * 参数json包含：
             * activity 指定要打开的类的全路径
             * extra 可无，或无键值
             *  */
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // 只有本应用服务器的页面可以打开应用内页面
                    String page = mWebView.getUrl();
                    if (TextUtils.isEmpty(json) || page == null || !page.startsWith(HttpAPI.base_host + "/")) {
                        return;
                    }
                    Type tokenType = new TypeToken<StartActivityEntity>() {
                    }.getType();
                    // The JSON is parsed into StartActivityEntity; a null result or an empty
                    // activity name ends the call without opening anything.
                    StartActivityEntity back = new Gson().fromJson(json, tokenType);
                    if (back == null || TextUtils.isEmpty(back.activity)) {
                        return;
                    }
                    String loginCanonicalName = LoginActivity.class.getCanonicalName();
                    // Asking for LoginActivity while already logged in gives a toast instead of a
                    // second login screen.
                    if (TextUtils.equals(loginCanonicalName, back.activity)
                            && AppBusinessByHttp.getInstance().isLogin()) {
                        AppUtils.showToast(WebFrame.this, "已经登录");
                    } else {

                        Intent intent = new Intent();
                        // The target is looked up by its full class name inside this app's package
                        // context, and every entry of extra is copied into the intent.
                        intent.setClassName(WebFrame.this, back.activity);

                        if (back.extra != null && back.extra.size() != 0) {
                            for (String key : back.extra.keySet()) {
                                intent.putExtra(key, back.extra.get(key));
                            }
                        }
                        startActivity(intent);

                    }
                }
            });
        }

        @JavascriptInterface
        public void updatePartnerPage() {
            /**
             * 更新合作伙伴页面内容
             */
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Reloads mUrl, which after an onResume token reload already has the token
                    // joined in.
                    mWebView.loadUrl(mUrl);
                }
            });

        }

        @JavascriptInterface
        public void finish() {
            /**
             * 关闭页面
             */
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Inside this class "finish" names the bridge method itself, so the activity's
                    // finish must be called through WebFrame.this, on the UI thread.
                    WebFrame.this.finish();
                }
            });
        }
    }
}
