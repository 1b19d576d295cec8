/*
 * Shows identity verification. The account comes from the userAccount extra or from
 * getUserAccount, and initUI picks one of two states from personalData.id_status. Status 1 fills
 * in the real name and ID number, locks both fields and hides the submit button; any other status
 * unlocks the fields and shows the button. The submit click checks that the name field is not
 * empty.
 */
package com.dorrobex.A6977052155909.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 身份认证
 *
 */
public class ModifyID extends AppActivity implements View.OnClickListener
{
    /** 用户名 */
    private EditText mEtUserName;
    /** 身份证号码 */
    private EditText mEtId;
    /** 提交按钮 */
    private TextView mTvSubmit;
    /** 个人信息 */
    private UserAccount mUserAccount;

    @Override
    public int getLayoutResID()
    {
        return R.layout.modify_identity;
    }

    @Override
    public void initView()
    {
        new AppHeader(this, "身份认证", true);
        mEtUserName = (EditText) findViewById(R.id.editText_new_pwd);
        mEtId = (EditText) findViewById(R.id.editText_agin_pwd);

        mTvSubmit = (TextView) findViewById(R.id.btn_login);
        // The submit button starts hidden, so it cannot be pressed before the account has loaded
        // and initUI has chosen a state.
        mTvSubmit.setVisibility(View.GONE);
        mTvSubmit.setOnClickListener(this);
    }
    
    @Override
    public void initData()
    {
        /** 个人信息 */
        mUserAccount = (UserAccount) getIntent().getSerializableExtra("userAccount");
        // When no account was passed, the fields stay in their layout state until the callback
        // runs initUI, and the fetched account is also kept in mUserAccount.
        if (mUserAccount == null)
        {
            // 获取个人信息
            AppBusinessByHttp.getInstance().getUserAccount(ModifyID.this, true,new AppBusinessByHttp.IAccountCallback()
            {
                @Override
                public void onSucceed(UserAccount userAccount)
                {
                    mUserAccount = userAccount;
                    initUI(mUserAccount);
                }
            });
        }
        else
        {
            initUI(mUserAccount);
        }
    }
    
    protected void initUI(UserAccount user)
    {
        if (user == null || user.personalData == null)
        {   
            return;
        }
        
        /** 未认证 */
        if (user.personalData.id_status != 1)
        {
            mTvSubmit.setVisibility(View.VISIBLE);
            mEtUserName.setEnabled(true);
            mEtId.setEnabled(true);
            mEtId.setMaxLines(18);
        }
        else
        {
            mTvSubmit.setVisibility(View.GONE);
            mEtUserName.setText(user.personalData.real_name);
            mEtUserName.setEnabled(false);
            mEtId.setText(user.personalData.idcard);
            mEtId.setEnabled(false);
        }
        
    }


    @Override
    @Instrumented
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        switch (v.getId())
        {
            // 提交按钮
            case R.id.btn_login:
                // 姓名为空
                if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(mEtUserName)))
                {
                    AppUtils.showToast(ModifyID.this, "请输入用户名");
                    HJSUtil.hasFocus(mEtUserName);
                    return;
                }
                break;
        }
    }
}
