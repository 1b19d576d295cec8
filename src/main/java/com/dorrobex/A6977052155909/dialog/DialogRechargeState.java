/*
 * Shows a recharge result dialog whose layout is chosen by a boolean state argument: the success
 * layout when true and the failure layout when false. The factory methods pack title, tip, state
 * and optional button labels into the arguments. getLayoutResID and initView each read state
 * again, and initData fills the texts into views that initView has already found. In the success
 * layout the ok and cancel buttons, and in both layouts the header close button, call the optional
 * OnListener and then dismiss.
 */
package com.dorrobex.A6977052155909.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class DialogRechargeState extends BaseDialogFragment {

    @Override
    @Deprecated
    public void setDismisListener(OnDismissShakeDialog listener) {

    }

    private OnListener mListener;

    /**
     * No button labels are stored, so the layout's own ok and cancel text stays.
     */
    public static DialogRechargeState newInstance(String title, String tip, boolean isSucess) {
        DialogRechargeState frag = new DialogRechargeState();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("tip", tip);
        b.putBoolean("state", isSucess);
        frag.setArguments(b);
        return frag;
    }

    /**
     * Always stores state true, so this form uses the success layout and can relabel both buttons.
     * An empty label keeps the layout text.
     */
    public static DialogRechargeState newInstance(String title, String tip, String ok, String cancle) {
        DialogRechargeState frag = new DialogRechargeState();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("tip", tip);
        b.putBoolean("state", true);
        b.putString("ok", ok);
        b.putString("cancle", cancle);
        frag.setArguments(b);
        return frag;
    }

    public void setonListener(OnListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getLayoutResID() {
        // A missing state defaults to false, which picks the failure layout.
        boolean state = getArguments().getBoolean("state", false);
        return state ? R.layout.dialog_recharge_sucessed : R.layout.dialog_recharge_failure;
    }

    TextView tvTitle;
    TextView tvTip;

    @Override
    public void initView(View view) {
        tvTitle = (TextView) view
                .findViewById(R.id.textview_header_title);
        tvTip = (TextView) view
                .findViewById(R.id.textview_notice);
        boolean state = getArguments().getBoolean("state", false);
        // The ok and cancel views are looked up only for the success layout. With state false they
        // are never touched.
        if (state) {
            TextView tvCancle = (TextView) view.findViewById(R.id.textview_cancel);
            TextView tvOk = (TextView) view.findViewById(R.id.textview_ok);

            String ok = getArguments().getString("ok");
            String cancle = getArguments().getString("cancle");
            if (!TextUtils.isEmpty(ok)) {
                tvOk.setText(ok);
            }
            if (!TextUtils.isEmpty(cancle)) {
                tvCancle.setText(cancle);
            }

            tvCancle.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mListener != null) {
                        mListener.cancle();
                    }
                    dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mListener != null) {
                        mListener.ok();
                    }
                    dismiss();
                }
            });
        }
        // The header close button counts as a cancel, the same as the cancel button.
        view.findViewById(R.id.btn_header_close).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.cancle();
                }
                dismiss();
            }
        });
    }

    @Override
    public void initData() {
        // Relies on tvTitle and tvTip having been set in initView. A null or empty title falls
        // back to a string resource.
        String title = getArguments().getString("title");
        String tip = getArguments().getString("tip");
        if (TextUtils.isEmpty(title)) {
            tvTitle.setText(getActivity().getResources().getString(R.string.textview_title_tip));
        } else {
            tvTitle.setText(title);
        }
        boolean state = getArguments().getBoolean("state", false);
        // An empty tip picks a default text from state. For example, state true with tip null
        // shows textview_recharge_sucessed.
        if (TextUtils.isEmpty(tip)) {
            if (state) {
                tvTip.setText(getActivity().getResources().getString(R.string.textview_recharge_sucessed));
            } else {
                tvTip.setText(getActivity().getResources().getString(R.string.textview_recharge_failure));
            }
        } else {
            tvTip.setText(tip);
        }
    }

}
