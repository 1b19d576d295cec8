/*
 * Stand-in for the Umeng share SDK's share board (com.umeng.socialize), which is not served here:
 * a small dialog listing the platforms; choosing one hands the title, text and link on to Android's
 * ACTION_SEND chooser, where the installed apps take over.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class ShareBoard {
    private static final String[] PLATFORMS = {"微信好友", "微信朋友圈", "QQ", "新浪微博", "短信"};

    private final AlertDialog dialog;

    public ShareBoard(final Activity activity, Bitmap image, final String url, final String title, final String text) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setIcon(image == null ? null : new BitmapDrawable(activity.getResources(), image))
                .setItems(PLATFORMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_SUBJECT, title)
                                .putExtra(Intent.EXTRA_TEXT, text + " " + url);
                        activity.startActivity(Intent.createChooser(send, PLATFORMS[which]));
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
