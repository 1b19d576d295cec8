/*
 * First step of unbinding a bank card. It collects the cardholder name, ID number and bank card
 * number, and pre-fills them from the arguments "accountName", "identify" and "bankNumber". On
 * submit the checks run in order: name, then ID, then card. The first failing ValidRegular check
 * stops the chain, so the host's verificationID receives the trimmed values only when all three
 * pass.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.baseframework.controller.AppFragment;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.UnBindCardCallback;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.BankNoTextWatcher;
import com.dorrobex.A6977052155909.widget.IDCardWatcher;

/**
 * 第一步 验证银行卡信息
 */
public class UBCIDFragment extends AppFragment {
    private EditText mEtUserName;// 持卡人信息
    private EditText mEtIdNO;
    private EditText mEtBankCard;
    private UnBindCardCallback callback;

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement UnBindCardCallback, or attaching throws
        // RuntimeException. onDetach clears the reference.
        if (!(activity instanceof UnBindCardCallback)) {
            throw new RuntimeException(activity.toString()
                    + " must implement UnBindCardCallback");
        }
        callback = (UnBindCardCallback) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_ubindcard_id;
    }

    @Override
    public void initView() {
        mEtUserName = (EditText) getView().findViewById(R.id.edittext_name);
        mEtIdNO = (EditText) getView().findViewById(R.id.edittext_identfy);
        mEtBankCard = (EditText) getView().findViewById(R.id.edittext_bankcard);
        // Attaches the card-number and ID watchers to their fields while they are being typed.
        mEtBankCard.addTextChangedListener(new BankNoTextWatcher(mEtBankCard));
        mEtIdNO.addTextChangedListener(new IDCardWatcher(mEtIdNO));
        getView().findViewById(R.id.tv_btn_submit_id).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (ValidRegular.validRealUserName(mEtUserName)) {
                            String userName = mEtUserName.getText().toString();
                            // Each value goes through HJSUtil.trim before it is passed on, and
                            // only after its own check has succeeded.
                            userName = HJSUtil.trim(userName);

                            if (ValidRegular.validIdCard(mEtIdNO)) {
                                String idNO = mEtIdNO.getText().toString();
                                idNO = HJSUtil.trim(idNO);
                                if (ValidRegular.validBank(mEtBankCard)) {
                                    String bankCard = mEtBankCard.getText()
                                            .toString();
                                    bankCard = HJSUtil.trim(bankCard);
                                    callback.verificationID(userName, idNO,
                                            bankCard);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void initData() {
        // With no arguments all three fields stay empty. Otherwise the ID and card values are
        // passed through HJSUtil.formatString with a " " separator and group size 4 before they
        // are shown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String userName = bundle.getString("accountName");
            mEtUserName.setText(userName);

            String idNO_orign = bundle.getString("identify");
            String idNO = HJSUtil.formatString(idNO_orign, " ", 4);
            mEtIdNO.setText(idNO);

            String bankCard_orign = bundle.getString("bankNumber");
            String bankCard = HJSUtil.formatString(bankCard_orign, " ", 4);
            mEtBankCard.setText(bankCard);
        }
    }
}
