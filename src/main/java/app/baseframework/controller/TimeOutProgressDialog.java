package app.baseframework.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * 显示超过设定时间仍未关闭时回调OnTimeOutListener的进度对话框，时间为0时不计时
 */
public class TimeOutProgressDialog extends ProgressDialog {
    private long timeOut;
    private OnTimeOutListener listener;
    private final Handler handler = new Handler();

    private final Runnable timeOutTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing() && listener != null) {
                listener.onTimeOut();
            }
        }
    };

    public TimeOutProgressDialog(Context context) {
        super(context);
    }

    public void setTimeOut(long ms, OnTimeOutListener listener) {
        this.timeOut = ms;
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (timeOut > 0) {
            handler.removeCallbacks(timeOutTask);
            handler.postDelayed(timeOutTask, timeOut);
        }
    }

    public interface OnTimeOutListener {
        void onTimeOut();
    }
}
