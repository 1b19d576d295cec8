package com.dorrobex.A6977052155909;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.baseframework.AppApplication;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.controller.LaunchActivity;
import com.dorrobex.A6977052155909.controller.LoginActivity;
import com.dorrobex.A6977052155909.controller.VerifyGesturePasswordActivity;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.UserCookie;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;

/**
 * 应用程序：初始化存储和网络，提供程序锁（手势密码）、登录过期和接口关闭的处理。
 */
public class HJSApplication extends AppApplication {
    /**
     * When the app last went to the background; 0 until it first does.
     */
    private long lockTime;

    @Override
    public void initAppForAll() {
        AppStorageByFile.getInstance().init(this);
        AppStoreByConfig.getInstance().init(this);
    }

    @Override
    public void initApp() {
        AppBusinessByHttp.getInstance().init(this);
    }

    @Override
    public long getLockTime() {
        return lockTime;
    }

    @Override
    public void setLockTime(long curTime) {
        lockTime = curTime;
    }

    /**
     * 从后台回到前台超过Constant.LOCK_TIME，并且设置了手势密码时，打开手势解锁界面。
     * 启动时的解锁由LaunchActivity负责。
     */
    @Override
    public void checkGesture(Activity activity) {
        if (!appIsBackground || lockTime == 0
                || activity instanceof LaunchActivity || activity instanceof VerifyGesturePasswordActivity) {
            return;
        }
        appIsBackground = false;
        UserCookie cookie = AppStorageByFile.getInstance().getUserCookie();
        if (System.currentTimeMillis() - lockTime > Constant.LOCK_TIME
                && cookie != null && !TextUtils.isEmpty(cookie.userGesturePassword)) {
            activity.startActivity(new Intent(activity, VerifyGesturePasswordActivity.class));
        }
    }

    @Override
    public void loginOverdue(Activity activity, String message) {
        AppUtils.showToast(activity, message);
        AppBusinessByHttp.getInstance().logout(true);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("login_overdue", true);
        activity.startActivity(intent);
    }

    @Override
    public void apiShutDown(Activity activity, String message) {
        AppUtils.showToast(activity, message);
    }
}
