/*
 * Full-screen WebView that loads the URL from the FSURL extra, or a fixed default, and gives the
 * page a "hjsapp" JavaScript bridge for native login, logout, payment, recharge and password
 * screens. The isForward flag links the bridge to the lifecycle: every bridge path that starts
 * another activity sets it, and onResume then reloads mUrl once. loadingFinished and redirect
 * track whether a load has truly ended, so the progress dialog closes only after the last page of
 * a redirect chain. initView must build the WebView before initData loads it; onStop disables it,
 * onResume re-enables it, and onDestroy detaches and destroys it.
 */
package com.dorrobex.A6977052155909.controller;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.MailTo;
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
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.TimeOutProgressDialog;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.ProgressWebView;
import com.growingio.android.sdk.agent.VdsAgent;

import java.io.File;
import java.net.URLDecoder;

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class FinancialSystem extends AppActivity {

	/**
	 * Set after starting another screen; consumed and reset in onResume.
	 */
	private boolean isForward = false;
	/**
	 * Intent extra key holding the start URL.
	 */
	public static final String FSURL = "fsurl";

	private WebView mWebView;
	private TimeOutProgressDialog mProgressDialog;
	private String mUrl;
	/**
	 * False from a page start or intercepted URL until a page finishes outside a redirect.
	 */
	private boolean loadingFinished = true;
	/**
	 * Set when a new URL is intercepted while a load is still in progress.
	 */
	private boolean redirect = false;

	@Override
	protected void onResume() {
		// Reloads the entry URL, not the page last shown, so returning from login or account
		// screens restarts at the entry page.
		if (isForward) {
			if (mWebView != null) {
				VdsAgent.loadUrl(mWebView, mUrl);
			}
		}
		// Cleared every time, so an ordinary resume does not reload.
		isForward = false;
		if (!mWebView.isEnabled())
			mWebView.setEnabled(true);
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Disabled while hidden; onResume turns it back on.
		mWebView.setEnabled(false);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mUrl = null;
		// The view is detached from its parent before destroy(), and the field is nulled after.
		if (mWebView != null) {
			if (mWebView.getParent() instanceof ViewGroup)
				((ViewGroup) mWebView.getParent()).removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen at the entry page or when the current URL is unknown. Example:
		// mUrl is A and the user moved on to B, so back goes to A; the next back finds currUrl
		// equal to A and finishes.
		WebBackForwardList backForwardList = mWebView.copyBackForwardList();
		String currUrl = "";
		if (backForwardList != null && backForwardList.getCurrentItem() != null)
			currUrl = backForwardList.getCurrentItem().getUrl();
		if (TextUtils.equals(currUrl, mUrl) || TextUtils.isEmpty(currUrl))
			finish();
		else if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else
			finish();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.webframe_no_titile;
	}

	@Override
	public void initView() {
		// API 20 and above get a plain WebView; 19 and below get ProgressWebView. Building it in
		// code lets onDestroy remove and destroy it.
		if (Build.VERSION.SDK_INT > 19)
			mWebView = new WebView(this);
		else
			mWebView = new ProgressWebView(this);
		FrameLayout content = (FrameLayout) findViewById(R.id.ll_content);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		content.addView(mWebView, params);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setDrawingCacheEnabled(true);
		mWebView.setDrawingCacheEnabled(true); // 开启DrawingCache
		// Pages call window.hjsapp.<method>(); from API 17 only methods marked
		// @JavascriptInterface are visible.
		mWebView.addJavascriptInterface(new JavaScriptObject(), "hjsapp");
		initWebSettings(mWebView.getSettings());
		VdsAgent.setWebChromeClient(mWebView, new MyWebChromeClient());
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setHovered(true);
		mWebView.setAnimationCacheEnabled(true);
		mWebView.setAddStatesFromChildren(true);
		/*
		 * 调试webview 可以chorme://devices中找到webview视图进行调试
		 */
		if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
			WebView.setWebContentsDebuggingEnabled(true);
		// Shown in onPageStarted and dismissed 1500 ms after the final page finishes.
		mProgressDialog = new TimeOutProgressDialog(this);
		mProgressDialog.setTimeOut(0L, new TimeOutProgressDialog.OnTimeOutListener() {
			@Override
			public void onTimeOut() {
				mProgressDialog.dismiss();
			}
		});
	}

	@SuppressLint("NewApi")
	private void initWebSettings(WebSettings webSettings) {
		webSettings.setDefaultTextEncodingName("utf-8");// 设置默认编码

		// The cache mode is chosen once, at setup: online uses the default, offline prefers cached
		// copies.
		if (AppUtils.isNetworkAvailable(this))
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		else
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setDomStorageEnabled(true);// 开启DOM缓存
		webSettings.setDatabaseEnabled(true);
		// Below API 19 the database path is set explicitly; its directory is created first.
		if (Build.VERSION.SDK_INT < 19) {
			String db = AppStorageByFile.getInstance().getH5DBPath();// webView本身缓存
			File dbFile = new File(db);
			if (!dbFile.exists()) {
				dbFile.mkdirs();
			}
			webSettings.setDatabasePath(db);
		}
		webSettings.setAppCacheEnabled(true);
		String appCache = AppStorageByFile.getInstance().getH5CachePath();// h5得缓存
		File cacheFile = new File(appCache);
		// The cache directory must exist before it is handed to setAppCachePath.
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		webSettings.setAppCachePath(appCache);
		// 1024 * 1024 * 5 = 5,242,880 bytes.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
		// 文件权限
		webSettings.setAllowContentAccess(true);// 设置是否允许WebView使用ContentProvider
		webSettings.setAllowFileAccess(true);// 设置WebView是否使用file协议
		if (Build.VERSION.SDK_INT >= 16) {
			// 启用或禁止WebView访问文件数据
			webSettings.setAllowFileAccessFromFileURLs(true);
		}

		webSettings.setLoadWithOverviewMode(true);// 是否使用预览模式加载界面。
		webSettings.setUseWideViewPort(true);// 是否使用WideViewPort方式。
		if (Build.VERSION.SDK_INT >= 19)
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		else
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 支持自适应布局
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setDisplayZoomControls(false); // 隐藏缩放按钮
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);

		// Appends the app marker and version code to the stock agent, e.g. version code 12 gives
		// "...; sampleappandroid12".
		String ua = webSettings.getUserAgentString();
		webSettings.setUserAgentString(ua + "; sampleappandroid" + AppUtils.getVersionCode(this));
	}

	@Override
	public void initData() {
		// Runs after initView, so mWebView exists. mUrl is also the target for back-press closing
		// and the resume reload.
		mUrl = getIntent().getStringExtra(FSURL);
		if (TextUtils.isEmpty(mUrl)) {
			mUrl = "https://portal.example/etrading";
		}
		VdsAgent.loadUrl(mWebView, mUrl);
	}

	/**
	 * Opens the password screen with the given view type and arms the reload on return.
	 */
	private void forwardPassword(String type_view) {
		Intent intent = new Intent(this, ManagerPwdB2C.class);
		intent.putExtra("view_content", type_view);
		startActivity(intent);
		isForward = true;
	}

	/**
	 * Opens the account screen with an operation type and title, and arms the reload on return.
	 */
	private void forwardHuiFu2(String type_view, String title) {
		Intent intent = new Intent(this, HuiFuActivity2.class);
		Bundle mBundle = new Bundle();
		mBundle.putString("account_oper_type", type_view);
		mBundle.putString("account_title", title);
		intent.putExtras(mBundle);
		startActivity(intent);
		isForward = true;
	}

	/**
	 * Bridge methods are called from the page; managerPwd moves its work to the UI thread, and the
	 * other methods act directly.
	 */
	class JavaScriptObject {

		@JavascriptInterface
		public void login() {
			// When logged out, login opens LoginActivity and sets isForward, so the page reloads
			// with the new session.
			if (AppBusinessByHttp.getInstance().isLogin()) {
				AppUtils.showToast(FinancialSystem.this, "已登录");
			} else {
				Intent loginIntent = new Intent(FinancialSystem.this, LoginActivity.class);
				startActivity(loginIntent);
				isForward = true;
			}
		}

		@JavascriptInterface
		public void finish() {
			FinancialSystem.this.finish();
		}

		@JavascriptInterface
		public void logout() {
			if (AppBusinessByHttp.getInstance().isLogin()) {
				new AppAsyncTask<HttpResponse<Void>>(FinancialSystem.this, true, true) {

					@Override
					public HttpResponse<Void> getData() {
						// The server logout runs first, then local state is cleared regardless of
						// its result; the server response decides between success and failure.
						HttpResponse<Void> back = AppBusinessByHttp.getInstance().logout();
						AppBusinessByHttp.getInstance().logout(false);
						return back;
					}

					@Override
					public void onSucceed(HttpResponse<Void> result) {
						mWebView.clearHistory();
						// false clears only the in-memory cache and keeps files on disk.
						mWebView.clearCache(false);
					}

				};
			}
		}

		@JavascriptInterface
		public void openPay() {
			boolean isLogin = AppBusinessByHttp.getInstance().isLogin();
			if (!isLogin) {
				AppUtils.showToast(FinancialSystem.this, "请登录");
			} else {
				// Checks run in order and the first unmet step opens: identity (id_status 1), bank
				// card (is_bank 1), then trade password ("1"). Example: id_status 1 and is_bank 0
				// opens bank binding. When all are met a retry toast shows; a null account or
				// personalData does nothing.
				AppBusinessByHttp.getInstance().getUserAccount(FinancialSystem.this, false, new AppBusinessByHttp.IAccountCallback() {
					@Override
					public void onSucceed(UserAccount userAccount) {
						if (userAccount != null && userAccount.personalData != null) {
							if (userAccount.personalData.id_status != 1) {
								// 开户
								forwardHuiFu2("account_open", "设置交易密码");
							} else if (userAccount.personalData.is_bank != 1) {
								// 绑定银行卡
								forwardHuiFu2("account_bind_bank", "绑定银行卡");
							} else if (!TextUtils.equals(userAccount.personalData.tradePwdStatus, "1")) {
								// 设置交易密码
								forwardHuiFu2("account_set_pwd", "设置交易密码");
							} else {
								AppUtils.showToast(FinancialSystem.this, "请重试");
							}
						}
					}

				});
			}
		}

		@JavascriptInterface
		public void goRecharge() {
			boolean isLogin = AppBusinessByHttp.getInstance().isLogin();
			if (!isLogin) {
				AppUtils.showToast(FinancialSystem.this, "请登录");
			} else {
				// Extras are strings: "false", "false" and String.valueOf(0.F) = "0.0".
				Intent intent = new Intent(FinancialSystem.this, Recharge.class);
				intent.putExtra("isGuide", String.valueOf(false));
				intent.putExtra("isRecharge", String.valueOf(false));
				intent.putExtra("recharge", String.valueOf(0.F));
				startActivity(intent);
				isForward = true;
			}
		}

		@JavascriptInterface
		public void managerPwd(final String flag) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					boolean isLogin = AppBusinessByHttp.getInstance().isLogin();
					if (!isLogin) {
						AppUtils.showToast(FinancialSystem.this, "请登录");
					} else {
						AppBusinessByHttp.getInstance().getUserAccount(FinancialSystem.this, false, new AppBusinessByHttp.IAccountCallback() {
							@Override
							public void onSucceed(UserAccount userAccount) {
								if (userAccount != null && userAccount.personalData != null) {
									if (userAccount.personalData.id_status != 1) {
										// 开户
										forwardHuiFu2("account_open", "实名认证");
									} else {
										// flag "1" maps to view_pwd_find and "2" to
										// view_pwd_modify; anything else, including null, keeps
										// view_channel.
										String type = "view_channel";
										if (TextUtils.equals(flag, "1")) {
											type = "view_pwd_find";
										} else if (TextUtils.equals(flag, "2")) {
											type = "view_pwd_modify";
										}
										// Taken together, tradePwdStatus "1" always leads to
										// forwardPassword(type) whatever is_bank is; any other
										// status opens trade-password setup.
										if (userAccount.personalData.is_bank != 1 && TextUtils.equals(userAccount.personalData.tradePwdStatus, "1")) {
											forwardPassword(type);
										} else if (!TextUtils.equals(userAccount.personalData.tradePwdStatus, "1")) {
											// 设置交易密码
											forwardHuiFu2("account_set_pwd", "设置交易密码");
										} else {
											forwardPassword(type);
										}
									}
								}
							}
						});
					}
				}
			});
		}
	}

	protected class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Returning true means the WebView shows no alert dialog of its own; the message only
			// appears as a toast.
			AppUtils.showToast(FinancialSystem.this, message);
			return true;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Scales page progress 0–100 to the Activity's 0–10000 range, e.g. 45 becomes 4500.
			FinancialSystem.this.setProgress(newProgress * 100);
			super.onProgressChanged(view, newProgress);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String urlNewString) {
			// A new URL arriving before the last load finished counts as a redirect.
			if (!loadingFinished) {
				redirect = true;
			}
			loadingFinished = false;
			// When offline, only a toast shows and nothing loads.
			boolean isConnected = HJSUtil.isConnected(FinancialSystem.this);

			if (!isConnected) {
				AppUtils.showToast(FinancialSystem.this, "请检查网络状态");
			} else {

				Uri uri = Uri.parse(urlNewString);
				// Lower-casing lets "TEL:" match as well as "tel:".
				String scheme = uri.getScheme().toLowerCase();
				if (TextUtils.equals("tel", scheme)) {
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					startActivity(intent);
				} else if (TextUtils.equals("sms", scheme)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// "sms:123?body=hi%20there" splits into "sms:123" and "hi%20there", which is
					// decoded to "hi there" as sms_body.
					String[] smsBody = urlNewString.split("\\?body=");
					if (smsBody.length > 1) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(smsBody[0]));
						intent.putExtra("sms_body", URLDecoder.decode(smsBody[1]));
					}
					startActivity(intent);
				} else if (TextUtils.equals("mailto", scheme)) {
					// A CC entry is added only when the link has one; message/rfc822 limits the
					// chooser to mail apps.
					MailTo mt = MailTo.parse(urlNewString);
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] { mt.getTo() });
					intent.putExtra(Intent.EXTRA_TEXT, mt.getBody());
					intent.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
					if (mt.getCc() != null)
						intent.putExtra(Intent.EXTRA_CC, new String[] { mt.getCc() });
					intent.setType("message/rfc822");
					view.getContext().startActivity(intent);
				} else {
					if (!(view instanceof WebView)) {
						view.loadUrl(urlNewString);
					} else {
						VdsAgent.loadUrl((WebView) view, urlNewString);
					}
				}
			}
			// Always true, so the WebView never navigates on its own; every load goes through the
			// branches above.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			loadingFinished = false;

			// Skipped once the activity is finishing, so no dialog opens on a closing window.
			if (mProgressDialog != null && !isFinishing()) {
				if (!(mProgressDialog instanceof Dialog)) {
					mProgressDialog.show();
				} else {
					VdsAgent.showDialog(mProgressDialog);
				}
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Normal load: started, then finished with redirect false, so the dialog closes after
			// 1500 ms. Redirect: the first finish only clears redirect and keeps the dialog; the
			// next finish closes it.
			if (!redirect) {
				loadingFinished = true;
			}

			if (loadingFinished && !redirect) {
				// HIDE LOADING IT HAS FINISHED
				view.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					}
				}, 1500);
			} else {
				redirect = false;
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel(); // 拒绝无效证书
			super.onReceivedSslError(view, handler, error);
		}
	}
}
