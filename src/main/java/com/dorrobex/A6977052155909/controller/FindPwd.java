/*
 * Steps a user through resetting a forgotten login password, one fragment per step, inside a
 * single container. After the phone number is checked, the identity step is shown only when the
 * response's id_status is 1. Then come SMS code entry and finally the new password. tel, identify
 * and smsCode are kept across steps and sent with later requests. Each step's listener starts an
 * AppAsyncTask whose onSucceed opens the next panel, and switchContent hides the current fragment
 * and adds or shows the next one.
 */
package com.dorrobex.A6977052155909.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserPersonalData;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

public class FindPwd extends AppFragmentActivity {

    private Fragment mContent;
    private ValidSmsCodeFragment mValidSmsCodeFragment;
    private ValidIdentifyFragment mValidIdentifyFragment;
    private ValidPasswordFragment mValidPasswordFragment;
    private TextView mTvTitle;

    /**
     * Inputs collected in earlier steps; the resend, verify and reset requests read them, so they
     * must be set before the panels that use them are shown.
     */
    private String tel;
    private String identify;
    private String smsCode;


    @Override
    public int getLayoutResID() {
        return R.layout.act_container;
    }

    @Override
    public void initView() {
        AppHeader header = new AppHeader(this, "忘记密码",true);
        mTvTitle = header.getTitle();
        ValidPhoneFragment mValidPhoneFragment = new ValidPhoneFragment();
        mValidPhoneFragment.setInputTelListener(new ValidPhoneFragment.InputTelListener() {
            @Override
            public void callback(String phone) {
                tel = phone;
                taskVerifyTel(phone);
            }
        });
        // The phone fragment replaces the container's content. mContent is set so that
        // switchContent knows which fragment to hide first.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, mValidPhoneFragment,"withdraw_account")
                .commitAllowingStateLoss();
        mContent = mValidPhoneFragment;
    }

    @Override
    public void initData() {
    }

    private void showIdentifyPanel(){
        mTvTitle.setText("验证身份");
        // Fragments are created once and reused, so going back to a step keeps the same instance
        // and listener.
        if(mValidIdentifyFragment == null){
            mValidIdentifyFragment = new ValidIdentifyFragment();
            mValidIdentifyFragment.setInputIdentifyListener(new ValidIdentifyFragment.InputIdentifyListener() {
                @Override
                public void callback(String ID) {
                    identify = ID;
                    taskVerifyIdentify(tel,identify);
                }
            });
        }
        switchContent(mContent,mValidIdentifyFragment);
    }

    private void showVCodePanel(boolean startCountdown){
        // startCountdown is passed as an argument only when the fragment is created. Once it
        // exists, the countdown is started directly instead.
        if(mValidSmsCodeFragment == null){
            mValidSmsCodeFragment = new ValidSmsCodeFragment();
            Bundle args = new Bundle();
            args.putBoolean("startCountdown",startCountdown);
            mValidSmsCodeFragment.setArguments(args);
            mValidSmsCodeFragment.setOnSmsListener(new ValidSmsCodeFragment.OnSmsListener() {
                @Override
                public void verfySmsCode(String code) {
                    smsCode = code;
                    taskVerifyVCode(tel,smsCode);
                }

                @Override
                public void callSmsCode() {
                    // A resend repeats the request that first sent the code: the identity request
                    // if an ID was entered, otherwise the phone request. Both open this panel
                    // again with a fresh countdown.
                    if(!TextUtils.isEmpty(identify)){
                        taskVerifyIdentify(tel,identify);
                    }else{
                        taskVerifyTel(tel);
                    }
                }
            });
        }else if(startCountdown){
            mValidSmsCodeFragment.startCountdown();
        }
        switchContent(mContent,mValidSmsCodeFragment);
        mTvTitle.setText("验证身份");
    }

    private void showResetPwdPanel(){
        if(mValidPasswordFragment == null){
            mValidPasswordFragment = new ValidPasswordFragment();
            Bundle args = new Bundle();
            // isCheckOrginalPwd false tells the fragment that no old password is needed; the
            // listener sends only tel, smsCode and newPwd.
            args.putBoolean("isCheckOrginalPwd",false);
            mValidPasswordFragment.setArguments(args);
            mValidPasswordFragment.setListener(new ValidPasswordFragment.OnUpdatePwdListener() {
                @Override
                public void update(String orignPwd, String newPwd, String aginPwd) {
                    taskUpdatePwd(tel,smsCode,newPwd);
                }
            });
        }
        switchContent(mContent,mValidPasswordFragment);
        mTvTitle.setText("重置密码");
    }

    /**
     * Does nothing if the target is already shown. Otherwise the target becomes mContent, and it
     * is added on first use or simply shown again.
     */
    private void switchContent(Fragment from ,Fragment to){
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from).add(R.id.container, to).commitAllowingStateLoss();
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    private void taskUpdatePwd(String tel,String code,String pwd){
        new AppAsyncTask<HttpResponse<Void>>(this,true,true){
            @Override
            public HttpResponse<Void> getData() {
                return AppBusinessByHttp.getInstance().resetLoginPwd2(tel,code,pwd);
            }

            @Override
            public void onSucceed(HttpResponse<Void> result) {
                // The activity finishes once the reset succeeds.
                AppUtils.showToast(FindPwd.this,"密码重置成功");
                FindPwd.this.finish();
            }
        };
    }

    private void taskVerifyVCode(String tel,String code){
            new AppAsyncTask<HttpResponse<Void>>(this,true,true){
                @Override
                public HttpResponse<Void> getData() {
                    return AppBusinessByHttp.getInstance().verifyForResetLoginPwd(tel,code);
                }

                @Override
                public void onSucceed(HttpResponse<Void> result) {
                    showResetPwdPanel();
                }
            };
    }

    private void taskVerifyIdentify(String tel,String identify){
            new AppAsyncTask<HttpResponse<Void>>(this,true,true){
                @Override
                public HttpResponse<Void> getData() {
                    return AppBusinessByHttp.getInstance().vCodeForResetLoginPwd2(tel,identify);
                }

                @Override
                public void onSucceed(HttpResponse<Void> result) {
                    showVCodePanel(true);
                }
            };
    }

    private void taskVerifyTel(String tel){
        new AppAsyncTask<HttpResponse<UserPersonalData>>(this,true,true) {

            @Override
            public HttpResponse<UserPersonalData> getData() {
                return AppBusinessByHttp.getInstance().vCodeForResetLoginPwd(tel);
            }

            @Override
            public void onSucceed(HttpResponse<UserPersonalData> result) {
                // A null response or ret leaves the user on the phone step.
                if(result == null || result.ret == null){
                    return;
                }
                // An id_status of 1 requires entering an ID number before a code is sent; any
                // other value goes straight to SMS code entry.
                if(1 == result.ret.id_status){
                    showIdentifyPanel();
                }else{  //已实名认证，不需要输入身份证号直接获取短信验证码
                    showVCodePanel(true);
                }
            }
        };

    }
}
