/*
 * Shows the redemption message passed in the "msg" extra and reports RESULT_OK whenever the screen
 * is left by a back press or its submit button. RedemptionTtyActivity uses that result to close
 * itself as well.
 */
package com.dorrobex.A6977052155909.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.utils.ViewHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class RedemptionTtySucceedActivity extends AppActivity implements View.OnClickListener {
    private TextView msg;
    private View submit;

    /**
     * Because the result is set before super finishes the activity, every exit through here
     * reports OK, including the early exit for a missing message.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.redemption_tty_succeed;
    }

    @Override
    public void initView() {
        new ViewHelper().onBack(findViewById(R.id.btn_header_back), RedemptionTtySucceedActivity.this);
        msg = (TextView) findViewById(R.id.msg);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        String strMsg = getIntent().getStringExtra("msg");
        // An empty message shows an error toast and leaves the screen at once.
        if (TextUtils.isEmpty(strMsg)){
            AppUtils.showToast(getApplicationContext(), "参数有误");
            onBackPressed();
        } else {
            msg.setText(strMsg);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            // The submit button exits through onBackPressed so that it reports the same OK result.
            case R.id.submit:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
