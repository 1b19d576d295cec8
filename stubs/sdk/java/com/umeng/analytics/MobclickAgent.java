/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics): the served 6.0.1 lacks
 * updateOnlineConfig, and no statistics are sent from here. It keeps the settings it is given and
 * records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    static boolean activityDurationTrack = true;
    static boolean debugMode;

    public static void openActivityDurationTrack(boolean track) {
        activityDurationTrack = track;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    /**
     * Called before the app kills its own process; the real SDK saves its session here.
     */
    public static void onKillProcess(Context context) {
    }
}
