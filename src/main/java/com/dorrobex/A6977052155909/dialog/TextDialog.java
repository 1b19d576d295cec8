/*
 * Plain message dialog with no title bar, whose only button closes it. The message is handed to
 * the constructor and applied in onCreate. With the one-argument constructor, or a null or empty
 * message, the layout's own text stays.
 */
package com.dorrobex.A6977052155909.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TextDialog extends Dialog {

    private String textMsg;

    public TextDialog(Context context) {
        super(context);
    }

    public TextDialog(Context context, String msg) {
        super(context);
        this.textMsg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, otherwise the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.text_dialog);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismiss();
            }
        });
        if(!TextUtils.isEmpty(textMsg)){
            TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
            tvMsg.setText(textMsg);
        }
    }
}
