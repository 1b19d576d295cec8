/*
 * Collects a real name and an ID number for opening an account and hands them to an
 * OnAccountCallback supplied by the host. The agreement checkbox state is kept in isCheck and
 * mirrored by the background drawable of mCheckView. The icon and its row both toggle it, and a
 * separate link opens the agreement page. Submission goes ahead only when both fields pass the
 * ValidRegular checks and the box is ticked.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.baseframework.controller.AppFragment;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AccountAuthenFragment extends AppFragment implements
        View.OnClickListener {


    private EditText mEtName;
    private EditText mEtID;

    private View mCheckView;

    /**
     * Starts ticked, so initData shows the selected icon unless the user has toggled the box
     * before it runs.
     */
    private boolean isCheck = true;

    /**
     * Optional; while it is null, a valid submit does nothing.
     */
    private HuiFuActivity2.OnAccountCallback callback;

    /**
     * Must be set before the user taps the submit button, or the entered data never reaches the
     * host.
     */
    public void setCallback(HuiFuActivity2.OnAccountCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_account_authen;
    }

    /**
     * 初始化界面组件
     */
    @Override
    public void initView() {

        mEtName = (EditText) getView().findViewById(R.id.et_account_name);
        mEtID = (EditText) getView().findViewById(R.id.et_account_id);
        mCheckView = getView().findViewById(R.id.check_service);

        getView().findViewById(R.id.tv_go).setOnClickListener(this);
        getView().findViewById(R.id.textview_service).setOnClickListener(this);
        getView().findViewById(R.id.ll_service).setOnClickListener(this);

        mCheckView.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        if (isCheck) {
            mCheckView.setBackgroundResource(R.drawable.ic_select_open);
        } else {
            mCheckView.setBackgroundResource(R.drawable.ic_select_close);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.textview_service:
                Intent web = new Intent(getActivity(), WebFrame.class);
                web.putExtra("url", Constant.URL_HJS_SERVICE);
                web.putExtra("title", "服务协议(个人会员版)");
                startActivity(web);
                break;
            // The icon and its surrounding row share this branch, so tapping either one flips the
            // state. The icon is then redrawn to match the new state.
            case R.id.check_service:
            case R.id.ll_service:
                isCheck = !isCheck;
                if (isCheck) {
                    mCheckView.setBackgroundResource(R.drawable.ic_select_open);
                } else {
                    mCheckView.setBackgroundResource(R.drawable.ic_select_close);
                }
                break;
            case R.id.tv_go:
                // The name is checked before the ID, and && skips the ID check when the name
                // fails. The agreement is checked only after both fields are valid.
                if (ValidRegular.validRealUserName(mEtName) && ValidRegular.validIdCard(mEtID)) {
                    if(!isCheck){
                        AppUtils.showToast(getActivity(),"请阅读平台服务协议");
                        return;
                    }
                    // Text is read through VdsAgent.trackEditTextSilent and passed on as typed,
                    // without trimming.
                    String accountName = VdsAgent.trackEditTextSilent(mEtName).toString();
                    String accountID = VdsAgent.trackEditTextSilent(mEtID).toString();
                    if (callback != null) {
                        callback.openAccount(accountName, accountID);
                    }
                }
                break;
            default:
                break;
        }
    }

}
