/*
 * Hosts the main tab screen, with a TabHost holding homepage, invest and account tabs and four
 * bottom buttons whose icons mark the active tab. Every tab change, whether from a button click,
 * onNewIntent or the ACTION_HOMEPAGE broadcast, goes through setTab. setTab skips the tab already
 * shown and otherwise calls initBottom, which resets the icons, overlays drawables from an
 * optional skin plugin apk and highlights the chosen tab. initData starts update checks, optional
 * push, the broadcast receiver and the account filter chain; onPause destroys the chain and
 * showAccountDialog runs it. The back key exits only on a second press within waitTime, and users
 * without a gesture password are logged out first.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.Toast;

import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountAuthonFilter;
import com.dorrobex.A6977052155909.controller.account.AccountFilterChain;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.controller.callback.IMainCallback;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.dialog.DialogRechargeState;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.dorrobex.A6977052155909.skinhelper.ResourceHelper;
import com.dorrobex.A6977052155909.skinhelper.SkinUtils;
import com.dorrobex.A6977052155909.utils.ApiTimeoutUtil;
import com.dorrobex.A6977052155909.utils.AppUpgradeUtil;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Method;

public class MainActivity extends AppFragmentActivity
        implements View.OnClickListener,
        IMainCallback {

    private TabHost tabhost;
    private BroadcastReceiver receiver;
    private View button_tab_homepage, button_tab_invest, button_tab_find, button_tab_account;
    private View icon_tab_homepage, icon_tab_invest, icon_tab_find, icon_tab_account;
    /**
     * Guide popup, created lazily in showGuide and dismissed in onPause or by the tv_clear click.
     */
    private PopupWindow mPWClear;
    private Toast mToastExit;
    /**
     * Window in milliseconds for the second back press. touchTime holds the time of the last press
     * that showed the exit toast and starts at 0, so the first press always shows the toast.
     */
    private long waitTime = 1500;
    private long touchTime = 0;
    private DialogRechargeState dialog;
    /**
     * Built in initData and null before that, which is why onPause checks it.
     */
    private AccountFilterChain filterChain;

    @Override
    protected void onNewIntent(Intent intent) {
        // Only a null intent falls back to homepage. A non-null intent without EXTRA_TAB yields
        // null, which setTab ignores, so the current tab stays.
        String tabTag = "homepage";
        if (intent != null) {
            tabTag = intent.getStringExtra("EXTRA_TAB");
        }
        setTab(tabTag);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        // Dismissing here keeps the popup from staying attached while the activity is not in the
        // foreground.
        if (mPWClear != null && mPWClear.isShowing()) {
            mPWClear.dismiss();
        }
        if (filterChain != null) {
            filterChain.destory();
        }
        super.onPause();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.main;
    }

    @Override
    public void initView() {
        // setup() is required before addTab when the TabHost is found by id rather than hosted by
        // a TabActivity.
        tabhost = (TabHost) this.findViewById(android.R.id.tabhost);
        tabhost.setup();
        tabhost.addTab(tabhost.newTabSpec("homepage")
                .setIndicator("homepage").setContent(R.id.fragment_homepage));
        tabhost.addTab(tabhost.newTabSpec("invest")
                .setIndicator("invest").setContent(R.id.fragment_invest));
        tabhost.addTab(tabhost.newTabSpec("account")
                .setIndicator("account").setContent(R.id.fragment_account));

        button_tab_homepage = this.findViewById(R.id.button_tab_homepage);
        icon_tab_homepage = this.findViewById(R.id.icon_tab_homepage);
        button_tab_invest = this.findViewById(R.id.button_tab_invest);
        icon_tab_invest = this.findViewById(R.id.icon_tab_invest);
        button_tab_find = this.findViewById(R.id.button_tab_find);
        icon_tab_find = this.findViewById(R.id.icon_tab_find);
        button_tab_account = this.findViewById(R.id.button_tab_account);
        icon_tab_account = this.findViewById(R.id.icon_tab_account);

        button_tab_homepage.setOnClickListener(this);
        button_tab_invest.setOnClickListener(this);
        button_tab_account.setOnClickListener(this);
        button_tab_find.setOnClickListener(this);

        // Moving to invest first makes the current tag differ from homepage, so the following
        // setTab call is not skipped and initBottom draws the initial icons.
        tabhost.setCurrentTabByTag("invest");
        setTab("homepage");
    }

    @Override
    public void initData() {

        AppUpgradeUtil.checkUpdate(this);
        ApiTimeoutUtil.uploadApiTimeout(this);

        // Push is only enabled here when the stored preference is on; nothing in this method
        // disables it when the preference is off.
        boolean pushStatus = AppStoreByConfig.getInstance().getPushStatus();
        if (pushStatus) {
            UmengUtils.enablePush(this.getApplicationContext());
        }

        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority only affects the order of ordered broadcasts; the receiver reacts to
        // ACTION_HOMEPAGE by switching to the tab named in EXTRA_TAB.
        filter.setPriority(10);
        filter.addAction("ACTION_HOMEPAGE");
        AppUtils.registerReceiver(MainActivity.this, receiver, filter);

        // The filters are added in this order, translate before authon, and showAccountDialog
        // later runs the chain with the stored account and this activity.
        filterChain = new AccountFilterChain();
        filterChain.addFilter(new AccountTranslateFilter());
        filterChain.addFilter(new AccountAuthonFilter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData, and the field is cleared so the activity keeps
        // no reference to the receiver after destroy.
        MainActivity.this.unregisterReceiver(receiver);
        receiver = null;
        if (mPWClear != null) {
            mPWClear = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The homepage button also checks for the password dialog on every tap, and the
            // account button runs the account filter chain after switching.
            case R.id.button_tab_homepage:
                setTab("homepage");
                if (AppStorageByFile.getInstance().getUserCoupon()) {
                }
                showForceUpdatePwdDialog();
                break;
            case R.id.button_tab_invest:
                setTab("invest");
                break;
            case R.id.button_tab_find:
                setTab("find");
                break;
            case R.id.button_tab_account:
                setTab("account");
                showAccountDialog();
                break;
            // tv_clear belongs to the guide popup layout, and showGuide sets this activity as its
            // click listener.
            case R.id.tv_clear:
                closePopuWindow(mPWClear);
                break;
            default:
                break;
        }
    }

    private void setTab(String tab) {
        // Null tags and the tag already current are ignored, so repeated taps or broadcasts for
        // the open tab do no icon work.
        if (tab != null && !tab.equals(tabhost.getCurrentTabTag())) {
            initBottom(tab);
        }
    }

    /**
     * Does the same icon reset and selection as initBottom but without any skin lookups. An
     * unknown tag leaves every icon at its default and the tab unchanged.
     */
    private void initBottomV2(String tab) {
        icon_tab_homepage.setBackgroundResource(R.drawable.new_tab_homepage_default);
        icon_tab_invest.setBackgroundResource(R.drawable.new_tab_invest_default);
        icon_tab_account.setBackgroundResource(R.drawable.new_tab_account_default);
        icon_tab_find.setBackgroundResource(R.drawable.new_tab_transfer_default);
        if (tab.equals("homepage")) {
            tabhost.setCurrentTabByTag("homepage");
            icon_tab_homepage.setBackgroundResource(R.drawable.new_tab_homepage_select);
        } else if (tab.equals("invest")) {
            tabhost.setCurrentTabByTag("invest");
            icon_tab_invest.setBackgroundResource(R.drawable.new_tab_invest_select);
        } else if (tab.equals("account")) {
            tabhost.setCurrentTabByTag("account");
            icon_tab_account.setBackgroundResource(R.drawable.new_tab_account_select);
        } else if (tab.equals("find")) {
            tabhost.setCurrentTabByTag("find");
            icon_tab_find.setBackgroundResource(R.drawable.new_tab_transfer_select);
        }
    }

    /**
     * 从指定路径的皮肤插件apk加载资源，失败时返回null。
     */
    private Resources getResource(String plugin) {

        AssetManager assetManager;
        Resources mResources = null;
        try {
            // The AssetManager is created and given the plugin path through reflection because
            // addAssetPath is not public API. The new Resources reuse the host's display metrics
            // and configuration, so density and locale qualifiers resolve as they do for the app.
            assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, plugin);

            Resources superRes = super.getResources();
            mResources = new Resources(assetManager, superRes.getDisplayMetrics(),
                    superRes.getConfiguration());
        } catch (Exception e) {
            // Any failure, such as a missing method, is only printed and leaves mResources null,
            // so callers fall back to the packaged icons.
            e.printStackTrace();
        }
        return mResources;
    }

    private void initBottom(String tab) {
        icon_tab_homepage.setBackgroundResource(R.drawable.new_tab_homepage_default);
        icon_tab_invest.setBackgroundResource(R.drawable.new_tab_invest_default);
        icon_tab_account.setBackgroundResource(R.drawable.new_tab_account_default);
        icon_tab_find.setBackgroundResource(R.drawable.new_tab_transfer_default);
        // The plugin apk is looked up and its Resources rebuilt on every tab switch. A missing
        // file or a failed load leaves mResources null, and only the packaged drawables are used.
        String filePath = SkinUtils.getApkPluginPath() + "skin_shake_homepage.apk";
        File file = new File(filePath);
        Resources mResources = null;
        if (file.exists()) {
            mResources = getResource(filePath);
        }
        // Each skin drawable replaces its default icon only if the plugin defines it, so a partial
        // skin mixes plugin and packaged icons.
        if (null != mResources) {
            Drawable new_tab_homepage_default_skin = ResourceHelper.getDrawable(mResources,
                    "new_tab_homepage_default_skin");
            if (new_tab_homepage_default_skin != null) {
                icon_tab_homepage.setBackgroundDrawable(new_tab_homepage_default_skin);
            }

            Drawable new_tab_invest_default_skin = ResourceHelper.getDrawable(mResources,
                    "new_tab_invest_default_skin");
            if (new_tab_invest_default_skin != null) {
                icon_tab_invest.setBackgroundDrawable(new_tab_invest_default_skin);
            }

            Drawable new_tab_transfer_default_skin = ResourceHelper.getDrawable(mResources,
                    "new_tab_transfer_default_skin");
            if (new_tab_transfer_default_skin != null) {
                icon_tab_find.setBackgroundDrawable(new_tab_transfer_default_skin);
            }

            Drawable new_tab_account_default_skin = ResourceHelper.getDrawable(mResources,
                    "new_tab_account_default_skin");
            if (new_tab_account_default_skin != null) {
                icon_tab_account.setBackgroundDrawable(new_tab_account_default_skin);
            }
        }
        // The chosen tab first gets its packaged select icon, then the plugin's
        // new_tab_select_skin if present. That single drawable is used for whichever tab is
        // selected.
        if (tab.equals("homepage")) {
            tabhost.setCurrentTabByTag("homepage");
            icon_tab_homepage.setBackgroundResource(R.drawable.new_tab_homepage_select);
            if (null != mResources) {
                Drawable new_tab_select_skin = ResourceHelper.getDrawable(mResources, "new_tab_select_skin");
                if (new_tab_select_skin != null) {
                    icon_tab_homepage.setBackgroundDrawable(new_tab_select_skin);
                }
            }
        } else if (tab.equals("invest")) {
            tabhost.setCurrentTabByTag("invest");
            icon_tab_invest.setBackgroundResource(R.drawable.new_tab_invest_select);
            if (null != mResources) {
                Drawable new_tab_select_skin = ResourceHelper.getDrawable(mResources, "new_tab_select_skin");
                if (new_tab_select_skin != null) {
                    icon_tab_invest.setBackgroundDrawable(new_tab_select_skin);
                }
            }
        } else if (tab.equals("account")) {
            tabhost.setCurrentTabByTag("account");
            icon_tab_account.setBackgroundResource(R.drawable.new_tab_account_select);
            if (null != mResources) {
                Drawable new_tab_select_skin = ResourceHelper.getDrawable(mResources, "new_tab_select_skin");
                if (new_tab_select_skin != null) {
                    icon_tab_account.setBackgroundDrawable(new_tab_select_skin);
                }
            }
        } else if (tab.equals("find")) {
            tabhost.setCurrentTabByTag("find");
            icon_tab_find.setBackgroundResource(R.drawable.new_tab_transfer_select);
            if (null != mResources) {
                Drawable new_tab_select_skin = ResourceHelper.getDrawable(mResources, "new_tab_select_skin");
                if (new_tab_select_skin != null) {
                    icon_tab_find.setBackgroundDrawable(new_tab_select_skin);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With waitTime 1500, presses at 0 and 1000 ms exit. Presses at 0 and 2000 ms show the
        // toast twice, because each press that shows the toast resets touchTime.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - touchTime) >= waitTime) {
            // The toast is built once and reused, so repeated presses show the same toast instead
            // of creating new ones.
            if (mToastExit == null) {
                mToastExit = Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT);
                mToastExit.setGravity(Gravity.CENTER, 0, 0);
            }
            mToastExit.show();
            touchTime = currentTime;
        } else {
            // A user with a stored cookie but no gesture password is logged out before exit; when
            // a gesture password is set, the session is left in place.
            if (AppStorageByFile.getInstance().getUserCookie() != null && AppStorageByFile.getInstance().getUserCookie().userGesturePassword == null) {
                AppBusinessByHttp.getInstance().logout(true);
            }
            finish();
            // onKillProcess lets the analytics library save its data before killProcess ends the
            // process outright. finish alone would leave the process running.
            MobclickAgent.onKillProcess(this);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void showGuide(View parent) {
        View view = null;
        if (view == null) {
            view = getLayoutInflater().inflate(R.layout.view_guide, null);
        }
        // The popup is created once and reused. Its dismiss listener restores full window alpha
        // and stores false through putAppGuide.
        if (mPWClear == null) {
            mPWClear = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
        }
        View tvView = view.findViewById(R.id.tv_clear);
        tvView.setOnClickListener(this);
        mPWClear.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeAlpahOfWindow(1.0f);
                AppStoreByConfig.getInstance().putAppGuide(false);
            }
        });
        showPopuWindow(mPWClear, parent);
    }

    private void showPopuWindow(PopupWindow popupWindow, View parent) {
        // Showing is skipped if the popup is already visible or the activity is finishing, because
        // showing a popup on a closing window can fail with a bad window token.
        if (!popupWindow.isShowing() && !this.isFinishing()) {
            changeAlpahOfWindow(0.3f);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);

            // A background drawable is set so that outside touches and the back key can dismiss
            // the popup on platforms that require one for that.
            popupWindow.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Changes the alpha of the whole activity window: 0.3 dims it behind the popup, and 1.0
     * restores it on dismiss.
     */
    private void changeAlpahOfWindow(float f) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = f;
        params.height = LayoutParams.MATCH_PARENT;
        params.width = LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    private void closePopuWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Called through IMainCallback. Tag "account" runs the account filter chain and "home" the
     * password dialog; other tags do nothing, and args is not read.
     */
    @Override
    public void showDialog(String tag, Bundle args) {
        if (TextUtils.equals("account", tag)) {
            showAccountDialog();
        } else if (TextUtils.equals("home", tag)) {
            showForceUpdatePwdDialog();
        }
    }

    private void showAccountDialog() {
        // Runs only for a logged-in user whose stored account has personalData; otherwise the call
        // does nothing.
        if (AppBusinessByHttp.getInstance().isLogin()) {
            UserAccount account = AppStorageByFile.getInstance().getUserAccount();
            if (null != account && null != account.personalData) {
                filterChain.doFilter(account, this);
            }
        }
    }

    private void showForceUpdatePwdDialog() {
        UserAccount account = AppStorageByFile.getInstance().getUserAccount();
        // The dialog appears only when pwdStatus is "0". isForce, computed from pwdUpdateTime,
        // decides whether cancel also opens ModifyLoginPwd, while ok always opens it.
        if ((null != account) && (null != account.personalData) && (TextUtils.equals(account.personalData.pwdStatus, "0"))) {
            // 是否强制修改登录密码
            final boolean isForce = HJSUtil.isforceUpdate(account.personalData.pwdUpdateTime);
            this.dialog = DialogRechargeState.newInstance("提示",
                    "账户安全体系全新升级，更改您的登录密码可以为您的账户安全加固", false);

            this.dialog.setonListener(new OnListener() {
                @Override
                public void ok() {
                    Intent intent = new Intent(MainActivity.this, ModifyLoginPwd.class);
                    startActivity(intent);
                }

                @Override
                public void cancle() {
                    if (isForce) {
                        Intent intent = new Intent(
                                MainActivity.this, ModifyLoginPwd.class);
                        startActivity(intent);
                    }
                }
            });
            this.dialog.setCancelable(true);// 点击返回键可以取消对话框

            // A new dialog is built on every call and shown only while the activity is not
            // finishing, which avoids a fragment transaction on a closing activity.
            if (!this.dialog.isAdded() && !this.isFinishing()) {
                this.dialog.show(this.getFragmentManager(), "modifyPwdDialog");
            }

        }
    }

    /**
     * Declared as an inner class so it can call setTab. An ACTION_HOMEPAGE broadcast without
     * EXTRA_TAB passes null, which setTab ignores.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ACTION_HOMEPAGE")) {
                String tab = intent.getStringExtra("EXTRA_TAB");
                setTab(tab);
            }
        }

    }
}
