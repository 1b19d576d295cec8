/*
 * Updates the phone number reserved with the user's bank in two steps, shown as fragments in one
 * container. Step one shows ValidPhoneSmsFragment for the account's current number, and its
 * listener requests and verifies a code. A verified code returns updateBankPhoneKey, which is
 * stored before the view switches to FragmentPhoneOfBank. The step-two listener requests a code
 * for the new number and submits it together with the stored key, then finishes. mContent records
 * which fragment is showing, for switchContent and the back button.
 */
package com.dorrobex.A6977052155909.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.KeyEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;

/**
 * 更新银行预留手机号
 */
public class ModifyPhone2 extends AppFragmentActivity {

    /**
     * Read from file storage in initView; step one passes its personalData.user_bank to the second
     * fragment.
     */
    private UserAccount mUseraccount;

    private ValidPhoneSmsFragment mValidPhoneSmsFragment;
    /**
     * Callbacks for step one, for the account's current number.
     */
    private ValidPhoneSmsFragment.OnVerifySmsCode mOnVerifySmsCode = new ValidPhoneSmsFragment.OnVerifySmsCode() {

        @Override
        public void verifySmScode(String phone, final String bankname_vcode) {
            // 更新银行预留手机号第一步：验证验证码
            new AppAsyncTask<HttpResponse<KeyEntity>>(ModifyPhone2.this, true, true) {
                @Override
                public HttpResponse<KeyEntity> getData() {
                    return AppBusinessByHttp.getInstance().verifyVCodeForUpdateBankPhone1(bankname_vcode);
                }

                @Override
                public void onSucceed(HttpResponse<KeyEntity> result) {
                    if (mValidPhoneSmsFragment != null) {
                        // The countdown is reset before the result is inspected, so it stops even
                        // when no key comes back.
                        mValidPhoneSmsFragment.resetCountdown();
                    }
                    if (result != null && result.ret != null) {
                        // The screen switches only when a non-empty key is returned; otherwise it
                        // stays on step one with no message.
                        if (!TextUtils.isEmpty(result.ret.updateBankPhoneKey)) {
                            updateBankPhoneKey = result.ret.updateBankPhoneKey;

                            Bundle args = new Bundle();
                            args.putSerializable("bank_info", mUseraccount.personalData.user_bank);
                            // The second fragment is built only once. Later passes reuse it along
                            // with the bank arguments it was first given.
                            if (mFragmentPhoneOfBank == null) {
                                mFragmentPhoneOfBank = new FragmentPhoneOfBank();
                                mFragmentPhoneOfBank.setArguments(args);
                                mFragmentPhoneOfBank.setListener(mOnVerifySmsCode2);
                            }
                            switchContent(mValidPhoneSmsFragment, mFragmentPhoneOfBank);
                        }
                    }
                }
            };
        }

        @Override
        public void getSmsCode(String mobile) {
            new AppAsyncTask<HttpResponse>(ModifyPhone2.this, true, true) {
                @Override
                public HttpResponse getData() {
                    return AppBusinessByHttp.getInstance().vCodeForUpdateBankPhone1();
                }

                @Override
                public void onSucceed(HttpResponse result) {
                    if (mValidPhoneSmsFragment != null) {
                        mValidPhoneSmsFragment.startCountdown();
                    }
                }
            };
        }
    };
    private Fragment mContent;

    private FragmentPhoneOfBank mFragmentPhoneOfBank;
    /**
     * Callbacks for step two: the new number and its code.
     */
    private ValidIdentifyNameFragment.OnVerifySmsCode2 mOnVerifySmsCode2 = new ValidIdentifyNameFragment.OnVerifySmsCode2() {
        @Override
        public void verifySmScode(String phone, final String phone_vcode) {
            // 更新银行预留手机号第二步：验证验证码
            new AppAsyncTask<HttpResponse>(ModifyPhone2.this, true, true) {
                @Override
                public HttpResponse getData() {
                    // Sends the key saved in step one. The back button clears it, so only a pass
                    // through step one after returning makes it valid again.
                    return AppBusinessByHttp.getInstance().updateBankPhone(updateBankPhoneKey, phone_vcode);
                }

                @Override
                public void onSucceed(HttpResponse result) {
                    if (mFragmentPhoneOfBank != null) {
                        mFragmentPhoneOfBank.resetCountdown();
                    }
                    AppUtils.showToast(ModifyPhone2.this, "修改成功");
                    finish();
                }
            };
        }

        @Override
        public void getSmsCode(String phone) {
            new AppAsyncTask<HttpResponse>(ModifyPhone2.this, true, true) {
                @Override
                public HttpResponse getData() {
                    return AppBusinessByHttp.getInstance().vCodeForUpdateBankPhone2(phone);
                }

                @Override
                public void onSucceed(HttpResponse result) {
                    if (mFragmentPhoneOfBank != null) {
                        mFragmentPhoneOfBank.startCountdown();
                    }
                }
            };
        }
    };

    /**
     * Links the two steps; set by a successful step-one verification and cleared when the user
     * goes back from step two.
     */
    private String updateBankPhoneKey;

    @Override
    public void onBackPressed() {
        // From step two, back resets that fragment's countdown, shows step one again and forgets
        // the key instead of closing.
        if (mFragmentPhoneOfBank != null && mContent == mFragmentPhoneOfBank) {
            mFragmentPhoneOfBank.resetCountdown();
            switchContent(mContent, mValidPhoneSmsFragment);
            updateBankPhoneKey = null;
            return;
        }
        finish();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.act_container;
    }

    @Override
    public void initView() {
        new AppHeader(this, "更新银行预留手机号", true);
        mUseraccount = AppStorageByFile.getInstance().getUserAccount();
        // Without bank data, no fragment is added and mContent stays null, leaving the container
        // empty.
        if (mUseraccount == null || mUseraccount.personalData == null ||
                mUseraccount.personalData.user_bank == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString(ValidPhoneSmsFragment.PHONE_NUM, mUseraccount.personalData.cell_phone);
        mValidPhoneSmsFragment = new ValidPhoneSmsFragment();
        mValidPhoneSmsFragment.setListener(mOnVerifySmsCode);
        mValidPhoneSmsFragment.setArguments(args);
        if (!isFinishing()) {
            // commitAllowingStateLoss lets the transaction go through even if the state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mValidPhoneSmsFragment, "open_account").commitAllowingStateLoss();
        }
        mContent = mValidPhoneSmsFragment;
    }

    @Override
    public void initData() {
    }

    /**
     * No-op when the target is already showing. Otherwise it hides the current fragment and either
     * adds the target or shows it if it is already added. For example, the first step-two entry
     * adds FragmentPhoneOfBank, back shows step one again, and a later entry only shows the
     * existing FragmentPhoneOfBank.
     */
    private void switchContent(Fragment from, Fragment to) {
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                transaction.hide(from)
                        .add(R.id.container, to)
                        .commitAllowingStateLoss();
            } else {
                transaction.hide(from)
                        .show(to)
                        .commitAllowingStateLoss();
            }
        }
    }
}
