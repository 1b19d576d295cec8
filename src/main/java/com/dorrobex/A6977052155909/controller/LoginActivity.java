/*
 * Runs the phone-number login and registration screen, swapping fragments inside
 * R.id.fragment_contain while mContent tracks the visible one. The fragments call back through
 * queryAccount, the two login overloads, register and switchFragment; queryAccount picks password
 * login, code login or registration from the server's answer. A successful login or registration
 * starts getAccountInfo, which fetches two account records in parallel on worker threads and posts
 * the outcome to the main-thread handler. The handler then opens the offline screen, the gesture
 * password screen or the password-change dialog, or finishes with RESULT_OK. On first launch a
 * privacy dialog must be closed before the phone-state permission is requested.
 */
package com.dorrobex.A6977052155909.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import app.baseframework.AppApplication;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.controller.TimeOutProgressDialog;
import app.baseframework.data.HttpResponse;
import app.baseframework.data.HundsunBaseEntity;
import app.baseframework.data.HundsunResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.HJSExceptionUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.ILoginOrRegisterCallback;
import com.dorrobex.A6977052155909.data.HundsunAccountEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.data.UserCookie;
import com.dorrobex.A6977052155909.data.VerifyAccountEntity;
import com.dorrobex.A6977052155909.dialog.DialogBuy;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.dorrobex.A6977052155909.model.HundsunAPI;
import com.dorrobex.A6977052155909.utils.ACache;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.CrownDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 登录界面
 *
 */
public class LoginActivity extends AppFragmentActivity implements ILoginOrRegisterCallback {
    /**
     * Intent extra key read by showOldView; its value "true" opens the old login fragment and
     * "false" the old register fragment.
     */
    public static final String TAG_ACT = "tag";
    private TextView mTvTitle;
    private TextView mTvGo;
    /**
     * The fragment now on screen, compared by identity in onBackPressed, the handler and
     * switchFragment to decide navigation, so every fragment change must update it.
     */
    private Fragment mContent;
    private LoginFragment mLoginFragment;
    private RegisterFragment mRegisterFragment;
    private LoginOrRegisterFragment mLoginOrRegisterFragment;
    private LoginFragment2 mLoginFragment2;
    private RegisterFragment2 mRegisterFragment2;
    private LoginOfPwdFragment     mLoginOfPwdFragment;
    private TimeOutProgressDialog  progressDialog;
    private DialogBuy forceUpdateDialog;// 密码强修改对话框
    /**
     * Distinct msg.what codes for the handler; worker threads post only these, so all UI work and
     * dialog changes happen on the main thread.
     */
    private final int MSG_SUCESSED = 17;
    private final int MSG_FAILED = 18;
    private final int MSG_DIALOG_SHOW = 19;
    private final int MSG_DIALOG_CLOSED = 20;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_SUCESSED: {
                    // getAccountInfo puts 1 in arg1 for a registration and 0 for a login, and the
                    // account object in obj.
                    boolean isRegister = msg.arg1 == 1;
                    UserAccount userAccount = (UserAccount) msg.obj;

                    // Missing account data logs out and returns, leaving this screen open. An
                    // offline user ("1") goes to AccountInvestB2COffline, clearing the
                    // task top, and returns without setting a result.
                    if (userAccount ==null || userAccount.personalData == null) {
                        AppBusinessByHttp.getInstance().logout(false);
                        return;
                    }else if(TextUtils.equals(userAccount.personalData.user_offline, "1")){
                        Intent intent = new Intent(LoginActivity.this, AccountInvestB2COffline.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        return;
                    }

                    // A new registration always opens the gesture password screen, whereas a login
                    // opens it only if isShowGesturePassword says so.
                    if (isRegister) {
                        Intent intent = new Intent(LoginActivity.this, GesturePasswordActivity.class);
                        startActivity(intent);
                    } else {
                        // A pwdStatus of "0" stops here and shows the password-change dialog; that
                        // dialog's buttons finish the screen themselves without setting RESULT_OK.
                        if (userAccount != null && userAccount.personalData != null
                                && TextUtils.equals("0",userAccount.personalData.pwdStatus)){
                            showforceUpdateDialog(userAccount.personalData.pwdUpdateTime);
                            return;
                        }else{
                            if (AppBusinessByHttp.getInstance().isShowGesturePassword()) {
                                Intent intent = new Intent(LoginActivity.this, GesturePasswordActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                    // Reached only when no redirect returned early above, so the caller gets
                    // RESULT_OK for a normal login or registration.
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                }
                case MSG_FAILED: {
                    String errorMsg = (String) msg.obj;
                    int errorCode = msg.arg1;
                    // 10001 resets the code-login fragment and steps back to the phone-entry
                    // fragment before logging out; 20001 hands the message to the application's
                    // apiShutDown and logs out; any other code only shows the message as a toast.
                    if (errorCode == 10001) {
                        if(mContent == mLoginFragment2){
                            mLoginFragment2.resetAllView();
                            onBackPressed();
                        }
                        AppBusinessByHttp.getInstance().logout(false);
                    } else if (errorCode == 20001) {
                        ((AppApplication) getApplication()).apiShutDown(LoginActivity.this, errorMsg);
                        AppBusinessByHttp.getInstance().logout(false);
                    } else {
                        AppUtils.showToast(LoginActivity.this, errorMsg);
                    }
                    break;
                }
                case MSG_DIALOG_SHOW: {
                    // The isShowing checks make repeated show or close messages harmless, such as
                    // the close that onPause sends after a worker has already closed the dialog.
                    if (progressDialog != null && !progressDialog.isShowing()){
                        progressDialog.show();
                    }
                    break;
                }
                case MSG_DIALOG_CLOSED: {
                    if (progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onPause() {
        // The close goes through the handler rather than being called directly, so it runs after
        // any show message already in the queue.
        handler.sendEmptyMessage(MSG_DIALOG_CLOSED);
        if (forceUpdateDialog != null && forceUpdateDialog.isAdded()) {
            forceUpdateDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog = null;
        }
        if (forceUpdateDialog != null) {
            forceUpdateDialog = null;
        }
        // Drops queued result messages so none run after destruction; nulling the handler makes
        // the worker's callbacks skip posting.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    /**
     * Leaves the screen by launching the home screen and finishing, instead of returning to the
     * previous activity.
     */
    private void checkLoginOverdue() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back from a first-level fragment (the phone-entry chooser or the old login or register
        // fragment) leaves the app; from any deeper fragment it returns to the chooser and
        // restores its title.
        if (mContent == mLoginOrRegisterFragment || mContent == mLoginFragment || mContent == mRegisterFragment) {
            checkLoginOverdue();
        } else {
            switchContent(mContent,mLoginOrRegisterFragment);
            mTvTitle.setText("登录/注册");
        }
    }
    @Override
    public int getLayoutResID() {
        return R.layout.login;
    }

    /**
     * Request code passed to requestPermissions for READ_PHONE_STATE.
     */
    private final int PERMISSION_REQUEST = 2561;

    @Override
    public void initView() {
        AppHeader header = new AppHeader(this, "登录/注册", false);
        mTvTitle = header.getTitle();
        /*去掉header背景的分割线*/
        header.getLine().setVisibility(View.GONE);
        /*添加新的fragment*/
        mLoginOrRegisterFragment = new LoginOrRegisterFragment();
        // The chooser is installed with replace and put on the back stack; later switches go
        // through switchContent, which hides and shows fragments instead.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_contain,mLoginOrRegisterFragment,"LoginOrRegisterFragment").addToBackStack(null)
                .commitAllowingStateLoss();
        mContent = mLoginOrRegisterFragment;

        // The timeout listener dismisses the dialog only when the activity is finishing; otherwise
        // the dialog stays until a MSG_DIALOG_CLOSED message arrives.
        progressDialog = new TimeOutProgressDialog(this);
        progressDialog.setTimeOut(0L, new TimeOutProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut() {
                if (isFinishing()){
                    progressDialog.dismiss();
                }
            }
        });
        // 首次进入先展示隐私协议,同意后再申请权限
        if (!getApplicationContext().getSharedPreferences("IS_SHOW_PRIVATE", 0).getBoolean("IS_SHOW_PRIVATE", false)) {
            // The IS_SHOW_PRIVATE flag stays false until the privacy dialog's close button is
            // pressed, so the dialog comes back on every entry until then and the permission
            // request waits for it.
            showPrivateWindow();
        } else {
            requestHJPermission();
        }
    }

    /**
     * Requests READ_PHONE_STATE on API 23 and above when either ContextCompat or PermissionChecker
     * reports it as not granted; below API 23, or when both report it granted, nothing is
     * requested.
     */
    private void requestHJPermission(){
        if (Build.VERSION.SDK_INT >= 23 && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_PHONE_STATE},PERMISSION_REQUEST);
        }
    }

    /**
     * Builds a non-cancelable dialog holding a JavaScript-enabled WebView; its close button is the
     * only place the IS_SHOW_PRIVATE flag is saved, and it then asks for the permission.
     */
    private void showPrivateWindow(){
        final CrownDialog crownDialog = new CrownDialog(this, R.layout.dialog_private_app_main, 0.9, 0.9);
        View root = crownDialog.getView();

        WebView wb_private = (WebView) root.findViewById(R.id.wb_private_app_main);
        wb_private.getSettings().setJavaScriptEnabled(true);
        wb_private.loadUrl("https://www.company.example/wechat/concat/privacy");
        wb_private.setWebViewClient(new WebViewClient(){

            @Override

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        Button bt_close = (Button) root.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crownDialog.dismiss();
                SharedPreferences sp = getApplicationContext().getSharedPreferences("IS_SHOW_PRIVATE", 0);
                sp.edit().putBoolean("IS_SHOW_PRIVATE", true).commit();
                requestHJPermission();
            }
        });
        crownDialog.show();
        crownDialog.setCancelable(false);

    }
    @SuppressLint("ResourceType")
    private void showOldView(AppHeader header) {
        header.getLine().setVisibility(View.VISIBLE);
        mTvGo = (TextView) header.showTextViewBtn("登录");
        mTvGo.setTextColor(getResources().getColor(R.color.textview_color_red6));
        mLoginFragment = new LoginFragment();
        mRegisterFragment = new RegisterFragment();
        mTvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContent == mLoginFragment) {
                    showTitle(false);
                    switchContent(mContent, mRegisterFragment);
                } else {
                    showTitle(true);
                    switchContent(mContent, mLoginFragment);
                }
            }
        });

        boolean showLoginView = true;
        String tag = getIntent().getStringExtra(TAG_ACT);
        if (TextUtils.equals(tag, "true")) {
            showLoginView = true;
        } else if (TextUtils.equals(tag, "false")) {
            showLoginView = false;
        }
        showTitle(showLoginView);
        if (showLoginView) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_contain, mLoginFragment, "login").commitAllowingStateLoss();
            mContent = mLoginFragment;
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_contain, mRegisterFragment, "register").commitAllowingStateLoss();
            mContent = mRegisterFragment;
        }
    }

    @Override
    public void initData() {
    }

    /**
     * On the login view the header button reads "注册" and is visible; on the register view it is
     * hidden, so there the user switches back through switchFragment.
     */
    private void showTitle(boolean showLoginView) {
        if (showLoginView) {
            mTvTitle.setText("登录");
            mTvGo.setText("注册");
            mTvGo.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setText("注册");
            mTvGo.setText("登录");
            mTvGo.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing if the target is already current or the activity is finishing; otherwise it
     * hides the old fragment and adds the target the first time, or shows it if it was already
     * added, so fragments keep their state between switches. These transactions are not on the
     * back stack, so onBackPressed handles back navigation itself.
     */
    public void switchContent(Fragment from, Fragment to) {
        if (mContent != to && !isFinishing()) {
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.fragment_contain, to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 安全原因显示密码过期提示
     */
    private void showforceUpdateDialog(final String pwdUpdateTime) {
        forceUpdateDialog = DialogBuy.newInstance("提示", "立即更改密码",
                "账户安全体系全新升级，更改您的登录密码可以为您的账户安全加固");
        forceUpdateDialog.setonListener(new OnListener() {
            @Override
            public void ok() {
                Intent intent = new Intent(LoginActivity.this, ModifyLoginPwd.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void cancle() {
                if(HJSUtil.isforceUpdate(pwdUpdateTime)){
                    Intent intent = new Intent(LoginActivity.this, ModifyLoginPwd.class);
                    startActivity(intent);
                    finish();
                }else{
                    if (AppBusinessByHttp.getInstance().isShowGesturePassword()) {
                        Intent intent = new Intent(LoginActivity.this, GesturePasswordActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });
        if(HJSUtil.isforceUpdate(pwdUpdateTime)){
            forceUpdateDialog.setCancelable(false);
        }else{
            forceUpdateDialog.setCancelable(true);
        }
        if (!forceUpdateDialog.isAdded() && !isFinishing()) {
            // Shown through the platform fragment manager, not the support one used for the
            // content fragments; the isAdded check stops a second copy being shown.
            forceUpdateDialog.show(getFragmentManager(),"modifyPwdDialog");
        }
    }

    // 获取账号信息
    protected void getAccountInfo(final boolean isRegister) {
        Thread workThread = new Thread(new Runnable() {
            @Override
            public void run() {
                fetchCacheAccount(new AccountCallback() {
                    @Override
                    public void onSucessed(HundsunAccountEntity hundsunAccount, UserAccount userAccount) {
                        // A success is dropped once the activity is finishing, while a failure is
                        // still posted as long as the handler exists.
                        if (handler != null && !isFinishing()){
                            handler.sendEmptyMessage(MSG_DIALOG_CLOSED);
                            Message message = handler.obtainMessage();
                            message.what = MSG_SUCESSED;
                            message.obj = userAccount;
                            message.arg1 = isRegister ? 1 : 0;
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if (handler != null){
                            handler.sendEmptyMessage(MSG_DIALOG_CLOSED);
                            Message message = handler.obtainMessage();
                            message.what = MSG_FAILED;
                            message.obj = errorMsg;
                            message.arg1 = errorCode;
                            handler.sendMessage(message);
                        }
                    }
                });
                Intent intent = new Intent(LoginActivity.this, LocationService.class);
                startService(intent);

            }
        });
        workThread.start();
    }

    /**
     * 获取缓存用户信息
     *
     * @param callback
     */
    private void fetchCacheAccount(AccountCallback callback) {
        ExecutorService executor = Executors.newCachedThreadPool();
        // Each callable counts down once after its cache read or network fetch returns, so the
        // await below waits for both, up to 30 seconds.
        final CountDownLatch countDownLatch = new CountDownLatch(2);
        final ACache cache = ACache.get(this);
        Callable<HttpResponse<UserAccount>> userAcountCallable = new Callable<HttpResponse<UserAccount>>() {
            @Override
            public HttpResponse<UserAccount> call() throws Exception {
                HttpResponse<UserAccount> response =
                        (HttpResponse<UserAccount>) cache.getAsObject("B2CAccountInfo");
                if (response != null) {
                    countDownLatch.countDown();
                } else {
                    response = AppBusinessByHttp.getInstance().accountInfo();
                    cache.put("B2CAccountInfo", response, 5);
                    countDownLatch.countDown();
                }
                return response;
            }
        };
        Callable<HundsunResponse<HundsunAccountEntity>> hundsunAccountCallable = new Callable<HundsunResponse<HundsunAccountEntity>>() {
            @Override
            public HundsunResponse<HundsunAccountEntity> call() throws Exception {
                HundsunResponse<HundsunAccountEntity> response =
                        (HundsunResponse<HundsunAccountEntity>) cache.getAsObject("FSAccountInfo");
                if (response != null) {
                    countDownLatch.countDown();
                } else {
                    response = HundsunAPI.getInstance().accountInfo();
                    cache.put("FSAccountInfo", response, 5);
                    countDownLatch.countDown();
                }
                return response;
            }
        };
        Future<HttpResponse<UserAccount>> futureUserAcount = executor.submit(userAcountCallable);
        Future<HundsunResponse<HundsunAccountEntity>> futureHundsunAccount = executor.submit(hundsunAccountCallable);
        // shutdown lets the two submitted tasks finish but frees the pool's threads once they end;
        // a new pool is created on every call.
        executor.shutdown();
        UserAccount userAccount = null;
        HundsunAccountEntity hundsunAccount = null;
        String errorMsg = "服务繁忙,稍后再试";
        int errorCode = -1;
        boolean isSucceed = false;

        try {
            countDownLatch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            isSucceed = false;
            errorMsg = HJSExceptionUtils.getErrorMsg(e);
        }

        try {
            // get waits for the task to finish even if the latch wait timed out, and any exception
            // thrown inside the task surfaces here and becomes the failure message.
            HttpResponse<UserAccount> userAccountResponse = futureUserAcount.get();
            if (userAccountResponse != null) {
                if (userAccountResponse.retCode != 200) {
                    errorMsg = userAccountResponse.retMsg;
                    errorCode = userAccountResponse.retCode;
                    isSucceed = false;
                }
                if (userAccountResponse.ret != null) {
                    userAccount = userAccountResponse.ret;
                    AppStorageByFile.getInstance().writeUserAccount(userAccount);
                    isSucceed = true;
                }
            }
        } catch (Exception e) {
            isSucceed = false;
            errorMsg = HJSExceptionUtils.getErrorMsg(e);
        }

        try {
            // The second record is optional: it is saved only when the call reports success, has a
            // result and its code is not "ETS-5BP0000", and any failure here never changes
            // isSucceed.
            HundsunResponse<HundsunAccountEntity> hundsunAccountResponse = futureHundsunAccount.get();
            if (hundsunAccountResponse != null && hundsunAccountResponse.success) {
                HundsunBaseEntity result = hundsunAccountResponse.result;
                if (hundsunAccountResponse.result != null &&
                        !TextUtils.equals("ETS-5BP0000", result.code)) {
                    hundsunAccount = hundsunAccountResponse.result;
                    AppStorageByFile.getInstance().writeHundsunAccount(hundsunAccount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, HJSExceptionUtils.getErrorMsg(e));
        }

        if (isSucceed) {
            callback.onSucessed(hundsunAccount, userAccount);
        } else {
            callback.onFailed(errorCode, errorMsg);
        }
    }

    /**
     * fetchCacheAccount calls exactly one of these methods per fetch, on the worker thread that
     * ran it, so implementations must post to the handler before touching the UI.
     */
    public interface AccountCallback {
        public void onSucessed(HundsunAccountEntity hundsunAccount, UserAccount userAccount);

        public void onFailed(int errorCode, String errorMsg);
    }

    @Override
    public void queryAccount(final String tel) {
        new AppAsyncTask<HttpResponse<VerifyAccountEntity>>(this, true, true) {
            @Override
            public HttpResponse<VerifyAccountEntity> getData() {
                return AppBusinessByHttp.getInstance().verifyAccount(tel);
            }

            @Override
            public void onSucceed(HttpResponse<VerifyAccountEntity> response) {
                if (response == null || response.ret == null){return;}
                VerifyAccountEntity entity = response.ret;
                if (TextUtils.equals(entity.isReg, "1")){
                    if (TextUtils.equals(entity.isPwd,"1")){
                        mTvTitle.setText("登录");
                        mLoginOfPwdFragment = LoginOfPwdFragment.newInstance(tel);
                        switchContent(mContent,mLoginOfPwdFragment);
                    } else {
                        mTvTitle.setText("登录");
                        mLoginFragment2 = LoginFragment2.newInstance(tel,0L,false);
                        switchContent(mContent,mLoginFragment2);
                    }
                }else {
                    mTvTitle.setText("注册");
                    mRegisterFragment2 = RegisterFragment2.newInstance(tel,0L,false);
                    switchContent(mContent, mRegisterFragment2);
                }
            }
        };
    }

    @Override
    public void login(final String tel, final String pwd,final String vCode) {
        new AppAsyncTask<HttpResponse<UserCookie>>(this, true, true) {
            @Override
            public void onPreExecute() {
                handler.sendEmptyMessage(MSG_DIALOG_SHOW);
            }

            @Override
            public HttpResponse<UserCookie> getData() {
                return AppBusinessByHttp.getInstance().setLoginPwd(tel,vCode,pwd);
            }

            @Override
            public void onSucceed(HttpResponse<UserCookie> userCookieHttpResponse) {
                AppStoreByConfig.getInstance().putDeviceAccounts(tel);
                mLoginFragment2.resetCountDown();
                getAccountInfo(false);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                mLoginFragment2.resetCountDown();
                handler.sendEmptyMessage(MSG_DIALOG_CLOSED);
                super.onFail(errorCode, errorMsg);
            }
        };
    }

    @Override
    public void login(final String phone, final String password) {
        new AppAsyncTask<HttpResponse<UserCookie>>(this, true, true) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                handler.sendEmptyMessage(MSG_DIALOG_SHOW);
            }

            @Override
            public HttpResponse<UserCookie> getData() {
                return AppBusinessByHttp.getInstance().login(phone, password);
            }

            @Override
            public void onSucceed(HttpResponse<UserCookie> result) {
                AppStoreByConfig.getInstance().putDeviceAccounts(phone);
                getAccountInfo(false);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                handler.sendEmptyMessage(MSG_DIALOG_CLOSED);
            }
        };
    }

    @Override
    public void register(final String phone, final String smsCode, final String pwd, final String inviteCode) {
        new AppAsyncTask<HttpResponse<UserCookie>>(this, true, true) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                handler.sendEmptyMessage(MSG_DIALOG_SHOW);
            }

            @Override
            public HttpResponse<UserCookie> getData() {
                return AppBusinessByHttp.getInstance().register(phone, smsCode, pwd, inviteCode);
            }

            @Override
            public void onSucceed(HttpResponse<UserCookie> result) {
                AppStoreByConfig.getInstance().putDeviceAccounts(phone);
                getAccountInfo(true);
                mRegisterFragment2.resetCountDown();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                mRegisterFragment2.resetCountDown();
                handler.sendEmptyMessage(MSG_DIALOG_CLOSED);
                super.onFail(errorCode, errorMsg);
            }
        };
    }

    @Override
    public void switchFragment() {
        Fragment loginFragment = getSupportFragmentManager().findFragmentByTag("login");
        Fragment registerFragment = getSupportFragmentManager().findFragmentByTag("register");
        if (mContent == loginFragment) {
            showTitle(false);
            if (registerFragment == null && !isFinishing()) {
                registerFragment = new RegisterFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_contain, registerFragment, "register").commitAllowingStateLoss();
                mContent = registerFragment;
            } else {
                switchContent(mContent, registerFragment);
            }
        } else {
            showTitle(true);
            if (loginFragment == null && !isFinishing()) {
                loginFragment = new LoginFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_contain, loginFragment, "login").commitAllowingStateLoss();
                mContent = loginFragment;
            } else {
                switchContent(mContent, loginFragment);
            }
        }
    }

}
