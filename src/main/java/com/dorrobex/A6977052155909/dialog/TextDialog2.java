/*
 * Two-button confirm dialog built on the same base fragment as the shake dialogs; each button
 * reports to the OnListener and then dismisses. initView wires the buttons and finds the text view
 * that initData later fills from the Content argument, so initData depends on initView having run.
 */
package com.dorrobex.A6977052155909.dialog;

import android.view.View;
import android.widget.TextView;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Two-button confirm dialog. The caller sets a "Content" argument, and a listener to hear the
 * buttons.
 */
public class TextDialog2 extends BaseDialogFragment {

    private TextView tvContent;
    private OnListener listener;

    public void setOnlistener(OnListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.text_dialog2;
    }

    @Override
    public void initView(View v) {
        tvContent = (TextView) v.findViewById(R.id.tv_content);
        v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A dialog restored after recreation has no listener. The callback runs before the
                // dialog closes.
                if (listener != null)
                    listener.cancle();
                dismiss();
            }
        });
        v.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (listener != null)
                    listener.ok();
                dismiss();
            }
        });
    }

    @Override
    public void initData() {
        // A missing Content key yields null, which the text view shows as empty text.
        String content = getArguments().getString("Content");
        tvContent.setText(content);
    }

    /**
     * Does nothing: this dialog reports only through OnListener, so a dismiss listener passed here
     * is dropped.
     */
    @Override
    public void setDismisListener(OnDismissShakeDialog listener) {

    }
}
