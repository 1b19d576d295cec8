package com.dorrobex.A6977052155909.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog showing a layout, sized as parts of the screen's width and height.
 */
public class CrownDialog extends Dialog {
    private final View mView;

    public CrownDialog(Context context, int layoutResID, double widthRatio, double heightRatio) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mView = LayoutInflater.from(context).inflate(layoutResID, null);
        setContentView(mView);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        getWindow().setLayout((int) (dm.widthPixels * widthRatio), (int) (dm.heightPixels * heightRatio));
    }

    public View getView() {
        return mView;
    }
}
