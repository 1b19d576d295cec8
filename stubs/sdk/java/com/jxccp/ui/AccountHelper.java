/*
 * Stand-in for the jxccp customer-service SDK's set-up (com.jxccp.ui.AccountHelper), which is not served
 * here. The stand-in is a local chat with no server and no app key: its work groups are its own
 * configuration (JXImManager.McsUser), so the request always succeeds.
 */
package com.jxccp.ui;

import android.app.Activity;

public class AccountHelper {

    private static final AccountHelper instance = new AccountHelper();

    public interface OnInitMcsRequestCallback {
        /** 1805: the work groups are ready. */
        void onInitMcsResult(int code);
    }

    public static AccountHelper getInstance() {
        return instance;
    }

    public void initMcsRequest(Activity activity, OnInitMcsRequestCallback callback) {
        callback.onInitMcsResult(1805);
    }
}
