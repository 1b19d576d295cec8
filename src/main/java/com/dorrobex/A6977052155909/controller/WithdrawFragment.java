/*
 * Shows a withdrawal screen that moves money from the account balance to a bound bank card, with a
 * card display, amount, trade password and SMS code fields, and an optional coupon that waives the
 * fee. The host activity must implement OnWidthdrawCallback, which is checked in onAttach. Button
 * clicks are validated here against the server balance data and then handed to that callback.
 * initData fetches the balance, limits, fee and coupon count into enchashmentBalanceEntity, and
 * each onResume reloads the UserAccount that drives the card display. The host must call
 * startCountDownTimer after a code request, because submitting needs the reqSn it stores;
 * resetCountDownTimer clears the code, cancels that timer and refetches the data.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFilterChain;
import com.dorrobex.A6977052155909.controller.account.AccountPayFilter;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.controller.callback.OnWidthdrawCallback;
import com.dorrobex.A6977052155909.data.EnchashmentBalanceEntity;
import com.dorrobex.A6977052155909.data.SendVCodeForEnchashmentEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.data.UserBankInfo;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.MyCountDownTimer;
import com.dorrobex.A6977052155909.widget.PointLengthFilter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 提现
 */
public class WithdrawFragment extends AppFragment implements View.OnClickListener {

    /**
     * Built in initData and consulted before every account action; only a true result from
     * doFilter lets a click proceed. It is torn down in onDestroy.
     */
    private AccountFilterChain filterChain;
    private TextView mTvBankName, mTvBankSuffix, mTvWithdrawTip;
    private TextView mTvExceeding, mTvAccountMoney, mTvWithdraw;
    private EditText mEtMoney, mEtPwd, mEtSmsCode;
    private TextView mTvSmsCode, mTvSmsTip;
    private View mViewChoiceBank, mViewBanInfo;
    private ImageView mIvBankLogo;
    private CheckBox mCbCoupon;
    private UserAccount mUserAccount;
    /**
     * Holds the server strings for balance, single limit, limit text, fee and coupon count. It
     * stays null until getEnchashmentBalance succeeds, so the submit and SMS buttons do nothing
     * before then.
     */
    private EnchashmentBalanceEntity enchashmentBalanceEntity;
    /**
     * Set in onPause, so onResume can tell the first resume from a return to this screen.
     */
    private boolean isPause;

    /**
     * Created only by startCountDownTimer with a non-null entity; resetCountDownTimer cancels it
     * without a null check, so that call must come after a start.
     */
    private MyCountDownTimer timer;

    private OnWidthdrawCallback callback;

    /**
     * Its reqSn is required by the submit branch of onClick; while it is null or has an empty
     * reqSn, submitting only asks for an SMS code.
     */
    private SendVCodeForEnchashmentEntity mSendVCodeForEnchashmentEntity;

    @Override
    public void onDestroy() {
        // Releases the filter chain and stops the countdown, so no further ticks try to update
        // mTvSmsCode after the fragment is gone.
        if (filterChain != null) {
            filterChain.destory();
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //检查容器activity是否有实现callback
        if (!(activity instanceof OnWidthdrawCallback)) {
            throw new RuntimeException(activity.toString() + " must implement OnWidthdrawCallback");
        }
        callback = (OnWidthdrawCallback) activity;
    }

    @Override
    public void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        // The first resume passes isNetWork false and lets the filter chain run its checks. Later
        // resumes, such as returning from the bank-binding or password screens opened in onClick,
        // pass isNetWork true and skip the filter.
        if (isPause) {
            fresh(true, false);
        } else {
            fresh(false, true);
        }
        isPause = false;
        super.onResume();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_withdrawal;
    }

    @Override
    public void initView() {
        mViewChoiceBank = getView().findViewById(R.id.rl_bank_choice);
        mViewBanInfo = getView().findViewById(R.id.rl_bank_info);
        mIvBankLogo = (ImageView) getView().findViewById(R.id.icon_bank_logo);
        mTvBankName = (TextView) getView().findViewById(R.id.textview_bank_name);
        mTvBankSuffix = (TextView) getView().findViewById(R.id.tv_bank_suffix);
        mTvExceeding = (TextView) getView().findViewById(R.id.textview_exceeding);
        mEtMoney = (EditText) getView().findViewById(R.id.editText_money_recharge);
        mTvAccountMoney = (TextView) getView().findViewById(R.id.tv_account_money);

        mEtPwd = (EditText) getView().findViewById(R.id.et_pwd);
        mEtSmsCode = (EditText) getView().findViewById(R.id.et_sms_code);
        mTvSmsCode = (TextView) getView().findViewById(R.id.tv_sms_code);
        mTvSmsTip = (TextView) getView().findViewById(R.id.tv_sms_tip);
        mTvWithdraw = (TextView) getView().findViewById(R.id.textview_ok);
        mTvWithdrawTip = (TextView) getView().findViewById(R.id.tv_wighdraw_tip);

        mCbCoupon = (CheckBox) getView().findViewById(R.id.cb_coupon);

        getView().findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        getView().findViewById(R.id.tv_withdraw_all).setOnClickListener(this);
        mTvSmsCode.setOnClickListener(this);
        mTvWithdraw.setOnClickListener(this);
        mViewChoiceBank.setOnClickListener(this);

        mTvSmsTip.setVisibility(View.INVISIBLE);
        // Keeps the fee line in step with the checkbox: checked shows 0, and unchecked shows the
        // server fee, or "0" if the balance data has not arrived yet.
        mCbCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                VdsAgent.onCheckedChanged(this, compoundButton, b);
                String fee = "0";
                if (b) {
                    showWidthdrawFree(fee);
                } else {
                   if (enchashmentBalanceEntity != null) {
                       fee = enchashmentBalanceEntity.Withdrawal_fee;
                   }
                   showWidthdrawFree(fee);
                }
            }
        });
        // Stays hidden until getEnchashmentBalance reports a coupon count above 0.
        mCbCoupon.setVisibility(View.GONE);
        //设置输入框
        mEtMoney.setHint("请输入取现金额");
        mEtMoney.setFilters(new InputFilter[]{new PointLengthFilter()});
    }

    @Override
    public void initData() {
        // 设置过滤器
        filterChain = new AccountFilterChain();
        // Filters are added in this order, translate then pay, and the same chain gates every
        // branch of onClick.
        filterChain.addFilter(new AccountTranslateFilter());
        filterChain.addFilter(new AccountPayFilter());

        //初始化
        showUnBind();
        //获取可取现金额

        getEnchashmentBalance(true);
    }



    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Every account branch first needs a loaded user with personalData and a passing filter
        // chain; otherwise the click does nothing.
        switch (v.getId()) {
            case R.id.rl_bank_choice:
                //是否登陆
                if (mUserAccount != null && mUserAccount.personalData != null) {
                    // Opens the bank-binding screen only when the chain passes. The new card then
                    // appears through fresh on the next resume.
                    boolean isFilter = filterChain.doFilter(mUserAccount, getActivity());
                    if (isFilter) {
                        Intent intent2=new Intent(getActivity(), HuiFuActivity2.class);
                        Bundle bundle=new Bundle() ;
                        bundle.putString("account_oper_type", "account_bind_bank");
                        bundle.putString("account_title", "绑定银行卡");
                        intent2.putExtras(bundle);
                        startActivity(intent2);
                    }
                }

                break;
            case R.id.textview_ok://提现

                // Submit checks run in a fixed order, and each failure toasts and refocuses the
                // amount: more than 0, within balance, within the single limit, at least the fee,
                // then password, reqSn and SMS code. Example with balance 100, limit 50 and fee 2:
                // 60 shows limit_text, 1.5 fails the fee check, and 30 passes on to the password
                // check.
                if (mUserAccount != null && mUserAccount.personalData != null && enchashmentBalanceEntity != null) {
                    //是否登陆
                    boolean isFilter = filterChain.doFilter(mUserAccount, getActivity());
                    if (isFilter) {
                        String tempMoney = VdsAgent.trackEditTextSilent(mEtMoney).toString();
                        float money = HJSUtil.getFloat(tempMoney);
                        if (money <= 0) {
                            AppUtils.showToast(getActivity(), "请输入取现金额");
                            HJSUtil.hasFocus(mEtMoney);
                            break;
                        }


                        //数据检验
                        //1.输入的金额是否可以
                        float availableWidthdrawalMoney = HJSUtil.getFloat(enchashmentBalanceEntity.enchashmentBalance);
                        if (money > availableWidthdrawalMoney) {// 错误
                            AppUtils.showToast(getActivity(), "输入金额超出可取现金额");
                            HJSUtil.hasFocus(mEtMoney);
                            break;
                        }

                        //2.输入的金额是否超过单次上限
                        float single_limit = HJSUtil.getFloat(enchashmentBalanceEntity.single_limit);

                        if (money > single_limit) {//超出单次上限
                            AppUtils.showToast(getActivity(), enchashmentBalanceEntity.limit_text);
                            HJSUtil.hasFocus(mEtMoney);
                            break;
                        }
                        //3.是否可以支付取现手续费
                        //是否勾选了使用优惠券
                        float tempWidthdrawFee;
                        // The fee is waived only when the checkbox is both checked and shown;
                        // isShown is also false while any ancestor view is hidden.
                        if (!mCbCoupon.isShown() || !mCbCoupon.isChecked()) {
                            tempWidthdrawFee = HJSUtil.getFloat(enchashmentBalanceEntity.Withdrawal_fee);
                        } else {
                            tempWidthdrawFee = 0;
                        }
                        if (money < tempWidthdrawFee) {//取现金额不足以支付取现手续费
                            AppUtils.showToast(getActivity(), "取现金额不足以支付取现手续费");
                            HJSUtil.hasFocus(mEtMoney);
                            break;
                        }
                        //4.交易密码
                        if (ValidRegular.validPassword(mEtPwd, "请输入交易密码", "交易密码错误")) {
                            String pwd = VdsAgent.trackEditTextSilent(mEtPwd).toString();
                            String reqSn;
                            // reqSn comes from the last startCountDownTimer, so a code has to be
                            // requested before submitting.
                            if (mSendVCodeForEnchashmentEntity == null) {
                                reqSn = "";
                            } else {
                                reqSn = mSendVCodeForEnchashmentEntity.reqSn;
                            }

                            if (TextUtils.isEmpty(reqSn)) {
                                AppUtils.showToast(getActivity(),"请获取短信验证码");
                            }else{
                                //5.短信验证码
                                if(ValidRegular.validVCode(mEtSmsCode)){
                                    String smsCode=VdsAgent.trackEditTextSilent(mEtSmsCode).toString();
                                    // The coupon flag reads only isChecked. getEnchashmentBalance
                                    // unchecks the box whenever it hides it, which keeps this flag
                                    // consistent with the fee check.
                                    String isuse="0";
                                    if(mCbCoupon.isChecked()){
                                        isuse="1";
                                    }
                                    // The amount is sent as the raw field text, not the parsed
                                    // float that was checked above.
                                    callback.goWithdraw(tempMoney,pwd,smsCode,reqSn,isuse);
                                }
                            }

                        }
                    }
                }


                break;
            case R.id.tv_forget_pwd:
                //是否登陆
                if (mUserAccount != null && mUserAccount.personalData != null) {
                    boolean isFilter = filterChain.doFilter(mUserAccount, getActivity());
                    if (isFilter) {
                        //跳转到修改密码界面
                        Intent intent = new Intent(getActivity(), ManagerPwdB2C.class);
                        intent.putExtra("view_content", "view_pwd_find");
                        startActivity(intent);
                    }
                }

                break;
            case R.id.tv_sms_code:
                // Repeats submit checks 1 to 4 before asking for a code, so the amount and
                // password are checked before a code is ever sent. reqSn and the SMS code are not
                // needed here.
                if (mUserAccount != null && mUserAccount.personalData != null && enchashmentBalanceEntity != null) {
                    //是否登陆
                    boolean isFilter = filterChain.doFilter(mUserAccount, getActivity());
                    if (isFilter) {
                        //获取短信验证码
                        //提现金额
                        //1.提现金额是否可以支付
                        String tempMoney = VdsAgent.trackEditTextSilent(mEtMoney).toString();
                        float money = HJSUtil.getFloat(tempMoney);
                        if (money <= 0) {
                            AppUtils.showToast(getActivity(), "请输入取现金额");
                            HJSUtil.hasFocus(mEtMoney);
                            break;
                        }


                        //数据检验
                        //1.输入的金额是否可以
                         float availableWidthdrawalMoney = HJSUtil.getFloat(enchashmentBalanceEntity.enchashmentBalance);
                        if (money > availableWidthdrawalMoney) {// 错误
                            AppUtils.showToast(getActivity(), "输入金额超出可取现金额");
                            HJSUtil.hasFocus(mEtMoney);
                            break;
                        }

                        //2.输入的金额是否超过单次上限
                        float single_limit = HJSUtil.getFloat(enchashmentBalanceEntity.single_limit);

                        if (money > single_limit) {//超出单次上限
                            AppUtils.showToast(getActivity(), enchashmentBalanceEntity.limit_text);
                            HJSUtil.hasFocus(mEtMoney);
                            break;
                        }
                        //3.是否可以支付取现手续费
                        //是否勾选了使用优惠券
                        float tempWidthdrawFee;
                        if (!mCbCoupon.isShown() ||!mCbCoupon.isChecked()) {
                            tempWidthdrawFee = HJSUtil.getFloat(enchashmentBalanceEntity.Withdrawal_fee);
                        } else {
                            tempWidthdrawFee = 0;
                        }

                        if (money < tempWidthdrawFee) {//取现金额不足以支付取现手续费
                            AppUtils.showToast(getActivity(), "取现金额不足以支付取现手续费");
                            HJSUtil.hasFocus(mEtMoney);
                            break;
                        }
                        //4.交易密码
                        if(ValidRegular.validPassword(mEtPwd, "请输入交易密码", "交易密码错误")){
                            String pwd = VdsAgent.trackEditTextSilent(mEtPwd).toString();

                            String isuse="0";
                            if(mCbCoupon.isChecked()){
                                isuse="1";
                            }
                            // When the host reports success it is expected to call
                            // startCountDownTimer, which stores the reqSn and starts the
                            // countdown.
                            callback.getSmsCodeOfWithdraw(tempMoney,pwd,isuse);
                        }
                    }
                }
                break;
            case R.id.tv_withdraw_all:
                String enchashmentBalance;
                // Fills the field with the raw balance string, or "0" before the balance has
                // loaded. setSelection then moves the cursor to the end of that text.
                if (enchashmentBalanceEntity != null) {
                    enchashmentBalance = enchashmentBalanceEntity.enchashmentBalance;
                } else {
                    enchashmentBalance = "0";
                }
                mEtMoney.setText(enchashmentBalance);
                mEtMoney.setSelection(enchashmentBalance.length());
                break;
        }
    }

    private void fresh(boolean isNetWork, final boolean isShowDialog) {
        // The result arrives in onSucceed, which also sets mUserAccount, even to null; a null
        // account or personalData leaves the views unchanged.
        AppBusinessByHttp.getInstance().getUserAccount(getActivity(), isNetWork, new AppBusinessByHttp.IAccountCallback() {
            @Override
            public void onSucceed(UserAccount userAccount) {
                mUserAccount = userAccount;
                if (userAccount != null && userAccount.personalData != null) {
                    //是否登陆
                    if (isShowDialog) {
                        // Runs the filter checks only on the first resume, where isShowDialog is
                        // true.
                        filterChain.doFilter(mUserAccount, getActivity());
                    }
                    String enchashmentDesc = userAccount.personalData.enchashmentDesc;
                    if(TextUtils.isEmpty(enchashmentDesc)){
                        // Falls back to a fixed arrival note when the server sends no description.
                        enchashmentDesc = "预计2小时到账";
                    }
                    mTvWithdrawTip.setText(enchashmentDesc);
                    mTvWithdrawTip.setVisibility(View.VISIBLE);
                    // Called only with a non-null card, so showBankInfo's null branch is never
                    // reached from here.
                    if (userAccount.personalData.user_bank != null)
                        showBankInfo(userAccount.personalData.user_bank);
                }
            }
        });
    }

    private void showBankInfo(UserBankInfo bankInfo) {
        if (bankInfo == null) {
            showUnBind();
        } else {
            // A bound card swaps the chooser for the card details and turns on the withdraw button
            // and the fee line.
            mViewChoiceBank.setClickable(false);
            mViewChoiceBank.setVisibility(View.GONE);
            mViewBanInfo.setVisibility(View.VISIBLE);
            mTvWithdraw.setClickable(true);
            mTvExceeding.setVisibility(View.VISIBLE);

            mTvBankName.setText(bankInfo.bank_name);
            ImageLoaderHelper.getInstance().displayImage(this, bankInfo.bank_img,
                    mIvBankLogo, R.drawable.icon_defalut_bank);
            String bank_num = bankInfo.bank_num;
            // 转换成尾号****
            if (bank_num.length() >= 4) {
                bank_num = bank_num.substring(bank_num.length() - 4, bank_num.length());
                bank_num = "尾号****" + bank_num + " 储蓄卡";
            }
            mTvBankSuffix.setText(bank_num);

        }

    }

    /**
     * 未绑定银行卡，或是解绑了银行卡
     */
    public void showUnBind() {
        // Hides the fee line and shows a clickable card chooser; called from initData before any
        // data arrives.
        mTvExceeding.setVisibility(View.INVISIBLE);
        mViewChoiceBank.setClickable(true);
        mViewChoiceBank.setVisibility(View.VISIBLE);
        mViewBanInfo.setVisibility(View.GONE);
    }

    /**
     * 重新计时
     */
    public void resetCountDownTimer() {
        //清空
        mEtSmsCode.setText("");
        // Clears and focuses the code field so the user enters a fresh code.
        HJSUtil.hasFocus(mEtSmsCode);

        // Stops the countdown and restores the button so a new code can be requested.
        timer.cancel();
        mTvSmsCode.setClickable(true);
        mTvSmsCode.setText("获取验证码");
        mTvSmsCode.setBackgroundResource(R.drawable.btn_blue);

        //更新余额和优惠券
        getEnchashmentBalance(false);
        // Refetches the balance without a dialog and reloads the account from the network, since a
        // coupon or the balance may have changed.
        fresh(true,false);
    }

    /**
     * 开始计时
     */
    public void startCountDownTimer(SendVCodeForEnchashmentEntity entity) {
        // A null entity changes nothing, so no timer is created and reqSn keeps its previous
        // value.
        if (entity != null) {
            mSendVCodeForEnchashmentEntity = entity;
            mTvSmsTip.setVisibility(View.VISIBLE);
            mTvSmsTip.setText(TextUtils.concat("短信验证码已发送至",
                    HJSUtil.formatPhone(entity.phone), "手机"));
            mTvSmsTip.setVisibility(View.VISIBLE);
            // The 59000 default is always replaced, because entity is non-null in this branch.
            // Example: smsInterval "60" gives a 60000 ms countdown ticking every 1000 ms.
            long Interval = 59000;
            if(entity!=null){
                Interval = HJSUtil.getLong(entity.smsInterval)*1000;
            }
            timer = new MyCountDownTimer(Interval, 1000, mTvSmsCode);
            timer.start();
        }
    }

    /**
     * 得到可取现的金额
     */
    private void getEnchashmentBalance(boolean isShowDialog) {
        // getData runs the network request, and onSucceed or onFail then update the fee, balance
        // and coupon views.
        new AppAsyncTask<HttpResponse<EnchashmentBalanceEntity>>(getActivity(), isShowDialog, true) {
            @Override
            public HttpResponse<EnchashmentBalanceEntity> getData() {
                return AppBusinessByHttp.getInstance().getEnchashmentBalance();
            }

            @Override
            public void onSucceed(HttpResponse<EnchashmentBalanceEntity> result) {
                if (result != null && result.ret != null) {

                    enchashmentBalanceEntity = result.ret;
                    //优惠券数量
                   if(HJSUtil.getFloat(enchashmentBalanceEntity.couponNum) >0) {
                       mCbCoupon.setVisibility(View.VISIBLE);
                   } else {
                       mCbCoupon.setVisibility(View.GONE);
                       mCbCoupon.setChecked(false);

                   }

                    // isShown is true only if the box and its ancestors are visible, so a hidden
                    // coupon box leads to the full fee being shown.
                    if (mCbCoupon.isShown()) {
                        if (mCbCoupon.isChecked()) {
                            showWidthdrawFree("0");
                        } else {
                            showWidthdrawFree(enchashmentBalanceEntity.Withdrawal_fee);
                        }
                    } else {
                        // In this branch the server fee is displayed as received.
                        String fee = "0";
                        if(enchashmentBalanceEntity!=null && enchashmentBalanceEntity.Withdrawal_fee!=null){
                            fee = enchashmentBalanceEntity.Withdrawal_fee;
                        }
                        showWidthdrawFree(enchashmentBalanceEntity.Withdrawal_fee);
                    }
                    //可取现余额
                    showEnchashmentBalance(enchashmentBalanceEntity.enchashmentBalance);
                } else {
                    // An empty result hides the coupon and the fee line and keeps any earlier
                    // balance text.
                    mCbCoupon.setVisibility(View.GONE);
                    mCbCoupon.setChecked(false);
                    mTvExceeding.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // On failure both displays read zero and the coupon is cleared before the base
                // class handles the error.
                showWidthdrawFree("0");
                showEnchashmentBalance("0");
                mCbCoupon.setVisibility(View.GONE);
                mCbCoupon.setChecked(false);
                super.onFail(errorCode, errorMsg);
            }
        };
    }

    /**
     * 显示可取款金额
     */
    protected void showEnchashmentBalance(String money) {
        // Only the amount part is colored. Example: "可取现金额: " is 7 characters, so if formatMoney
        // returns "100.00" the span covers positions 7 to 13.
        money = HJSUtil.formatMoney(money);
        StringBuilder sb = new StringBuilder();
        sb.append("可取现金额: ");
        int start = sb.length();
        sb.append(money);
        int end = sb.length();
        sb.append("  元");

        SpannableString msp = new SpannableString(sb.toString());
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8101")),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvAccountMoney.setText(msp);
    }

    /**
     * 显示手续费
     */
    private void showWidthdrawFree(String fee) {
        // "手续费:" is 4 characters, so a formatted fee of "2.00" is colored from 4 to 8.
        CharSequence csFree = TextUtils.concat("手续费:");
        int start = csFree.length();
        csFree = TextUtils.concat(csFree, HJSUtil.formatMoney(fee));
        int end = csFree.length();
        csFree = TextUtils.concat(csFree, "元");
        SpannableString msp = new SpannableString(csFree);
        // getResources needs an attached fragment, so a detached or finishing host returns early
        // and the fee line keeps its old text.
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textview_color_red3)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvExceeding.setText(msp);
    }
}
