/*
 * Registration step where the user sets a nickname and an email. initView binds the email and name
 * fields, the reward labels, and the OK and skip buttons. initData fills in the hints and shows
 * the amount label only when a positive "coupon" extra was passed. OK checks both fields and posts
 * them through an async task. Skip, back and a successful save all end the same way: they open
 * GesturePasswordActivity and close this screen.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.NameTextWatcher;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 设置名字和邮箱
 */
public class NameAndEmail extends AppActivity implements View.OnClickListener {

    private EditText mEtEmail;
    private EditText mEtName;
    private TextView mTvRegisterAward;
    private TextView mTvAmount;
    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen; it always moves on to the gesture-password
        // screen, which is also how skip and a successful save leave.
        launch(GesturePasswordActivity.class);
        finish();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.name_email;
    }

    @Override
    public void initView() {
        new AppHeader(this, "注册", false);

        mEtEmail = (EditText) findViewById(R.id.edittext_email);
        mEtName = (EditText) findViewById(R.id.edittext_name);
        mTvRegisterAward = (TextView) findViewById(R.id.textview_register_award);
        findViewById(R.id.textview_ok).setOnClickListener(this);
        findViewById(R.id.textView_skip).setOnClickListener(this);
        mTvAmount = (TextView) findViewById(R.id.textview_amount);

        // The watcher is given the same name field it listens to, so it can act on that field
        // while the user types.
        mEtName.addTextChangedListener(new NameTextWatcher(mEtName));
    }

    @Override
    public void initData() {
        mEtEmail.setHint("请输入常用邮箱");
        mEtName.setHint("设一个昵称,作为用户登录名");
        // -1 is the fallback when no "coupon" extra is present, so a missing extra and a zero
        // amount both hide the label; for example, coupon=50 shows it.
        int amount = getIntent().getIntExtra("coupon", -1);
        if (amount <= 0) {
            mTvAmount.setVisibility(View.GONE);
        } else {
            mTvAmount.setVisibility(View.VISIBLE);
        }
        mTvRegisterAward.setVisibility(View.VISIBLE);
        AppBusinessByHttp.getInstance().getUserAccount(this, true,
            new AppBusinessByHttp.IAccountCallback() {
                @Override
                public void onSucceed(UserAccount account) {
                }
            });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.textView_skip:
                launch(GesturePasswordActivity.class);
                finish();
                break;
            case R.id.textview_ok:
                // The nickname is checked before the email, so when both are invalid only the
                // nickname check runs; any failed check returns without sending anything.
                if (!ValidRegular.validNickName(mEtName)) {
                    return;
                }
                // Each field's text is read only after its check passes; trackEditTextSilent
                // yields the field content, which is turned into a String here.
                String name = VdsAgent.trackEditTextSilent(mEtName).toString();
                if (!ValidRegular.validEmail(mEtEmail)) {
                    return;
                }
                String mail = VdsAgent.trackEditTextSilent(mEtEmail).toString();
                modifyTask(mail, name);
                break;
        }
    }

    private void launch(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    private void modifyTask(final String email, final String name) {
        // The two true flags go to the base task unchanged; getData performs the request and
        // onSucceed handles its result.
        new AppAsyncTask<HttpResponse<Void>>(this, true, true) {

            @Override
            public HttpResponse<Void> getData() {
                return AppBusinessByHttp.getInstance().setNicknameAndEmail(name, email);
            }

            @Override
            public void onSucceed(HttpResponse<Void> data) {
                // The nickname is stored in the local device account list only after the server
                // accepted it.
                AppStoreByConfig.getInstance().putDeviceAccounts(name);
                // -1 is Activity.RESULT_OK, reported to whoever started this screen for a result.
                setResult(-1);
                AppUtils.showToast(NameAndEmail.this, "设置成功");
                // This calls the overridden onBackPressed, so success leads to the
                // gesture-password screen just as skip does.
                onBackPressed();
            }

        };
    }
}
