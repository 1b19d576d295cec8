/*
 * Shows the user's bound bank card: holder name, bank name, card number and logo. initData takes
 * the UserAccount from the launching intent under USERACCOUNT or, when it is absent, fetches it
 * through getUserAccount, and initUI fills the views from personalData.user_bank. The bottom
 * button opens ModifyPhone2 only after an account is loaded and its status flags allow it.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 银行卡信息
 */

public class BankInformation extends AppActivity implements View.OnClickListener {


    public static final String USERACCOUNT = "userAccount";

    /**
     * Request code whose RESULT_OK result reloads the card data through initData.
     */
    private final int REQ_UNBINDBANK = 100;

    private TextView mTvUserName;
    private TextView mTvBankName;
    private TextView mTvCode;
    private TextView mTvBankPhone;
    private ImageView mIvBankLogo;
    private UserAccount mUserAccount;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQ_UNBINDBANK:
                if (resultCode == RESULT_OK) {
                    // initData reads the intent extra again first, so it refetches from the
                    // network only when the activity was started without one.
                    initData();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.bank_information;
    }

    @Override
    public void initView() {
        new AppHeader(this, "银行卡信息", true);
        mTvUserName = (TextView) findViewById(R.id.textview_user);
        mTvBankName = (TextView) findViewById(R.id.textview_bank_name);
        mTvCode = (TextView) findViewById(R.id.textview_bank_code);
        mIvBankLogo = (ImageView) findViewById(R.id.icon_bank_logo);
        // This view acts as the button leading to ModifyPhone2; initUI hides and disables it when
        // no bank card is present.
        mTvBankPhone = (TextView) findViewById(R.id.btn_forget_login_password);

        mTvBankPhone.setOnClickListener(this);
        mTvBankPhone.setVisibility(View.VISIBLE);

        mTvBankPhone.setClickable(true);
    }

    @Override
    public void initData() {
        mUserAccount = (UserAccount) getIntent().getSerializableExtra(USERACCOUNT);
        if (mUserAccount == null) {
            AppBusinessByHttp.getInstance().getUserAccount(BankInformation.this, true, new AppBusinessByHttp.IAccountCallback() {
                @Override
                public void onSucceed(UserAccount userAccount) {
                    mUserAccount = userAccount;
                    initUI(mUserAccount);
                }
            });
        } else {
            initUI(mUserAccount);
        }
    }

    private void initUI(UserAccount user) {
        // If the account, personalData or user_bank is missing, the texts are cleared and the
        // button hidden, while the logo is left as it was.
        if (user == null || user.personalData == null || user.personalData.user_bank == null) {
            mTvUserName.setText("");
            mTvBankName.setText("");
            mTvCode.setText("");
            mTvBankPhone.setVisibility(View.GONE);
            mTvBankPhone.setClickable(false);
            return;
        }
        String name = user.personalData.user_bank.name;
        // An empty card-holder name falls back to the account's real name.
        if (TextUtils.isEmpty(name)) {
            name = user.personalData.real_name;
        }
        mTvUserName.setText(name);
        mTvBankName.setText(user.personalData.user_bank.bank_name);
        mTvCode.setText(user.personalData.user_bank.bank_num);
        // icon_defalut_bank is passed as the placeholder drawable for the bank logo.
        ImageLoaderHelper.getInstance().displayImage(BankInformation.this, user.personalData.user_bank.bank_img, mIvBankLogo, R.drawable.icon_defalut_bank);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_forget_login_password:
                // Taps before the account has loaded are ignored.
                if (mUserAccount == null) {
                    return;
                }
                // Continues when either id_status or is_bank equals 1, and returns only when both
                // differ from 1.
                if (mUserAccount.personalData.id_status != 1 && mUserAccount.personalData.is_bank != 1) {
                    return;
                }
                Intent intent = new Intent(BankInformation.this, ModifyPhone2.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
