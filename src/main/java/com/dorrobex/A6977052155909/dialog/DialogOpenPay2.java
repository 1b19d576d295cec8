/*
 * Shows a fixed-layout dialog with a close icon and an open icon. Each tap calls the optional
 * OnListener, cancle for close and ok for open, and then dismisses. It takes no arguments, loads
 * no data and ignores any dismiss listener handed to it.
 */
package com.dorrobex.A6977052155909.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class DialogOpenPay2 extends BaseDialogFragment {

    @Override
    @Deprecated
    public void setDismisListener(OnDismissShakeDialog listener) {

    }

    private OnListener mListener;

    /**
     * Set this before the user can tap. A null listener only skips the callback, and the dialog
     * still dismisses.
     */
    public void setonListener(OnListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Routes cancellation through onDismiss before the superclass cancel handling runs.
        onDismiss(dialog);
        super.onCancel(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.dialog_open_third_pay2;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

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
        view.findViewById(R.id.iv_open).setOnClickListener(new View.OnClickListener() {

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

    @Override
    public void initData() {

    }
}
