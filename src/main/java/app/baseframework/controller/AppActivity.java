package app.baseframework.controller;

import android.app.Activity;
import android.os.Bundle;

import app.baseframework.AppApplication;

/**
 * 所有Activity的基类：加载getLayoutResID()的布局，然后依次调用initView()和initData()。
 * <p/>
 * 同时负责程序锁：回到前台时交给AppApplication.checkGesture()，全部界面退到后台时记下上锁时间。
 */
public abstract class AppActivity extends Activity {
    /**
     * Activities of the app that are started and not yet stopped, shared with AppFragmentActivity.
     */
    static int startedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedCount++;
    }

    @Override
    protected void onResume() {
        super.onResume();
        onAppResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        onAppStop(this);
    }

    static void onAppResume(Activity activity) {
        ((AppApplication) activity.getApplication()).checkGesture(activity);
    }

    static void onAppStop(Activity activity) {
        startedCount--;
        // The last visible screen went away: the app is in the background from now on.
        if (startedCount <= 0) {
            startedCount = 0;
            AppApplication app = (AppApplication) activity.getApplication();
            app.appIsBackground = true;
            app.setLockTime(System.currentTimeMillis());
        }
    }

    /**
     * @return 界面的布局
     */
    public abstract int getLayoutResID();

    /**
     * 初始化控件
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();
}
