/*
 * Drives a settings screen that switches between logged-in and logged-out layouts, stores the push
 * toggle, and routes taps to other screens, a logout popup, a hotline dialog and a web page built
 * from a config entry. onResume calls refresh, which draws from the stored account first and then
 * again from the getUserAccount callback, passing the network flag only when the activity is
 * returning from a pause. isLogin, set by initUI and initLogoutUI, decides whether the quit row
 * opens the confirm popup or the login screen. The Hcb flow reads a cached config, falls back to
 * queryHcb, and resumes through onActivityResult with REQ_HFB after a login.
 */
package com.dorrobex.A6977052155909.controller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFilterChain;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.controller.jx.ChatUIActivity;
import com.dorrobex.A6977052155909.data.BannerEntity;
import com.dorrobex.A6977052155909.data.CircleConfigEntity;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.dialog.DialogRechargeState;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.SwitchButton;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;

/**
 * 类描述：设置界面<br>
 */
public class Setting extends AppActivity implements View.OnClickListener {

    /**
     * Request code for the login screen started by launcheHcb; onActivityResult matches it to
     * retry the Hcb flow.
     */
    private final int REQ_HFB = 408;
    /**
     * Built in initData with one translate filter and released in onDestroy; no other method in
     * this class reads it.
     */
    private AccountFilterChain filterChain;
    private View mViewAccountInfo;// 账户信息布局.
    private View mViewBank;// 银行卡设置布局。
    private View mViewBankLien;// 银行卡设置的下面的line。
    private View mViewPwd;// 密码管理。
    private View mViewPwdLien;// 密码管理下面的line。
    private TextView mTvBankStatus;// 文本显示银行卡的状态。
    private TextView mTvSubmit;// 用来改变退出或者登陆。
    private SwitchButton mSwitchButton;// 是否使用推送的按钮。
    private TextView mTvVersion;// 显示版本号码。
    private View mViewClearCache;// 清除缓存的布局。
    private View mViewAboutUs;// 关于我们布局。
    private View mViewPlatform;// 我们的平台布局。
    private View mViewLine3;//与清除缓存间的横线
    private View mViewLine4;//与关于我们间的横线
    /**
     * Created on the first hotline tap and dropped in onPause, so the first tap after a pause
     * builds a new dialog.
     */
    private DialogRechargeState mDialogTel;
    /**
     * Created on the first showWindow call and kept for later calls; its content view stays the
     * one inflated that first time.
     */
    private PopupWindow mPopupWindow;

    /**
     * True only after initUI has seen an account with personal data; the quit row uses it to
     * choose between the logout popup and the login screen.
     */
    private boolean isLogin = false;
    /**
     * Set in onPause and read by the next onResume, so only a return after a pause asks refresh
     * for network data.
     */
    private boolean isPause = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the login started for the Hcb flow retries it, this time
        // with the dialog flag set; other request codes just reach the superclass.
        switch (requestCode) {
            case REQ_HFB:
                if (resultCode == RESULT_OK) {
                    queryHcb(true);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (mPopupWindow != null) {
            mPopupWindow = null;
        }
        if (filterChain != null) {
            // Releases the chain built in initData; the popup and dialog references are only
            // cleared here, since their dismissal happens in onPause.
            filterChain.destory();
        }
        if (mDialogTel != null) {
            mDialogTel = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read before it is cleared: the first launch gives refresh(false), a return
        // from a started screen gives refresh(true).
        refresh(isPause);
        isPause = false;
    }

    @Override
    protected void onPause() {
        // The dialog is dismissed and forgotten, so the next hotline tap recreates it; dismissing
        // the popup also runs its dismiss listener, which sets the window alpha back to 1.0.
        if (mDialogTel != null) {
            mDialogTel.dismiss();
            mDialogTel = null;
        }
        dismissPopuWindow();
        isPause = true;
        super.onPause();
    }

    /**
     * 刷新界面
     *
     * @param isNetwork 是否从网络获取数据
     */
    private void refresh(boolean isNetwork) {
        // When logged in, the screen is drawn at once from the stored account and drawn again when
        // getUserAccount reports back through onSucceed.
        if (AppBusinessByHttp.getInstance().isLogin()) {
            UserAccount userAccount = AppStorageByFile.getInstance().getUserAccount();
            initUI(userAccount);
            AppBusinessByHttp.getInstance().getUserAccount(this, isNetwork, new AppBusinessByHttp.IAccountCallback() {

                @Override
                public void onSucceed(UserAccount userAccount) {
                    initUI(userAccount);
                }
            });
        } else {
            initLogoutUI();
        }
    }

    @Override
    public int getLayoutResID() {

        return R.layout.setting;
    }

    @Override
    public void initView() {
        new AppHeader(this, "设置", true);//注册头部

        mViewAccountInfo = findViewById(R.id.ll_account_info);
        // The account block starts hidden and is shown only by initUI once an account with
        // personal data is known.
        mViewAccountInfo.setVisibility(View.GONE);
        mViewBank = findViewById(R.id.rl_bank_manager);
        mTvBankStatus = (TextView) findViewById(R.id.textview_bank_manager);
        mViewBankLien = findViewById(R.id.line_landscape3);
        mViewPwd = findViewById(R.id.rl_pwd_manager);
        mViewPwdLien = findViewById(R.id.line_landscape2);
        mTvSubmit = (TextView) findViewById(R.id.textview_ok);
        mSwitchButton = (SwitchButton) findViewById(R.id.btn_switch);
        mTvVersion = (TextView) findViewById(R.id.textview_version_name);
        mViewClearCache = findViewById(R.id.ll_clear);
        mViewLine3 = findViewById(R.id.line_landscape4);
        mViewAboutUs = findViewById(R.id.ll_about_us);
        mViewLine4 = findViewById(R.id.line_landscape5);
        mViewPlatform = findViewById(R.id.ll_platform);

        // All rows route to onClick by id; the popup's exit and cancel buttons are registered
        // later, in showWindow.
        findViewById(R.id.ll_help_jx).setOnClickListener(this);
        findViewById(R.id.rl_account_info).setOnClickListener(this);
        mViewBank.setOnClickListener(this);
        findViewById(R.id.ll_quit).setOnClickListener(this);
        findViewById(R.id.ll_version).setOnClickListener(this);
        mViewPwd.setOnClickListener(this);
        mViewClearCache.setOnClickListener(this);// 清除缓存的布局
        mViewAboutUs.setOnClickListener(this);// 关于我们的布局
        mViewPlatform.setOnClickListener(this);// 平台信息的布局
        findViewById(R.id.rl_company_tel).setOnClickListener(this);
        findViewById(R.id.ll_help_center).setOnClickListener(this);
        findViewById(R.id.ll_hfb).setOnClickListener(this);

        // Hidden in release builds as judged by AppUtils.isRelease, so taskLogout(true) is
        // reachable only where this row is visible.
        if (AppUtils.isRelease(this)) {
            mViewClearCache.setVisibility(View.GONE);
        } else {
            mViewClearCache.setVisibility(View.VISIBLE);
        }
        mViewAboutUs.setVisibility(View.VISIBLE);
        mViewLine3.setVisibility(View.VISIBLE);
        mViewLine4.setVisibility(View.VISIBLE);

        // Each toggle is written straight to the config store, which initData reads back to set
        // the starting state.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                AppStoreByConfig.getInstance().putPushStatus(isChecked);
            }
        });
    }

    @Override
    public void initData() {
        // 读取配置文件夹的推送状态
        mSwitchButton.setChecked(AppStoreByConfig.getInstance().getPushStatus());
        // initData uses views found in initView, so initView must have run first; e.g. version
        // name 1.0.3 shows as "V 1.0.3".
        mTvVersion.setText("V " + AppUtils.getVersionName(this));

        filterChain = new AccountFilterChain();
        filterChain.addFilter(new AccountTranslateFilter());
    }

    /**
     * 初始化未登录界面
     */
    private void initLogoutUI() {
        // Hides every account-only row and blanks the bank status, and the submit text turns the
        // quit row into a login entry.
        isLogin = false;
        mViewBank.setVisibility(View.GONE);
        mViewBankLien.setVisibility(View.GONE);
        mViewPwd.setVisibility(View.GONE);
        mViewPwdLien.setVisibility(View.GONE);
        mTvBankStatus.setText("");
        mViewAccountInfo.setVisibility(View.GONE);
        mTvSubmit.setText("登录");
    }

    /**
     * 功能描述：设置页面初始化数据
     *
     * @param userAccount 用户账户信息
     */
    protected void initUI(UserAccount userAccount) {
        // An account without personalData is drawn as logged out, even when the session reports a
        // login.
        if (userAccount != null && userAccount.personalData != null) {

            isLogin = true;
            mViewAccountInfo.setVisibility(View.VISIBLE);
            mViewBank.setVisibility(View.VISIBLE);
            mViewBankLien.setVisibility(View.VISIBLE);
            mViewPwd.setVisibility(View.VISIBLE);
            mViewPwdLien.setVisibility(View.VISIBLE);


            // is_bank values other than 0 or 1 leave status null, e.g. is_bank 2, and the TextView
            // then shows empty text.
            String status = null;
            if (userAccount.personalData.is_bank == 0) {// 没有绑定
                status = getResources().getString(R.string.textview_unbind);
            } else if (userAccount.personalData.is_bank == 1) {// 已经绑定。
                status = getResources().getString(R.string.textview_bind);
            }

            mTvBankStatus.setText(status);
            mTvSubmit.setText("安全退出");
        } else {
            initLogoutUI();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_help_jx:
                // This intent variable is reused by later cases, since all cases of one switch
                // share a single scope.
                Intent intent = new Intent(this, ChatUIActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_account_info:// 跳转到账户信息界面。
                intent = new Intent(this, UserInfomation.class);
                startActivity(intent);
                break;
            case R.id.rl_bank_manager:// 银行卡管理
                // The click checks the login again itself, so the row does nothing if the session
                // ended after it was shown.
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    intent = new Intent(this, BankManger.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_pwd_manager:// 密码管理
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    intent = new Intent(this, PasswordManager.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_clear:// 清除缓存
                // Stays unclickable until deleteCache finishes on its thread; when logged in, that
                // happens only after the logout request, in either its success or its failure
                // callback.
                mViewClearCache.setClickable(false);
                taskLogout(true);
                break;
            case R.id.ll_about_us:// 关于我们
                intent = new Intent(this, AboutMe.class);
                startActivity(intent);
                break;
            case R.id.ll_platform:// 我们平台
                intent = new Intent(this, NewsCompany.class);
                startActivity(intent);
                break;
            case R.id.ll_quit:// 退出登录
                // The popup is anchored to the content view and placed at the bottom by
                // showPopuWindow.
                if (isLogin) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showWindow(findViewById(R.id.content));
                        }
                    });

                } else {
                    intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.textview_cancel:// 取消退出
                dismissPopuWindow();
                break;
            // Dismissing first restores the window alpha, then logout runs without clearing local
            // files.
            case R.id.textview_exit:// 确定退出
                dismissPopuWindow();
                taskLogout(false);
                break;
            case R.id.rl_company_tel:
                // The dialog is reused while it exists; isAdded and isFinishing stop a second show
                // of the same fragment or a show on a closing activity.
                if (mDialogTel == null) {
                    mDialogTel = showTelInfoDialog();
                }
                if (!mDialogTel.isAdded() && !isFinishing()) {
                    FragmentManager fragmentManager = this.getFragmentManager();
                    if (!(mDialogTel instanceof DialogFragment)) {
                        mDialogTel.show(fragmentManager, "tel");
                    } else {
                        VdsAgent.showDialogFragment((DialogFragment) mDialogTel, fragmentManager, "tel");
                    }
                }

                break;
            case R.id.ll_help_center:
                // isShowTopBar is sent as the string "false", not a boolean extra, so the receiver
                // must read it as a string.
                intent = new Intent(this, WebFrame.class);
                intent.putExtra("url", Constant.URL_HELP);
                intent.putExtra("isShowTopBar", String.valueOf(false));
                startActivity(intent);
                break;
            case R.id.ll_hfb:
                CircleConfigEntity circleConfigEntity = AppStorageByFile.getInstance().getCircleConfigEntity();
                // A cached config with an http or https URL opens directly; anything else, such as
                // no config, no hcb entry or an empty URL, asks the server with queryHcb(false).
                if (circleConfigEntity != null && circleConfigEntity.hcb != null && URLUtil.isNetworkUrl(circleConfigEntity.hcb.url)) {
                    launcheHcb(circleConfigEntity.hcb);
                } else {
                    queryHcb(false);
                }
                break;
        }
    }

    /**
     * 获取是否清除用户数据
     *
     * @param isClearData true 清除
     */
    private void taskLogout(final boolean isClearData) {
        // Without a login no request is sent, and deleteCache runs even when isClearData is false.
        if (!AppBusinessByHttp.getInstance().isLogin()) {
            deleteCache();
        } else {
            // Constructing the task is the only step here; getData does the request and onSucceed
            // or onFail handle its result.
            new AppAsyncTask<HttpResponse<Void>>(this, true, true) {
                @Override
                public HttpResponse<Void> getData() {
                    return AppBusinessByHttp.getInstance().logout();
                }

                @Override
                public void onSucceed(HttpResponse<Void> result) {
                    // Either outcome leaves the screen logged out; the clear path deletes files
                    // instead of calling logout(flag), and the flag is false on success and true
                    // on failure.
                    if (isClearData) {
                        deleteCache();
                    } else {
                        AppBusinessByHttp.getInstance().logout(false);
                    }
                    initLogoutUI();
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    if (isClearData) {
                        deleteCache();
                    } else {
                        AppBusinessByHttp.getInstance().logout(true);
                    }
                    initLogoutUI();
                    // super.onFail runs only after the screen has been reset, passing the error
                    // on.
                    super.onFail(errorCode, errorMsg);
                }
            };
        }
    }

    /**
     * 功能描述：显示退出登录的弹出窗口。
     *
     * @param parent view容器。
     */
    private void showWindow(View parent) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.view_exit, null);
        // The slide starts 300 px down and rises over 700 ms, the fade lasts 1050 ms (700 * 3 /
        // 2), and after() makes the slide wait for the fade, about 1750 ms in total.
        long mDuration = 700;
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", 300.f, 0).setDuration(mDuration);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f).setDuration(mDuration * 3 / 2);
        AnimatorSet set = new AnimatorSet();
        set.play(animator1).after(animator2);

        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // These listeners send both buttons back to onClick, where textview_cancel and
        // textview_exit are handled.
        view.findViewById(R.id.textview_exit).setOnClickListener(this);
        view.findViewById(R.id.textview_cancel).setOnClickListener(this);

        // Undoes the 0.7 dim set in showPopuWindow, whether the popup closes by a button, an
        // outside touch or onPause.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                changeAlpahOfWindow(1.0f);
            }
        });

        showPopuWindow(mPopupWindow, parent);
        // setTarget on the set gives the popup's content view to both animators, replacing the
        // view they were built with.
        set.setTarget(mPopupWindow.getContentView());
        set.start();
    }

    /**
     * 功能描述：删除用户的缓存。
     */
    private void deleteCache() {
        // File deletion runs on its own thread; the toast and re-enabling of the clear row are
        // posted back to the UI thread, because views may only be touched there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears the app root path from storage and the app's data folder, the parent of
                // getFilesDir.
                clearCacheFolder(new File(AppStorageByFile.getInstance().getAppRootPath()));
                clearCacheFolder(new File(getFilesDir().getParent()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(Setting.this, "已清除缓存");
                        mViewClearCache.setClickable(true);
                    }
                });
            }
        }).start();
    }

    private void dismissPopuWindow() {
        // Does nothing when the popup was never created or is hidden, so onPause and the buttons
        // can call it at any time.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Sets the activity window's alpha, 0.7 to dim behind the popup and 1.0 to restore it, and
     * sets the width and height to match-parent on each call.
     */
    private void changeAlpahOfWindow(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
    }

    private void showPopuWindow(PopupWindow window, View parent) {
        // Skips a window already showing or a finishing activity, so a second tap on quit does not
        // dim or show twice.
        if (window != null && !window.isShowing() && !isFinishing()) {
            changeAlpahOfWindow(0.7f);
            window.setFocusable(true);
            window.setTouchable(true);
            window.setOutsideTouchable(true);// 点击外部消失。
            // Color 0 is fully transparent; a background is set together with outside touch so
            // that a tap outside dismisses the popup.
            window.setBackgroundDrawable(new ColorDrawable(0));
            VdsAgent.showAtLocation(window, parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 清除软件缓存文件
     *
     * @param dir 文件路径
     */
    private void clearCacheFolder(File dir) {
        // Depth-first: each child folder is emptied before delete is tried on it, since
        // File.delete fails on a non-empty folder; folders named lib are skipped whole, at every
        // depth.
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        if (child.getName().equals("lib")) {
                            continue;
                        }
                        clearCacheFolder(child);
                    }
                    child.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 客服热线
     */
    private DialogRechargeState showTelInfoDialog() {

        // The same hotline string is passed as the first and third arguments; their roles are set
        // by DialogRechargeState.newInstance.
        final DialogRechargeState dialog = DialogRechargeState.newInstance(
                getResources().getString(R.string.tv_call_hotline),
                getResources().getString(R.string.tv_hotline),
                getResources().getString(R.string.tv_call_hotline),
                getResources().getString(R.string.tv_i_know));

        dialog.setonListener(new OnListener() {
            @Override
            public void ok() {
                // Checks run in order, each failure ending with a toast: no phone radio, no SIM,
                // unknown SIM state, missing CALL_PHONE permission; the call starts only on an
                // idle line, and a busy line gets no message.
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                int simState = tm.getSimState();
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                    AppUtils.showToast(Setting.this,"没有信号");
                } else {
                    if (TelephonyManager.SIM_STATE_ABSENT == simState) {
                        AppUtils.showToast(Setting.this,"无SIM卡");
                    } else if (simState == TelephonyManager.SIM_STATE_UNKNOWN) {
                        AppUtils.showToast(Setting.this,"SIM卡状态未知");
                    } else {
                        PackageManager pm = getPackageManager();
                        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                                pm.checkPermission("android.permission.CALL_PHONE", getPackageName()));
                        if (!permission) {
                            AppUtils.showToast(Setting.this,"没有权限拨打电话");
                        } else {
                            if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                                startActivity(intent);
                            }
                        }
                    }
                }

            }

            @Override
            public void cancle() {

            }
        });
        return dialog;
    }

    private void queryHcb(final boolean showDialog) {
        // showDialog is passed as the task's second argument: true after a login return, false
        // from a row tap.
        new AppAsyncTask<HttpResponse<CircleConfigEntity>>(this, showDialog, true) {
            @Override
            public HttpResponse<CircleConfigEntity> getData() {
                return AppBusinessByHttp.getInstance().circleConfig();
            }

            @Override
            public void onSucceed(HttpResponse<CircleConfigEntity> result) {
                // A usable hcb entry is launched and the whole config is then cached, so the next
                // tap can open it without a request; a reply without hcb does nothing.
                if (result != null && result.ret != null && result.ret.hcb != null) {
                    launcheHcb(result.ret.hcb);
                    AppStorageByFile.getInstance().writeCircleConfigInfo(result.ret);
                }
            }
        };
    }

    private void launcheHcb(BannerEntity mHfbInfo) {
        String url = mHfbInfo.url;
        // params "1" needs a login: a logged-out user goes to LoginActivity with REQ_HFB and
        // onActivityResult retries through queryHcb; "2" adds the token only when logged in; any
        // other value opens the plain URL.
        if (TextUtils.equals(mHfbInfo.params, "1")) {
            if (!AppBusinessByHttp.getInstance().isLogin()) {
                Intent launchIntent = new Intent(Setting.this, LoginActivity.class);
                startActivityForResult(launchIntent, REQ_HFB);
                return;
            }
            url = HJSUtil.joinToken(mHfbInfo.url, AppStorageByFile.getInstance().getUserCookie().token);
        } else if (TextUtils.equals(mHfbInfo.params, "2")) {
            if (AppBusinessByHttp.getInstance().isLogin()) {
                url = HJSUtil.joinToken(url, AppStorageByFile.getInstance().getUserCookie().token);
            }
        }
        Intent intent = new Intent(Setting.this, WebFrame.class);
        intent.putExtra("url", url);
        intent.putExtra("isShare", String.valueOf(true));
        // shareUrl keeps the URL without the token, while url may carry it.
        intent.putExtra("shareUrl", mHfbInfo.url);
        intent.putExtra("title", mHfbInfo.info);

        startActivity(intent);
    }
}
