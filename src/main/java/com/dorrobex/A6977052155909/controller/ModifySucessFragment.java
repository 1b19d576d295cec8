/*
 * Shows the success page after a change, with an icon chosen by the caller and a "重新登录" button
 * that opens LoginActivity, sets RESULT_OK on the host activity and closes it.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 修改密码成功
 */
public class ModifySucessFragment extends AppFragment {
    @Override
    public int getLayoutResID() {
        return R.layout.view_modify_pwd_sucessed;
    }

    @Override
    public void initView() {
        ImageView mIvState = (ImageView) getView().findViewById(R.id.iv_state_bg);
        // Falls back to the password-changed icon when the caller put no resId in the arguments.
        int resId = getArguments().getInt("resId", R.drawable.icon_pwd_modify);
        mIvState.setImageResource(resId);
        TextView tvSubmit = (TextView) getView().findViewById(R.id.btn_login);
        tvSubmit.setText("重新登录");
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // CLEAR_TOP removes the activities above an existing LoginActivity instance when
                // one is already on the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
    }

    @Override
    public void initData() {

    }
}
