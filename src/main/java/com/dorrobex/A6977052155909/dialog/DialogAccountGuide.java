/*
 * Guide dialog built on BaseDialogFragment from the view_guide layout: its tv_clear control stores
 * false through AppStoreByConfig.putAppGuide and then dismisses the dialog.
 */
package com.dorrobex.A6977052155909.dialog;

import android.view.View;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 开户指引dialog
 */
public class DialogAccountGuide extends BaseDialogFragment {

    @Override
    public int getLayoutResID() {
        return R.layout.view_guide;
    }

    @Override
    public void initView(View v) {
        v.findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The flag is written before dismiss, so it is stored even though the dialog
                // closes right after.
                AppStoreByConfig.getInstance().putAppGuide(false);
                dismiss();
            }
        });
    }

    /**
     * Nothing to load, and any dismiss listener passed in is dropped, so callers get no dismissal
     * callback from this dialog.
     */
    @Override
    public void initData() {

    }

    @Override
    public void setDismisListener(OnDismissShakeDialog listener) {

    }
}
