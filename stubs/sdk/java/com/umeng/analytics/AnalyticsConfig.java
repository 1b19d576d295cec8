/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which is not served with this
 * method: it keeps the setting and sends nothing.
 */
package com.umeng.analytics;

public class AnalyticsConfig {
    static boolean encrypt;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }
}
