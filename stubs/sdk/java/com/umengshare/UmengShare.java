/*
 * Stand-in for the com.umengshare module (the Umeng share set-up library), which is not served
 * here: init keeps the application context that the share board uses later.
 */
package com.umengshare;

import android.app.Application;
import android.content.Context;

public class UmengShare {
    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
