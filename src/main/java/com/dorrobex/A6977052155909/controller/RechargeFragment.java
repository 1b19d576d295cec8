/*
 * Drives the top-up screen: it shows the balance and the bound bank card, checks the amount, trade
 * password and SMS code, and passes them to the host activity through OnRechargeCallback. onAttach
 * requires the host to implement that callback. initData builds the account filter chain and can
 * prefill the amount from the arguments. Each onResume calls fresh, which loads the account and
 * shows the balance and card. A new card name triggers getTopupLimit, which sets dayLimit for both
 * click paths. The SMS path stores the entity from startCountDownTimer; its reqSn must be present
 * before submitting, and reset or resetCountDownTimer clear this state afterwards.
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
import com.dorrobex.A6977052155909.controller.callback.OnRechargeCallback;
import com.dorrobex.A6977052155909.data.SendVCodeForTopupEntity;
import com.dorrobex.A6977052155909.data.TopupLimitEntity;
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
 * 充值
 */
public class RechargeFragment extends AppFragment implements View.OnClickListener {

    private TextView mTvBankName;//银行卡
    private TextView mTvBankSuffix;//银行卡后缀
    private ImageView mIvBankLogo;//银行logo
    private View mViewChoiceBank;//选择银行卡，未绑定银行卡时显示
    private View mViewBanInfo;//选择银行卡，已绑定银行卡时显示
    private EditText mEtMoney;//充值金额
    private TextView mTvAccountMoney;//余额
    private EditText mEtPwd;//交易密码
    private EditText mEtSmsCode;//短信验证码
    private TextView mTvSmsCode;//获取验证码
    private TextView mTvSmsTip;//短信发送的号码提示
    private TextView mTvRecharge;//充值按钮
    private TextView mTvExceeding;//充值限额说明
    private OnRechargeCallback callback;
    private SendVCodeForTopupEntity mSendVCodeForTopupEntity;
    private MyCountDownTimer timer;
    private UserAccount mUserAccount;
    private AccountFilterChain filterChain;
    /**
     * The smaller of the per-transaction and daily limits from getTopupLimit. Zero means no limit
     * was loaded or the server sent zero, and the upper-bound checks in onClick are then skipped.
     */
    private float dayLimit = 0f;
    /**
     * Bank name that the limit was last requested for. Because it starts null, the first card
     * shown always triggers a request.
     */
    private String bankName;
    private boolean isPause;//用于在onResume后判断是否从onPause返回

    @Override
    public void onDestroy() {
        // The timer is cancelled so it stops updating mTvSmsCode after the fragment is destroyed.
        if (filterChain != null)
            filterChain.destory();
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws if the host does not implement the callback, so onClick can hand results to the
        // host.
        if (activity instanceof OnRechargeCallback) {
            callback = (OnRechargeCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnRechargeCallback");
        }
    }

    @Override
    public void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        // The first resume passes isShowDialog true, so the filter chain runs on the loaded
        // account. Resumes after a pause pass isNetWork true and skip the filter chain.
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
        return R.layout.fragment_recharge;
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
        mTvRecharge = (TextView) getView().findViewById(R.id.textview_ok);

        getView().findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        mTvSmsCode.setOnClickListener(this);
        mViewChoiceBank.setOnClickListener(this);
        mTvRecharge.setOnClickListener(this);

        // INVISIBLE keeps the tip's layout space while it stays hidden until startCountDownTimer
        // shows it.
        mTvSmsTip.setVisibility(View.INVISIBLE);

        mEtMoney.setFilters(new InputFilter[]{new PointLengthFilter()});

        mEtMoney.setHint("100元起");
    }

    @Override
    public void initData() {

        // Filters are added in this order. Every click handler opens a screen or continues only
        // when doFilter returns true for the loaded account.
        filterChain = new AccountFilterChain();
        filterChain.addFilter(new AccountTranslateFilter());
        filterChain.addFilter(new AccountPayFilter());

        // The amount is prefilled only when the "isRecharge" argument is exactly "false". For
        // example, "50" becomes 100, "250.5" is kept as typed, and zero or a negative value leaves
        // the field empty.
        String _rechager = String.valueOf(0f);
        if (getArguments() != null) {
            _rechager = getArguments().getString("recharge");
        }
        float rechager = HJSUtil.getFloat(_rechager);
        if (rechager < 0f) rechager = 0f;
        String _isRecharge = getArguments() != null ? getArguments().getString("isRecharge") : null;
        if (TextUtils.equals(_isRecharge, String.valueOf(false))) {
            String tmp = "";
            if (rechager > 0f && rechager <= 100f) {
                tmp = String.valueOf(100);
            } else if (rechager > 100f) {
                // Uses the original argument string, not the parsed float.
                tmp = _rechager;
            }
            mEtMoney.setText(tmp);
            mEtMoney.setSelection(tmp.length());
        }

        // Starts in the unbound layout until fresh finds a card.
        showUnBind();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_bank_choice:
                // Clicks are ignored until fresh has stored an account with personal data.
                if (mUserAccount == null || mUserAccount.personalData == null)
                    return;
                boolean isFilter = filterChain.doFilter(mUserAccount, getActivity());
                if (isFilter) {
                    Intent intent = new Intent(getActivity(), HuiFuActivity2.class);
                    Bundle args = new Bundle();
                    args.putString("account_oper_type", "account_bind_bank");
                    args.putString("account_title", "绑定银行卡");
                    intent.putExtras(args);
                    startActivity(intent);
                }
                break;
            case R.id.textview_ok:
                if (mUserAccount == null || mUserAccount.personalData == null)
                    return;
                isFilter = filterChain.doFilter(mUserAccount, getActivity());
                if (isFilter) {
                    // Checks run in order: empty text, minimum of 100, limit, password, reqSn, SMS
                    // code. The first failure shows a toast and stops. With dayLimit 5000, an
                    // amount of 6000 stops at the limit check.
                    String _money = VdsAgent.trackEditTextSilent(mEtMoney).toString();
                    if (TextUtils.isEmpty(_money)) {
                        AppUtils.showToast(getActivity(), "请输入充值金额");
                        HJSUtil.hasFocus(mEtMoney);
                        return;
                    }

                    float money = HJSUtil.getFloat(_money);
                    if (money < 100f) {
                        AppUtils.showToast(getActivity(), "充值金额不低于100元");
                        HJSUtil.hasFocus(mEtMoney);
                        return;
                    }

                    if (dayLimit != 0f && money > dayLimit) {
                        AppUtils.showToast(getActivity(), "充值金额不可大于单笔限额");
                        HJSUtil.hasFocus(mEtMoney);
                        return;
                    }

                    if (!ValidRegular.validPassword(mEtPwd,"请输入交易密码","交易密码错误"))
                        return;
                    String pwd = VdsAgent.trackEditTextSilent(mEtPwd).toString();
                    // reqSn comes from the entity saved in startCountDownTimer, so submitting
                    // fails until a code has been requested.
                    String reqSn = mSendVCodeForTopupEntity == null ? "" : mSendVCodeForTopupEntity.reqSn;
                    if (TextUtils.isEmpty(reqSn)) {
                        AppUtils.showToast(getActivity(), "请获取短信验证码");
                        return;
                    }
                    if (!ValidRegular.validVCode(mEtSmsCode))
                        return;
                    String smsCode = VdsAgent.trackEditTextSilent(mEtSmsCode).toString();
                    // The amount goes to the host as the entered string, not the parsed float.
                    if (callback != null)
                        callback.goRecharge(_money, pwd, smsCode, reqSn);
                }
                break;
            case R.id.tv_forget_pwd:
                if (mUserAccount == null || mUserAccount.personalData == null)
                    return;
                isFilter = filterChain.doFilter(mUserAccount, getActivity());
                if (isFilter) {
                    Intent intent = new Intent(getActivity(), ManagerPwdB2C.class);
                    intent.putExtra("view_content", "view_pwd_find");
                    startActivity(intent);
                }
                break;
            case R.id.tv_sms_code:
                if (mUserAccount == null || mUserAccount.personalData == null)
                    return;
                isFilter = filterChain.doFilter(mUserAccount, getActivity());
                if (isFilter) {
                    // Unlike submit, there is no separate empty-text check here; the amount must
                    // parse to at least 100 and fit within dayLimit before the host is asked to
                    // send a code.
                    String _money = VdsAgent.trackEditTextSilent(mEtMoney).toString();
                    float money = HJSUtil.getFloat(_money);
                    if (money < 100f) {
                        HJSUtil.hasFocus(mEtMoney);
                        AppUtils.showToast(getActivity(), "金额不低于100元");
                        return;
                    }

                    if (dayLimit != 0f && money > dayLimit) {
                        AppUtils.showToast(getActivity(), "充值金额不可大于单笔限额");
                        HJSUtil.hasFocus(mEtMoney);
                        return;
                    }

                    // Uses a different error message from the submit path.
                    if (!ValidRegular.validPassword(mEtPwd, "请输入交易密码", "密码为 8-20 位数字、小写字母、大写字母及常用符号组成"))
                        return;
                    String pwd = VdsAgent.trackEditTextSilent(mEtPwd).toString();
                    if (callback != null)
                        callback.getSmsCodeOfRecharge(_money, pwd);
                }
                break;
        }
    }

    /**
     * Loads the account through AppBusinessByHttp. isNetWork is passed straight through, and
     * isShowDialog decides whether the filter chain runs on success.
     */
    private void fresh(boolean isNetWork, final boolean isShowDialog) {
        AppBusinessByHttp.getInstance().getUserAccount(getActivity(), isNetWork, new AppBusinessByHttp.IAccountCallback() {
            @Override
            public void onSucceed(UserAccount userAccount) {
                // Stored even when null or incomplete, so the click handlers then reject clicks.
                // The early return leaves the previous balance and card on screen.
                mUserAccount = userAccount;
                if (userAccount == null || userAccount.personalData == null || userAccount.assetInfo == null)//判空
                    return;

                // Runs the filter chain with the fresh account; its result is not used here.
                if (isShowDialog)
                    filterChain.doFilter(mUserAccount, getActivity());

                String accountMoney = HJSUtil.formatMoney(userAccount.assetInfo.account_money);
                StringBuilder sb = new StringBuilder();
                sb.append("账户余额: ");
                // start and end bracket only the amount, so only the number is coloured. The
                // prefix is 6 characters, so start is 6; a 7-character amount gives end 13.
                int start = sb.length();
                sb.append(accountMoney);
                int end = sb.length();
                sb.append(" 元");
                SpannableString msp = new SpannableString(sb.toString());
                msp.setSpan(new ForegroundColorSpan(Color.parseColor("#fe8101")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvAccountMoney.setText(msp);

                showBankInfo(userAccount.personalData.user_bank);
            }
        });
    }

    private void showBankInfo(UserBankInfo bankInfo) {
        if (bankInfo == null) {
            showUnBind();
        } else {
            // Hides the chooser and stops it from taking clicks while a card is bound.
            mViewChoiceBank.setClickable(false);
            mViewChoiceBank.setVisibility(View.GONE);
            mViewBanInfo.setVisibility(View.VISIBLE);

            mTvBankName.setText(bankInfo.bank_name);
            ImageLoaderHelper.getInstance().displayImage(this, bankInfo.bank_img, mIvBankLogo, R.drawable.icon_defalut_bank);
            String bank_num = bankInfo.bank_num;
            // Shows only the last four digits, so "6222021234567890" shows "7890". Numbers shorter
            // than four digits are shown whole.
            if (bank_num.length() >= 4) {
                bank_num = bank_num.substring(bank_num.length() - 4, bank_num.length());
            }
            mTvBankSuffix.setText("尾号****" + bank_num + "  储蓄卡");
            // The limit is requested only when the card name differs from the last one. bankName
            // is updated straight after the request starts, so later refreshes with the same card
            // skip the request.
            if (!TextUtils.equals(bankName, bankInfo.bank_name)) {
                getTopupLimit();
                bankName = bankInfo.bank_name;
            }
        }
    }

    public void showUnBind() {
        // Hides the limit text and shows the clickable chooser in place of the card details.
        mTvExceeding.setVisibility(View.INVISIBLE);
        mViewChoiceBank.setClickable(true);
        mViewChoiceBank.setVisibility(View.VISIBLE);
        mViewBanInfo.setVisibility(View.GONE);
    }

    /**
     * Clears the amount, password and SMS state, then reloads the account with isNetWork true and
     * without the filter chain.
     */
    public void reset() {
        resetCountDownTimer();
        mEtMoney.setText("");
        mEtPwd.setText("");
        fresh(true, false);
    }

    public void resetCountDownTimer() {
        // Clears the code and re-enables the request button with its initial text and background,
        // so a new code can be requested.
        mEtSmsCode.setText("");
        HJSUtil.hasFocus(mEtSmsCode);
        if (timer != null)
            timer.cancel();
        mTvSmsCode.setClickable(true);
        mTvSmsCode.setText("获取验证码");
        mTvSmsCode.setBackgroundResource(R.drawable.btn_blue);
    }

    /**
     * A null entity is ignored. Otherwise the entity is kept so onClick can read its reqSn, and
     * the tip shows the formatted phone number.
     */
    public void startCountDownTimer(SendVCodeForTopupEntity entity) {
        if (entity != null) {
            mSendVCodeForTopupEntity = entity;
            mTvSmsTip.setText(TextUtils.concat("短信验证码已发送至", HJSUtil.formatPhone(entity.phone), "手机"));
            mTvSmsTip.setVisibility(View.VISIBLE);
            long millisInFuture = 59000;
            if (entity != null) {
                // The countdown length comes from smsInterval in seconds, so "60" gives 60000 ms
                // with ticks every 1000 ms driving mTvSmsCode.
                millisInFuture = HJSUtil.getLong(entity.smsInterval) * 1000;
            }
            timer = new MyCountDownTimer(millisInFuture, 1000, mTvSmsCode);
            timer.start();
        }
    }

    /**
     * 查询充值限额
     */
    private void getTopupLimit() {
        new AppAsyncTask<HttpResponse<TopupLimitEntity>>(getActivity(), true, true) {
            @Override
            public HttpResponse<TopupLimitEntity> getData() {
                // Fetches the limit entity from the server through AppBusinessByHttp.
                return AppBusinessByHttp.getInstance().getTopupLimit();
            }

            @Override
            public void onSucceed(HttpResponse<TopupLimitEntity> result) {
                String per_limit = "0";
                String day_limit = "0";
                String desc = "";
                // A null response or body keeps both limits at "0" and the description empty.
                if (result != null && result.ret != null) {
                    per_limit = result.ret.per_limit;
                    day_limit = result.ret.day_limit;
                    desc = result.ret.limit_text;
                }
                // Takes the stricter limit: per 5000 and day 50000 give 5000. The description is
                // shown even when it is empty.
                dayLimit = Math.min(HJSUtil.getFloat(per_limit), HJSUtil.getFloat(day_limit));
                mTvExceeding.setText(desc);
                mTvExceeding.setVisibility(View.VISIBLE);
            }
        };
    }
}
