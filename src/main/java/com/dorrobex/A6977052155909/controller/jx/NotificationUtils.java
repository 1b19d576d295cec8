package com.dorrobex.A6977052155909.controller.jx;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * 客服消息提醒
 */
public class NotificationUtils {

    /**
     * 收到客服会话事件时震动一下
     */
    public static void vibrate(Activity activity) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }
}
