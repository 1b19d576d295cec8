package com.dorrobex.A6977052155909.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.baseframework.controller.AppActivity;

import com.dorrobex.A6977052155909.HJSApplication;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.BannerEntity;
import com.dorrobex.A6977052155909.data.UserCookie;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 启动界面:
 * <p/>
 * 判断是否第一次启动应用程序
 * <p/>
 * 加载广告牌
 * <p/>
 * 进入主界面
 */
public class LaunchActivity extends AppActivity implements View.OnClickListener {
    // 最大等待网络广告时间
    private static final int MAX_DEFLAUT = 1000;
    /**
     * How long a loaded ad stays on screen before moving on, in milliseconds.
     */
    private static final int MAX_ADV = 2000;

    private final int REQ_ADV = 100;
    private final int REQ_LOCK = 101;
    private final int REQ_LOGIN = 102;
    private final int REQ_GUIDE = 103;

    private final int SHOWADV = 1;
    private final int SHOWMAIN = 2;
    private final int SHOWLOCK = 3;
    private final int SHOWLOGIN = 4;

    private ImageView mIvLaunch;
    private BannerEntity mBannerEntity;
    private boolean isShowADV = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result decides the next screen. This activity stays alive until mainRunable
        // finishes it.
        switch (requestCode) {
            // The login page always follows the guide, whatever the guide's result.
            case REQ_GUIDE:
                Message msg = Message.obtain();
                msg.what = SHOWLOGIN;
                handler.sendMessage(msg);
                break;
            // Returning from the ad page repeats the routing in initData. A logged-in user with a
            // saved gesture password goes to the lock screen, a logged-in user without one goes to
            // main, and anyone else goes to login.
            case REQ_ADV:
                msg = Message.obtain();
                msg.what = SHOWMAIN;
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    UserCookie cookie = AppStorageByFile.getInstance().getUserCookie();
                    if (cookie != null && !TextUtils.isEmpty(cookie.userGesturePassword)) {
                        msg.what = SHOWLOCK;
                    }
                } else {
                    msg.what = SHOWLOGIN;
                }
                handler.sendMessage(msg);
                break;
            case REQ_LOCK:
                if (resultCode == Activity.RESULT_OK) {
                    HJSApplication app = (HJSApplication) getApplication();
                    app.appIsBackground = false;
                }
                // Main opens whether or not the gesture check succeeded. Only success clears the
                // background flag.
                deleyLaunchMain(1);
                break;
            case REQ_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    HJSApplication app = (HJSApplication) getApplication();
                    app.appIsBackground = false;
                    deleyLaunchMain(1);
                } else {
                    // A cancelled login reopens itself, so the app cannot move past this screen
                    // without logging in.
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REQ_LOGIN);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed routing message and any pending mainRunable, so MainActivity is not
        // started after this screen is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen. While an ad is showing, it only moves main to 1000 ms
        // from now.
        if (isShowADV) {
            deleyLaunchMain(MAX_DEFLAUT);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.launch;
    }

    @Override
    public void initView() {
        mIvLaunch = (ImageView) findViewById(R.id.iv_launch);
        mIvLaunch.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Both first-start flags must be false to skip the guide. If either is set, the user goes
        // through GuidePageActivity first.
        if (!AppStoreByConfig.getInstance().getAppFirstStart() && !AppStoreByConfig.getInstance().getAppFirstStartV255()) {
            mBannerEntity = AppStorageByFile.getInstance().getAdvertisement();
            Message msg = Message.obtain();
            // 有广告界面
            if (mBannerEntity != null && !TextUtils.isEmpty(mBannerEntity.img)) {
                msg.what = SHOWADV;
                isShowADV = true;
            } else {// 没有广告界面
                msg.what = SHOWMAIN;
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    UserCookie cookie = AppStorageByFile.getInstance().getUserCookie();
                    if (cookie != null && !TextUtils.isEmpty(cookie.userGesturePassword)) {
                        msg.what = SHOWLOCK;
                    }
                } else {
                    msg.what = SHOWLOGIN;
                }
            }
            // Routing waits 1000 ms whichever branch was taken.
            handler.sendMessageDelayed(msg, MAX_DEFLAUT);
        } else {
            Intent intent = new Intent(this, GuidePageActivity.class);
            startActivityForResult(intent, REQ_GUIDE);
        }

        // Location is uploaded only for logged-in users. The download service starts on every
        // launch.
        if (AppBusinessByHttp.getInstance().isLogin()) {
            Intent intent = new Intent(this, LocationService.class);
            startService(intent);
        }

        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("plugin_classic", "plugin_main");
        startService(intent);
    }

    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOWADV:
                    // Reached only when initData saw a non-empty image, so mBannerEntity is set
                    // here.
                    loadAder(LaunchActivity.this, mBannerEntity.img);
                    break;
                case SHOWMAIN:
                    deleyLaunchMain(3);
                    break;
                case SHOWLOCK:
                    Intent intent = new Intent(LaunchActivity.this,
                            VerifyGesturePasswordActivity.class);
                    startActivityForResult(intent, REQ_LOCK);
                    break;
                case SHOWLOGIN:
                    intent = new Intent(LaunchActivity.this, LoginActivity.class);
                    startActivityForResult(intent, REQ_LOGIN);
                    break;
                default:
                    deleyLaunchMain(1);
                    break;
            }
        }
    };

    /**
     * 延迟跳转到主膜板
     */
    private void deleyLaunchMain(int delayMillis) {
        handler.removeCallbacks(mainRunable);
        handler.postDelayed(mainRunable, delayMillis);
    }

    private Runnable mainRunable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(LaunchActivity.this, MainActivity.class));
            finish();
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_launch:
                // Taps do nothing without an ad link. Cancelling mainRunable stops the timed jump
                // from firing over the ad page, and that page's result resumes routing through
                // REQ_ADV.
                if (mBannerEntity == null || TextUtils.isEmpty(mBannerEntity.url)) {
                    return;
                }
                handler.removeCallbacks(mainRunable);
                launchAdv();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到广告详情
     */
    private void launchAdv() {
        Intent webIntentew = new Intent(this, WebFrame.class);
        webIntentew.putExtra("url", mBannerEntity.url);
        webIntentew.putExtra("title", mBannerEntity.info);
        startActivityForResult(webIntentew, REQ_ADV);
    }

    /**
     * 下载广告图片
     */
    private void loadAder(Activity activity, String uri) {
        // A failed image load moves on at once, while a loaded one stays for MAX_ADV. Returning
        // false leaves Glide to set the image or error state itself.
        Glide.with(activity).load(uri)
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception e, String model,
                                               Target<GlideDrawable> target, boolean isFirstResource) {
                        deleyLaunchMain(1);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource,
                                                   String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        deleyLaunchMain(MAX_ADV);
                        return false;
                    }
                }).crossFade().into(mIvLaunch);
    }
}
