/*
 * Hosts a full-size WebView inside a fragment and loads either an inline HTML string or a remote
 * page with the user's token joined into its URL. initView reads the arguments and builds the
 * view, initWebSettings configures it differently for the two modes, and initData then performs
 * the first load, so initView must run before initData. Pages call back through the object
 * registered as "hjsapp", which can open the share sheet, start the login screen, hand a JSON
 * string to a ForwardCallback, reload the page or close the activity. MyWebViewClient routes link
 * clicks, and MyWebChromeClient uses the page title as the share title.
 */
package com.dorrobex.A6977052155909.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.ProgressWebView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;

@SuppressLint("SetJavaScriptEnabled")
public class WebviewFragmentOfNoTitle extends AppFragment implements
        View.OnClickListener {

    /**
     * Receives the raw JSON string a page passes to startPage; the fragment forwards it without
     * parsing it.
     */
    interface ForwardCallback {
        void forward(String url);
    }

    /**
     * Created in code in initView rather than taken from the layout, then added into the
     * ll_content frame.
     */
    private WebView mWebView;
    private FrameLayout content;
    /**
     * Starts as the "url" argument and is rewritten with the token, plus an https prefix if
     * needed, by initData and after a successful login; isSameHost and updatePartnerPage read the
     * rewritten value.
     */
    private String mUrl;
    /**
     * Request code for the login screen; onActivityResult matches the literal 101, so both must
     * change together.
     */
    private final int REQ_LOGIN = 101;
    /**
     * Inline HTML from the "data" argument; when non-empty it is loaded instead of mUrl.
     */
    private String data;
    // share content

    private String shareUrlTitle;
    /**
     * Share target and text come from the arguments; shareOpen() replaces empty values with
     * defaults and stores them back here.
     */
    private String shareUrl;
    private String shareContent;
    /**
     * True only when data is non-empty (see initView); it switches the load path, the caching
     * setup and the zoom settings.
     */
    private boolean isData = false;
    /**
     * Optional; startPage drops the message while this is null.
     */
    private ForwardCallback callback;

    public void setCallback(ForwardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 101:// login
            // Reloads only when login returned OK and the session also reports a login; in
            // inline-HTML mode the token is still joined into mUrl but nothing is reloaded.
            if (resultCode == Activity.RESULT_OK
                    && AppBusinessByHttp.getInstance().isLogin()) {
                // Stores the token-joined URL back into mUrl so later reloads and host checks use
                // it.
                String url = mUrl = HJSUtil.joinToken(mUrl,
                        AppStorageByFile.getInstance().getUserCookie().token);
                if (!isData) {
                    // The instanceof test holds for any non-null WebView, so the load is passed to
                    // VdsAgent.loadUrl.
                    if (!(mWebView instanceof View))
                        mWebView.loadUrl(url);
                    else
                        VdsAgent.loadUrl((View) mWebView, url);
                }
            }
            break;
        }
        // Passed on to the superclass for every request code, after the login case is handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.webframe_no_titile;
    }

    @Override
    public void initView() {
        Bundle bundle = this.getArguments();

        // Without arguments there is nothing to show, so the fragment backs out at once.
        if (bundle == null) {
            getActivity().onBackPressed();
            return;
        }
        mUrl = bundle.getString("url");
        data = bundle.getString("data");
        isData = bundle.getBoolean("isData", false);
        shareUrl = bundle.getString("shareUrl");
        shareContent = bundle.getString("shareContent");
        // Overrides the "isData" argument read above: inline mode is chosen only by a non-empty
        // "data" string, whatever the flag says.
        isData = (isData = (!TextUtils.isEmpty(data)));
        // Above API 19 a plain WebView is used; on 19 and below the ProgressWebView subclass is
        // created instead.
        if (Build.VERSION.SDK_INT > 19) {
            mWebView = new WebView(getActivity());
        } else {
            mWebView = new ProgressWebView(getActivity());
        }
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        content = (FrameLayout) getView().findViewById(R.id.ll_content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        content.addView(mWebView, params);
        // initWebSettings reads isData, so it must follow the argument parsing above and come
        // before the first load in initData.
        initWebSettings(mWebView.getSettings());
        mWebView.setDrawingCacheEnabled(true);
        // Exposes JavaScriptObject to page scripts under the name "hjsapp"; only its
        // @JavascriptInterface methods are callable from the page.
        mWebView.addJavascriptInterface(new JavaScriptObject(), "hjsapp");
        mWebView.setWebViewClient(new MyWebViewClient());
        MyWebChromeClient chromeClient = new MyWebChromeClient();
        // Same instanceof pattern as for loads: any non-null WebView goes through
        // VdsAgent.setWebChromeClient.
        if (!(mWebView instanceof WebView))
            mWebView.setWebChromeClient(chromeClient);
        else
            VdsAgent.setWebChromeClient((WebView) mWebView, chromeClient);
    }

    @Override
    public void initData() {
        if (isData) {
            // Inline HTML is loaded with a null base URL and without any token.
            mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } else {
            String token = AppStorageByFile.getInstance().getUserCookie().token;
            mUrl = HJSUtil.joinToken(mUrl, token);
            if (!URLUtil.isNetworkUrl(mUrl))
                mUrl = "https://" + mUrl;
            if (!(mWebView instanceof View))
                mWebView.loadUrl(mUrl);
            else
                VdsAgent.loadUrl((View) mWebView, mUrl);
        }
    }

    /**
     * Its methods run on the WebView's JavaScript bridge thread rather than the UI thread, which
     * is why result, openShare, startPage and updatePartnerPage post their work to mWebView.
     */
    class JavaScriptObject {
        @JavascriptInterface
        public void result(String obj) {
            // Any other string is ignored; the share uses the stored or default values rather than
            // anything from the page.
            if (obj.equals("openShare")) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        shareOpen();
                    }
                });
            }
        }

        @JavascriptInterface
        public void login() {
            // If already logged in, only a toast is shown. Otherwise the login screen reports back
            // to onActivityResult under REQ_LOGIN, which reloads the page with the new token.
            if (AppBusinessByHttp.getInstance().isLogin()) {
                AppUtils.showToast(getActivity(), "已经登录");
            } else {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, REQ_LOGIN);
            }
        }

        @JavascriptInterface
        public void openShare(final String targetUrl, final String shareTitle,
                final String shareContent) {
            // Uses the page-supplied values as they are; the three-argument shareOpen only rejects
            // an empty target URL.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    shareOpen(shareTitle, targetUrl, shareContent);
                }
            });
        }

        @JavascriptInterface
        public void startPage(final String json) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.forward(json);
                    }
                }
            });
        }

        @JavascriptInterface
        public void updatePartnerPage() {
            // Reloads mUrl, which by then carries the token and scheme added by initData or
            // onActivityResult.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (!(mWebView instanceof View))
                        mWebView.loadUrl(mUrl);
                    else
                        VdsAgent.loadUrl((View) mWebView, mUrl);
                }
            });
        }

        @JavascriptInterface
        public void finish() {
            // getActivity() returns null once the fragment is detached, so the call is skipped in
            // that case.
            Activity activity = getActivity();
            if (activity != null)
                activity.finish();
        }
    }



	@Override
	@Instrumented
    public void onClick(View view) {
		VdsAgent.onClick(this, view);
        switch (view.getId()) {
        // Header share button: shares with the stored or default values, posted to the WebView's
        // queue.
        case R.id.btn_header_right_img:// share
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    shareOpen();
                }
            });
            break;
        default:
            break;
        }

    }

    @SuppressLint("NewApi")
    private void initWebSettings(WebSettings settings) {

        settings.setDefaultTextEncodingName("utf-8");
        // Only in URL mode: the page uses the normal cache policy when online, and cached copies
        // before the network when offline.
        if (!isData) {
            if (AppUtils.isNetworkAvailable(getActivity()))
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            else
                settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            // The database path is set only below API 19, after its directory is created.
            if (Build.VERSION.SDK_INT < 19) {
                String dbPath = AppStorageByFile.getInstance().getH5DBPath();
                File dbFile = new File(dbPath);
                if (!dbFile.exists())
                    dbFile.mkdirs();
                // 设置数据库缓存路径
                settings.setDatabasePath(dbPath);
            }
            settings.setAppCacheEnabled(true);
            // The app-cache directory is created if it is missing, before it is handed to the
            // WebView.
            String cachePath = AppStorageByFile.getInstance().getH5CachePath();
            File cacheFile = new File(cachePath);
            if (!cacheFile.exists())
                cacheFile.mkdirs();
            // 设置Application caches缓存目录
            settings.setAppCachePath(cachePath);
        }
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // set fonts size
        if (isData) {
            // Above API 18, inline HTML is fitted to the screen width; older versions instead pick
            // a default zoom from the screen density.
            if (Build.VERSION.SDK_INT > 18) {
                settings.setLoadWithOverviewMode(true);
                settings.setUseWideViewPort(true);
            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay()
                        .getMetrics(metrics);
                int mDensity = metrics.densityDpi;
                // Mapping: 240 dpi, DENSITY_XHIGH and DENSITY_TV get FAR, 120 dpi gets CLOSE, and
                // 160 dpi or any other density gets MEDIUM; for example, a 320 dpi screen matches
                // DENSITY_XHIGH and gets FAR.
                if (mDensity == 240) {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                } else if (mDensity == 160) {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                } else if (mDensity == 120) {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                } else if (mDensity == DisplayMetrics.DENSITY_TV) {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                } else {
                    settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                }
            }
        } else {

            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
        }
        // User zoom and the zoom controls are turned off in both modes.
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);

        // KitKat and later use text autosizing; older versions keep the normal layout and also
        // start with image loading off, which onPageFinished turns back on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        else
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // 旧系统先不加载图片，页面加载完成后再开启
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            settings.setLoadsImagesAutomatically(true);
        else
            settings.setLoadsImagesAutomatically(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The marker text and the version code are appended to the default agent string; for
        // example, version code 42 adds "; hangjiaosuoandroid42".
        String ua = settings.getUserAgentString();
        String localUA = "";
        localUA = ua + "; hangjiaosuoandroid"
                + AppUtils.getVersionCode(getActivity());

        settings.setUserAgentString(localUA);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
    }

    /**
     * Fills empty share fields with fixed defaults. The title default stays local, but the URL and
     * content defaults are written back into the fields, so later shares reuse them.
     */
    private void shareOpen() {
        String shareTitle = shareUrlTitle;
        if (TextUtils.isEmpty(shareTitle))
            shareTitle = "示例平台";
        if (TextUtils.isEmpty(shareUrl))
            shareUrl = Constant.URL_SHARE_PAGE;
        if (TextUtils.isEmpty(shareContent))
            shareContent = "示例集团理财平台示例平台";
        shareOpen(shareTitle, shareUrl, shareContent);
    }

    /**
     * Compares hosts only, ignoring case. A null mUrl or a URL without a host gives false, so in
     * inline-HTML mode with no "url" argument every clicked link counts as foreign.
     */
    private boolean isSameHost(String url) {
        if (mUrl == null)
            return false;
        String host = Uri.parse(mUrl).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    private void shareOpen(String shareTitle, String targetUrl, String shareContent) {
        // An empty target stops the share with a toast.
        if (TextUtils.isEmpty(targetUrl)) {
            AppUtils.showToast(getActivity(), "无效的分享地址");
            return;
        }
        // Any exception from the logo cast or the share call, for example a logo that is not a
        // BitmapDrawable, ends in a failure toast instead of propagating.
        try {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_logo);

            BitmapDrawable d = (BitmapDrawable) drawable;
            // The share event is recorded before the share sheet opens, so it is counted even when
            // opening fails.
            UmengUtils.onEvent(getActivity(), UmengUtils.EventId.shareBtn);
            UmengUtils.openShare(
                    getActivity(), d.getBitmap(), targetUrl,
                    shareTitle, shareContent);
        } catch (Exception e) {
            AppUtils.showToast(getActivity(), "分享失败");
        }
    }

    /**
     * WebViewClient主要处理各种通知、请求事件
     */
    private class MyWebViewClient extends WebViewClient {


        /**
         * 开始加载页面调用此方法
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The order of checks matters: the custom scheme is tested first, then links to
            // foreign hosts go to an external app via ACTION_VIEW, and only same-host links load
            // here.
            Uri uri = Uri.parse(url);
            if (uri.getScheme() != null
                    && uri.getScheme().contains("hangjiaosuoapp")){
                AppUtils.showToast(getActivity(), "已启动");
            }else if (!isSameHost(url))
            {
                try {
                    // If no activity can handle the link, or the launch fails in any other way, a
                    // toast is shown instead of a crash.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    AppUtils.showToast(getActivity(), "无法打开链接");
                }
            }else if (!(view instanceof View))
            {
                view.loadUrl(url);
            }else
            {
                VdsAgent.loadUrl((View) view, url);
            }



            // Returning true for every URL keeps the WebView from navigating on its own; all
            // loading goes through the branches above.
            return true;
        }

        /**
         * 页面加载完成调用此方法
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // Re-enables the images that initWebSettings held back on pre-KitKat devices; on newer
            // ones the flag is already true.
            if (mWebView.getSettings().getLoadsImagesAutomatically() == false) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling aborts the load on any certificate error.
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }

    }

    /**
     * WebChromeClient 辅助WebView处理对话框、超链接、图标等，以及网页上的一些事件
     */
    protected class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView paramWebView) {
            super.onCloseWindow(paramWebView);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onReceivedTitle(WebView paramWebView, String title) {
            // Keeps the first non-empty title for sharing, so later pages do not change it: a
            // first page titled "A" followed by "B" leaves "A". If there is no stored title and
            // the page title is empty, app_name is used.
            String tmpTitle = shareUrlTitle;
            if (TextUtils.isEmpty(tmpTitle))
                tmpTitle = title;
            if (TextUtils.isEmpty(tmpTitle))
                tmpTitle = getResources().getString(R.string.app_name);
            shareUrlTitle = tmpTitle;

            super.onReceivedTitle(paramWebView, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

}
