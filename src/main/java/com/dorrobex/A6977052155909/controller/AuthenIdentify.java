/*
 * Checks the user's ID card number before a bank card unbinding request. initData loads the
 * account and shows the real name. Tapping the confirm button checks the entered number with
 * IdCardUtils.validateCard, and only a valid number is sent through AppBusinessByHttp.delCard in
 * an AppAsyncTask. A response carrying a URL opens HuifuActivity on it and closes this screen with
 * RESULT_OK; otherwise a toast asks the user to retry.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.HuifuEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.IdCardUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AuthenIdentify extends AppActivity implements View.OnClickListener {

    private TextView mTvUserName;
    private EditText mEtIdCard;


    @Override
    public int getLayoutResID() {
        return R.layout.authen_id;
    }

    @Override
    public void initView() {
        new AppHeader(this, "验证个人信息", true);
        mTvUserName = (TextView) findViewById(R.id.textview_name);
        mEtIdCard = (EditText) findViewById(R.id.edittext_verify_new);

        findViewById(R.id.textview_ok2).setOnClickListener(this);
    }

    @Override
    public void initData() {
        AppBusinessByHttp.getInstance().getUserAccount(AuthenIdentify.this, false, new AppBusinessByHttp.IAccountCallback() {
            @Override
            public void onSucceed(UserAccount result) {
                // Only the real name from personalData is shown; the ID number itself must be
                // typed by the user.
                mTvUserName.setText(result.personalData.real_name);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.textview_ok2:
                // cardNum is final because the anonymous task below reads it; the text is read
                // through VdsAgent.
                final String cardNum = VdsAgent.trackEditTextSilent(mEtIdCard).toString();
                // An invalid number never reaches the network: the user gets a toast and the
                // request is skipped.
                if (IdCardUtils.validateCard(cardNum)) {
                    //调取解绑接口
                    new AppAsyncTask<HttpResponse<HuifuEntity>>(this, true, true) {
                        @Override
                        public HttpResponse<HuifuEntity> getData() {
                            return AppBusinessByHttp.getInstance().delCard(cardNum);
                        }

                        @Override
                        public void onSucceed(HttpResponse<HuifuEntity> result) {
                            // Each link is checked, so a null response, a null ret and an empty
                            // hf_url all end in the retry toast.
                            if (result != null && result.ret != null && !TextUtils.isEmpty(result.ret.hf_url)) {
                                String url = result.ret.hf_url;
                                Intent intent = new Intent(AuthenIdentify.this, HuifuActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("title", "解绑银行卡");
                                startActivity(intent);
                                // RESULT_OK is set before finish so the screen that started this
                                // one sees success. HuifuActivity, started just above, carries on
                                // with the page titled 解绑银行卡.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                AppUtils.showToast(AuthenIdentify.this, "地址无效，请重试！");
                            }
                        }
                    };
                } else {
                    AppUtils.showToast(this, "请输入正确的身份证号");
                    HJSUtil.hasFocus(mEtIdCard);
                }
                break;
        }
    }
}
