/*
 * Displays a status page whose image, title icon, title, tip and up to two action buttons come
 * from a Bundle, either the fragment arguments in initData or a Bundle passed later to update. The
 * public constants are the keys update reads. Button taps go to an ActionFragment callback the
 * host registers with setCallback. update writes to views found in initView, so it can only be
 * called after initView has run.
 */
package com.dorrobex.A6977052155909.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class FormStateFragment extends AppFragment {

    /**
     * FORM_IMAGE and FORM_DESC_IMAGE are read as Bitmap parcelables; the other keys are read as
     * strings.
     */
    public static final String FORM_IMAGE = "form_image";
    public static final String FORM_DESC_IMAGE = "form_desc_image";
    public static final String FORM_DESC = "form_desc";
    public static final String FORM_TIP = "form_tip";
    public static final String FORM_ACTION = "form_action";
    public static final String FORM_ACTION_EXTRA = "form_action_extra";
    private android.widget.ImageView mIvSucessed;
    private android.widget.TextView mTvSucessed;
    private android.widget.TextView mTvSucessedTip;
    private android.widget.TextView mTvGo;
    private android.widget.TextView mTvActionExtra;
    /**
     * May be null, so each click handler checks it and does nothing when it is unset.
     */
    private ActionFragment callback;

    /**
     * action is fired by the tv_go button and actionExtra by the btn_buy button.
     */
    public interface ActionFragment {
        void action();

        void actionExtra();
    }

    public void setCallback(ActionFragment callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_form_state;
    }

    @Override
    public void initView() {
        this.mIvSucessed = (ImageView) getView().findViewById(R.id.iv_failure);
        this.mTvSucessed = (TextView) getView().findViewById(R.id.tv_title);
        this.mTvSucessedTip = (TextView) getView().findViewById(R.id.tv_tip);
        this.mTvGo = (TextView) getView().findViewById(R.id.tv_go);
        this.mTvActionExtra = (TextView) getView().findViewById(R.id.btn_buy);
        this.mTvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callback != null) {
                    callback.action();
                }
            }
        });
        this.mTvActionExtra.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (callback != null) {
                    callback.actionExtra();
                }
            }
        });
        //默认隐藏操作按钮
        this.mTvActionExtra.setVisibility(View.GONE);
        // Both buttons stay hidden until update finds a non-empty label for them.
        this.mTvGo.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            update(arguments);
        }
    }

    /**
     * Missing bitmaps leave the previous image and icon in place, but missing strings reset the
     * title and tip to empty. Each call therefore replaces all text but not the pictures.
     */
    public void update(Bundle arguments) {
        Bitmap bitmap = arguments.getParcelable(FORM_IMAGE);
        if (bitmap != null) {
            mIvSucessed.setImageBitmap(bitmap);
        }
        Bitmap bmTip = arguments.getParcelable(FORM_DESC_IMAGE);
        if (bmTip != null) {
            // The icon is at least 55 by 55; a 40 by 80 bitmap gets bounds of 55 by 80. The bounds
            // must be set here because setCompoundDrawables draws with the bounds the drawable
            // already has.
            BitmapDrawable bd = new BitmapDrawable(getResources(), bmTip);
            int intrinsicWidth = bd.getMinimumWidth();
            int intrinsicHeight = bd.getMinimumHeight();
            intrinsicWidth = Math.max(intrinsicWidth, 55);
            intrinsicHeight = Math.max(intrinsicHeight, 55);
            bd.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            this.mTvSucessed.setCompoundDrawables(bd, null, null, null);
        }
        String desc = arguments.getString(FORM_DESC);
        if (!TextUtils.isEmpty(desc)) {
            mTvSucessed.setText(desc);
        } else {
            // Clears text left over from an earlier update call.
            mTvSucessed.setText("");
        }

        String tip = arguments.getString(FORM_TIP);
        if (!TextUtils.isEmpty(tip)) {
            mTvSucessedTip.setText(tip);
        } else {
            mTvSucessedTip.setText("");
        }

        String action = arguments.getString(FORM_ACTION);
        // A button is shown only when its label is non-empty; setText with a null label simply
        // leaves it blank.
        if (TextUtils.isEmpty(action)) {
            this.mTvGo.setVisibility(View.GONE);
        } else {
            this.mTvGo.setVisibility(View.VISIBLE);
        }
        this.mTvGo.setText(action);

        String actionExtra = arguments.getString(FORM_ACTION_EXTRA);
        if (TextUtils.isEmpty(actionExtra)) {
            this.mTvActionExtra.setVisibility(View.GONE);
        } else {
            this.mTvActionExtra.setVisibility(View.VISIBLE);
        }
        this.mTvActionExtra.setText(actionExtra);
    }

}
