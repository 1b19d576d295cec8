/*
 * Lets the user set or change their email. The account comes from the userAccount extra or, when
 * that is absent, from getUserAccount, and initUI then prefills the field or, with no email yet,
 * retitles the header to the set form. The OK button validates the input with ValidRegular,
 * rejects an address equal to the current one, and otherwise sends setEmail; success returns
 * RESULT_OK and closes the screen.
 */
package com.dorrobex.A6977052155909.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 修改常用邮箱
 *
 */
public class ModifyEmail extends AppActivity implements View.OnClickListener
{
    /** 标题栏 */
    private AppHeader head;
    /** 输入邮箱 */
    private EditText mEtEmail;

    /**
     * Kept so onClick can compare the new address with the stored one; it stays null until the
     * fetch callback fills it when no extra was passed.
     */
    private UserAccount mUserAccount;

    @Override
    public int getLayoutResID()
    {
        return R.layout.modify_email;
    }

    @Override
    public void initView()
    {
        head = new AppHeader(this, "修改邮箱", true);
        mEtEmail = (EditText) findViewById(R.id.edittext_verify_old);
        findViewById(R.id.textview_ok).setOnClickListener(this);
    }

    @Override
    public void initData()
    {
        /** 个人信息 */
        mUserAccount = (UserAccount) getIntent().getSerializableExtra("userAccount");
        if (mUserAccount == null)
        {
            // 获取个人信息
            AppBusinessByHttp.getInstance().getUserAccount(ModifyEmail.this, false,new AppBusinessByHttp.IAccountCallback()
            {
                @Override
                public void onSucceed(UserAccount userAccount)
                {
                    mUserAccount = userAccount;
                    initUI(userAccount);
                }
            });
        }
        else
        {
            initUI(mUserAccount);
        }
    }

    private void initUI(UserAccount user)
    {
        // A missing account or missing personal data leaves the field in its layout state.
        if (user == null || user.personalData == null)
        {
            return;
        }
        
        /** 邮箱 */
        if (TextUtils.isEmpty(user.personalData.user_email))
        {
            mEtEmail.setHint("请输入常用邮箱");
            head.getTitle().setText("设置邮箱");
        }
        else
        {
            mEtEmail.setText(user.personalData.user_email);
            // The cursor goes after the prefilled address, e.g. a 15-character address puts it at
            // index 15.
            mEtEmail.setSelection(user.personalData.user_email.length());
        }
    }

    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        switch (v.getId())
        {
            case R.id.textview_ok:
                // Input that fails validEmail skips the request entirely.
                if (ValidRegular.validEmail(mEtEmail))
                {
                    final String email = VdsAgent.trackEditTextSilent(mEtEmail).toString();
                    // 与原邮箱相同
                    if (mUserAccount != null && mUserAccount.personalData != null
                            && email.equals(mUserAccount.personalData.user_email))
                    {
                        AppUtils.showToast(ModifyEmail.this, "请输入新的常用邮箱");
                        HJSUtil.hasFocus(mEtEmail);
                    }
                    else // 修改邮箱
                    {
                        modifyTask(email);
                    }
                }
                break;
        }
    }

    /**
     * 设置邮箱
     *
     * @param email 邮箱
     */
    private void modifyTask(final String email)
    {
        new AppAsyncTask<HttpResponse<Void>>(this, true, true)
        {
            @Override
            public HttpResponse<Void> getData()
            {
                return AppBusinessByHttp.getInstance().setEmail(email);
            }

            @Override
            public void onSucceed(HttpResponse<Void> result)
            {
                // Only a successful request reaches here, and the result carries no data back to
                // the caller.
                setResult(RESULT_OK);
                finish();
            }

        };
    }

}
