/*
 * Base Application that splits startup by process. initAppForAll runs in every process, while
 * share setup, analytics setup and then initApp run only in the main process. Subclasses also
 * supply the lock-time, gesture-check, login-expiry and API-shutdown hooks that other framework
 * classes call, for example AppAsyncTask on its error codes.
 */
package app.baseframework;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import app.baseframework.utils.AppUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umengshare.UmengShare;

public abstract class AppApplication extends Application {
    /**
     * Starts true; nothing in this class changes it.
     */
    public boolean appIsBackground = true;

    @Override
    public void onCreate() {
        super.onCreate();

        initAppForAll();

        String packageName = this.getPackageName();
        String curProcessName = AppUtils.getCurProcessName(getApplicationContext());
        // The main process is the one named after the package. An empty name, which means the
        // current process name could not be found, is treated as the main process too.
        if (TextUtils.isEmpty(curProcessName) || packageName.equals(curProcessName)) {
            //初始化友盟分享
            UmengShare.init(this);

            //初始化友盟统计分析
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.updateOnlineConfig(getApplicationContext());
            AnalyticsConfig.enableEncrypt(true);           //数据传输加密
            MobclickAgent.setDebugMode(!AppUtils.isRelease(getApplicationContext()));   //如果不是release版本就开启调试模式

            initApp();
        }
    }

    /**
     * 得到程序锁上锁的时间
     */
    public abstract long getLockTime();

    /**
     * 设置程序锁上锁的时间
     *
     * @param curTime
     */
    public abstract void setLockTime(long curTime);

    /**
     * 检查手势密码
     *
     * @param activity
     */
    public abstract void checkGesture(Activity activity);

    /**
     * 服务端返回用户登录过期时调用
     *
     * @param activity
     * @param message
     */
    public abstract void loginOverdue(Activity activity, String message);

    /**
     * 服务端返回接口关闭时调用
     *
     * @param activity
     * @param message
     */
    public abstract void apiShutDown(Activity activity, String message);

    /**
     * 主进程启动时需要初始化的方法放在这里
     */
    public abstract void initApp();

    /**
     * 每个进程都需要初始化的方法放在这里
     */
    public abstract void initAppForAll();

}
