/*
 * Runs a subclass's getData on a background thread and turns the result into one success or
 * failure callback on the main thread. The constructor shows an optional progress dialog, hides
 * the keyboard and starts the task at once, so creating an instance is all a caller does.
 * doInBackground inspects HttpResponse, ListResponse and HundsunResponse results to set isSucceed,
 * errorCode and errorMsg, and maps exceptions to network messages. onPostExecute reads those
 * fields, closes the dialog and calls onSucceed or onFail.
 */
package app.baseframework.controller;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import app.baseframework.AppApplication;
import app.baseframework.data.HttpResponse;
import app.baseframework.data.HundsunBaseEntity;
import app.baseframework.data.HundsunResponse;
import app.baseframework.data.ListResponse;
import app.baseframework.model.NetWorkRequestException;
import app.baseframework.utils.AppUtils;

import com.growingio.android.sdk.agent.VdsAgent;

import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * 开启后台下载数据的线程，支持HttpResponse、ListResponse和HundsunResponse返回值，并提供了onSucceed()和onFail()两个回调函数。
 *
 * @param <Result>
 */
public abstract class AppAsyncTask<Result> extends AsyncTask<Void, Void, Result> {
    private Activity activity;
    private boolean isSucceed;
    /**
     * errorCode and errorMsg are written on the background thread and read in onPostExecute;
     * AsyncTask makes those writes visible to the main thread.
     */
    private int errorCode;
    private String errorMsg;
    private Dialog dialog;
    private boolean isShowDialog;
    private boolean isShowToast;

    /**
     * Must be called on the main thread, since AsyncTask.execute requires it; each instance runs
     * only once.
     */
    public AppAsyncTask(Activity activity, boolean isShowDialog, boolean isShowToast) {
        this.activity = activity;
        this.isShowDialog = isShowDialog;
        this.isShowToast = isShowToast;

        //判断是否显示对话框
        if (isShowDialog) {
            dialog = AppUtils.showProgressDialog(activity);
        }
        AppUtils.hideInput(activity);

        execute();
    }

    /**
     * 需要子类提供需要的数据
     *
     * @return
     */
    public abstract Result getData();


    /**
     * 当后台数据下载完成时调用，这时的线程属于主线程，可以将数据返回到界面上
     *
     * @param data 需要显示的数据
     */
    public abstract void onSucceed(Result data);

    /**
     * 默认的回调函数在isShowToast为true时弹出Toast提示错误信息，如果不需要，可以覆盖此函数
     * <p/>
     * 错误码为10001时调用loginOverdue()，为20001时调用apiShutDown()
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息可以显示在界面上
     */
    public void onFail(int errorCode, String errorMsg) {

        // These two codes go to the Application hooks instead of a toast, whatever isShowToast is.
        // The activity's Application must be an AppApplication or the cast fails.
        if (errorCode == 10001) {
            ((AppApplication) activity.getApplication()).loginOverdue(activity, errorMsg);

        } else if (errorCode == 20001) {

            ((AppApplication) activity.getApplication()).apiShutDown(activity, errorMsg);

        } else if (isShowToast) {
            //弹toast提示
            AppUtils.showToast(activity, errorMsg);
        }
    }

    @Override
    protected Result doInBackground(Void... params) {
        Result data = null;
        try {
            data = getData();

            // Success is assumed first and only the checks below clear it, so a null result with
            // no exception reaches onSucceed(null).
            isSucceed = true;

            if (data instanceof HttpResponse) {

                HttpResponse temp = (HttpResponse) data;
                //判断是否返回成功
                if (temp.retCode != 200) {
                    isSucceed = false;
                    errorMsg = temp.retMsg;
                    errorCode = temp.retCode;

                }

            }

            if (data instanceof ListResponse) {

                ListResponse temp = (ListResponse) data;
                //判断是否返回成功
                if (temp.retCode != 200) {
                    isSucceed = false;
                    errorMsg = temp.retMsg;
                    errorCode = temp.retCode;

                }

            }

            if (data instanceof HundsunResponse) {
                HundsunResponse temp = (HundsunResponse) data;
                if (temp.success) {
                    // A successful HundsunResponse whose result is not a HundsunBaseEntity stays a
                    // success. An entity with any code other than "ETS-5BP0000" fails with
                    // errorCode -1.
                    if (temp.result instanceof HundsunBaseEntity) {
                        HundsunBaseEntity hundsunBaseEntity = (HundsunBaseEntity) temp.result;
                        //判断是否返回成功
                        if (!"ETS-5BP0000".equals(hundsunBaseEntity.code)) {
                            isSucceed = false;
                            errorMsg = hundsunBaseEntity.message;
                            errorCode = -1;
                        }
                    }
                } else {
                    //返回失败
                    isSucceed = false;
                    errorMsg = temp.reason;
                    errorCode = temp.code;
                }
            }
        } catch (Exception e) {
            // errorCode is not set here, so a thrown exception reports 0. For example, a
            // NetWorkRequestException gives onFail(0, its retry message).
            isSucceed = false;
            errorMsg = getErrorMsg(e);
            data = null;

        }

        return data;
    }

    /**
     * Checks only the exception type and its direct cause; deeper causes fall to the generic
     * message.
     */
    private String getErrorMsg(Exception e) {
        if (e instanceof NetWorkRequestException) {
            return "网络不给力，请稍后重试";
        } else if (e.getCause() instanceof UnknownHostException) {
            return "网络不给力，请稍后再试";
        } else if (e.getCause() instanceof ConnectException) {
            return "网络不给力，请稍后再试";
        } else {
            return "网络不给力";
        }
    }

    @Override
    protected void onPostExecute(Result data) {
        // A missing or finishing activity ends here: the dialog is dismissed, and neither
        // onSucceed nor onFail runs.
        if (activity == null || activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
            return;
        }
        // The dialog was created only when isShowDialog was true, so both conditions guard the
        // dismiss.
        if (isShowDialog && dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        if (isSucceed) {
            onSucceed(data);

        } else {
            onFail(errorCode, errorMsg);

        }

        //如果不是正式发布版本，弹出模拟环境的提示信息
        if (AppUtils.isRelease(activity) == false && data instanceof HttpResponse) {
            HttpResponse temp = (HttpResponse) data;
            boolean isShowMsg = false;
            if (!TextUtils.isEmpty(temp.retMsg)
                    && (temp.retMsg.indexOf("模拟验证码") != -1
                    || temp.retMsg.indexOf("模拟环境") != -1
                    || temp.retMsg.indexOf("短信发送成功") != -1)) {
                isShowMsg = true;
            }

            if (isShowMsg) {
                Toast toast = Toast.makeText(activity, temp.retMsg, Toast.LENGTH_LONG);
                if (toast instanceof Toast) {
                    VdsAgent.showToast(toast);
                } else {
                    toast.show();
                }
            }
        }

    }
}
