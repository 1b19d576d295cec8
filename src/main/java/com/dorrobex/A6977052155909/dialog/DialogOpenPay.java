/*
 * Dialog asking the user to open third-party payment, with a title, up to three tip lines and an
 * OK label passed in the arguments. Missing or empty values fall back to string resources. The
 * close button and OK report to the optional OnListener through cancle or ok, then dismiss.
 * Cancelling the dialog, for example with back, also finishes the hosting activity.
 */
package com.dorrobex.A6977052155909.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 开启第三方支付, 可定制三行提示信息
 */

public class DialogOpenPay extends BaseDialogFragment {

    private TextView tvTitle;
    private TextView tvTip1;
    private TextView tvTip2;
    private TextView tvTip3;
    private TextView tvOk;

    /**
     * The varargs tips are stored as an array; a call with no tips stores an empty array, which
     * initData treats the same as null.
     */
    public static DialogOpenPay newInstance(String title, String ok, String... tip) {

        DialogOpenPay frag = new DialogOpenPay();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("ok", ok);
        b.putStringArray("tip", tip);
        frag.setArguments(b);
        return frag;
    }

    public void setonListener(OnListener listener) {
        this.mListener = listener;
    }

    /**
     * onDismiss is invoked by hand, then the host activity is finished, then the base onCancel
     * runs, so every cancel closes the activity behind the dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        onDismiss(dialog);
        getActivity().finish();
        super.onCancel(dialog);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.dialog_open_third_pay;
    }

    @Override
    public void initView(View view) {

        tvTitle = (TextView) view.findViewById(R.id.textview_header_title);
        tvTip1 = (TextView) view.findViewById(R.id.textview_pay_tip1);
        tvTip2 = (TextView) view.findViewById(R.id.textview_pay_tip2);
        tvTip3 = (TextView) view.findViewById(R.id.textview_pay_tip3);
        tvOk = (TextView) view.findViewById(R.id.textview_ok);
        view.findViewById(R.id.btn_header_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mListener != null) {
                    mListener.cancle();
                }
                dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                if (mListener != null) {
                    mListener.ok();
                }
                DialogOpenPay.this.dismiss();
            }
        });
    }

    @Override
    public void initData() {

        // An empty or missing title falls back to textview_title_tip.
        String title = getArguments().getString("title");
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText(getActivity().getResources().getString(R.string.textview_title_tip));
        } else {
            tvTitle.setText(title);
        }

        // Tips fill the lines in order, and unfilled lines take the matching pay_tip resource;
        // e.g. two tips give tip[0], tip[1] and textview_pay_tip3. An array of more than three
        // matches no branch, so the lines keep the layout's text.
        String[] tip = getArguments().getStringArray("tip");
        if (tip == null || tip.length <= 0) {
            tvTip1.setText(getActivity().getResources().getString(R.string.textview_pay_tip1));
            tvTip2.setText(getActivity().getResources().getString(R.string.textview_pay_tip2));
            tvTip3.setText(getActivity().getResources().getString(R.string.textview_pay_tip3));
        } else {
            if (tip.length == 3) {
                tvTip1.setText(tip[0]);
                tvTip2.setText(tip[1]);
                tvTip3.setText(tip[2]);
            } else if (tip.length == 2) {
                tvTip1.setText(tip[0]);
                tvTip2.setText(tip[1]);
                tvTip3.setText(getActivity().getResources().getString(R.string.textview_pay_tip3));
            } else if (tip.length == 1) {
                tvTip1.setText(tip[0]);
                tvTip2.setText(getActivity().getResources().getString(R.string.textview_pay_tip2));
                tvTip3.setText(getActivity().getResources().getString(R.string.textview_pay_tip3));
            }
        }

        String ok = getArguments().getString("ok");

        // Empty or missing OK text falls back to textview_open_pay.
        if (TextUtils.isEmpty(ok)) {
            tvOk.setText(getActivity().getResources().getString(R.string.textview_open_pay));
        } else {
            tvOk.setText(ok);
        }
    }

    /**
     * Dismiss listeners are ignored; use setonListener instead.
     */
    @Deprecated
    @Override
    public void setDismisListener(OnDismissShakeDialog listener) {

    }

    /**
     * Optional; when unset, both buttons only dismiss.
     */
    private OnListener mListener;
}
