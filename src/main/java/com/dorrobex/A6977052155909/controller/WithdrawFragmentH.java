/*
 * Runs a two-step cash withdrawal screen: step one shows the bound bank card, available balance
 * and fee and validates the amount, and step two takes an SMS code and submits the withdrawal.
 * initData loads the user account and withdrawal page data. Depending on the account, it first
 * routes the user through opening a payment account or binding a bank card. Each of those flows
 * and the final withdrawal fetch a URL and open HuifuActivity with startActivityForResult, and
 * onActivityResult uses the request code to decide whether to reload the account, move on or
 * finish. The account fields, the fee string and the two step panels are shared state that the
 * click handlers read.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.text.Html;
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
import com.dorrobex.A6977052155909.data.HuifuEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.data.UserBankInfo;
import com.dorrobex.A6977052155909.data.EnchashmentBalanceEntity;
import com.dorrobex.A6977052155909.dialog.DialogBuy;
import com.dorrobex.A6977052155909.dialog.DialogOpenPay;
import com.dorrobex.A6977052155909.dialog.OnListener;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ImageLoaderHelper;
import com.dorrobex.A6977052155909.widget.MyCountDownTimer;
import com.dorrobex.A6977052155909.widget.PointLengthFilter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Only one of the two panels mViewStep1 and mViewStep2 is visible at a time. onClick moves from
 * step one to step two after validation, and onBackPressed moves back.
 */
public class WithdrawFragmentH extends AppFragment implements View.OnClickListener {

    private View mViewStep1;
    private ImageView mIvBank;
    private TextView mTvBankName;
    private TextView mTvBankNO;
    private EditText mEtMoney;
    private TextView mTvAvailMoney;
    private TextView mStep1;
    private View mViewStep2;
    private TextView mTvPhone;
    private EditText mEtSMS;
    private TextView mTvDownTimer;
    private TextView mstep2;

    private View mViewArrow;
    private View mviewBank;
    private TextView mTvChooseBank;
    private View mViewWithdraw;
    private UserAccount mUserAccount;
    private CheckBox mCbCoupon;
    private TextView mTvFree;
    private String widthdrawFee;
    private View mViewTip;
    private TextView mTvTip;
    private TextView mTvOtherBank;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 100 for bank
     * binding, 102 for opening a payment account, 103 for the withdrawal itself, 104 for the
     * other-bank identity flow.
     */
    private final int REQ_BANK = 100;
    private final int REQ_OPEN_PAY = 102;
    private final int REQ_WITHDRAW = 103;
    private final int REQ_OTHER_BANK = 104;

    /**
     * Supplies the layout that initView later searches with getView().findViewById, so every id
     * used there must exist in this layout.
     */
    @Override

    public int getLayoutResID() {
        return R.layout.withdrawal;
    }

    @Override
    public void initView() {
        mViewStep1 = getView().findViewById(R.id.ll_withdrawal_step1);
        mIvBank = (ImageView) getView().findViewById(R.id.icon_bank);
        mTvBankName = (TextView) getView().findViewById(R.id.textView_bank_name);
        mTvBankNO = (TextView) getView().findViewById(R.id.textView_bank_desc);
        mEtMoney = (EditText) getView().findViewById(R.id.editText_money_recharge);
        mTvAvailMoney = (TextView) getView().findViewById(R.id.tv_account_money);
        mCbCoupon = (CheckBox) getView().findViewById(R.id.cb_coupon);
        mTvFree = (TextView) getView().findViewById(R.id.textview_exceeding);
        mStep1 = (TextView) getView().findViewById(R.id.textview_ok);
        mViewArrow = getView().findViewById(R.id.icon_choose_bank);
        mviewBank = getView().findViewById(R.id.rl_bank);
        mViewTip = getView().findViewById(R.id.ll_recharge_tip2);
        mTvTip=  (TextView) getView().findViewById(R.id.tv_recharge_tip2);
        mTvOtherBank=(TextView) getView().findViewById(R.id.textview_other_bank);
        mViewTip.setVisibility(View.GONE);
        mTvTip.setVisibility(View.INVISIBLE);

        mViewStep2 = getView().findViewById(R.id.ll_withdrawal_step2);
        mTvPhone = (TextView) getView().findViewById(R.id.textview_phone_tip);
        mstep2 = (TextView) getView().findViewById(R.id.textview_ok2);
        mEtSMS = (EditText) getView().findViewById(R.id.app_edittext);
        mTvDownTimer = (TextView) getView().findViewById(R.id.app_edittext_btn);
        mTvChooseBank = (TextView) getView().findViewById(R.id.textView_choose_bank);
        mViewWithdraw = getView().findViewById(R.id.rl_withdraw_tip);
        mEtMoney.setHint(getResources().getString(R.string.input_widthdraw_money));
        mCbCoupon.setChecked(true);
        mViewStep1.setVisibility(View.VISIBLE);
        mViewStep2.setVisibility(View.GONE);
        mstep2.setOnClickListener(this);
        mStep1.setOnClickListener(this);
        mTvDownTimer.setOnClickListener(this);
        mviewBank.setOnClickListener(this);
        mTvOtherBank.setOnClickListener(this);

        getView().findViewById(R.id.tv_withdraw_all).setOnClickListener(this);
        // The timer is built with 59000 and 1000 and bound to the code button. taskWidthdrawCode
        // starts it and taskwidthdraw cancels it.
        timer = new MyCountDownTimer(59000, 1000, mTvDownTimer);
        // Prompt for users without a payment account. Confirming starts registration, while
        // cancelling finishes the activity, because the screen cannot continue without that
        // account.
        mDialogOpen = DialogOpenPay.newInstance(null,null,getResources().getString(R.string.textview_pay_tip1));
        mDialogOpen.setonListener(new OnListener() {
            @Override
            public void ok() {
                registerHuifu();
            }

            @Override
            public void cancle() {
                getActivity().finish();
            }
        });
        // Prompt for users with no bound card. Confirming starts the bank binding flow, and
        // cancelling only dismisses the prompt.
        mDialogBindBank = DialogBuy.newInstance(getResources().getString(R.string.textview_title_tip), "选择银行", "未绑定取现银行卡，选择银行卡");
        mDialogBindBank.setonListener(new OnListener() {
            @Override
            public void ok() {
                taskBindBank();
            }

            @Override
            public void cancle() {

            }
        });
        // When the coupon box is toggled, the fee line is rewritten: checked shows a zero fee, and
        // unchecked shows the fee last loaded into widthdrawFee.
        mCbCoupon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    mTvFree.setText(formatWidthdrawFree("0"));
                } else {
                    mTvFree.setText(formatWidthdrawFree(widthdrawFee));
                }
            }
        });
        // The coupon box stays hidden until getEnchashmentBalance finds at least one coupon.
        mCbCoupon.setVisibility(View.GONE);
        // PointLengthFilter limits what can be typed into the amount field.
        mEtMoney.setFilters(new InputFilter[]{
                new PointLengthFilter()
        });

    }

    @Override
    public void initData() {

        AppBusinessByHttp.getInstance().getUserAccount(getActivity(), false, new AppBusinessByHttp.IAccountCallback() {
            @Override
            public void onSucceed(UserAccount account) {
                // An account with no personalData is ignored, so mUserAccount keeps its previous
                // value, which is null on first load; the "next" and "withdraw all" handlers then
                // do nothing.
                if (account == null || account.personalData == null) return;
                mUserAccount = account;
                // An empty usr_cust_id means no payment account has been opened yet. The
                // open-account dialog is shown and the card area is reset to the unbound layout.
                if (TextUtils.isEmpty(mUserAccount.personalData.usr_cust_id)) {//用户没有注册汇付天下
                    // The isAdded and isFinishing checks stop a second copy of the dialog from
                    // being added and stop it from being shown on a closing activity.
                    if (!mDialogOpen.isAdded() && !getActivity().isFinishing()) {
                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        // VdsAgent.showDialogFragment is used when the dialog is a platform
                        // DialogFragment; otherwise the dialog's own show is called with the same
                        // tag.
                        if (mDialogOpen instanceof DialogFragment) {
                            VdsAgent.showDialogFragment((DialogFragment) mDialogOpen, fragmentManager, "openpay");
                        } else {
                            mDialogOpen.show(fragmentManager, "openpay");
                        }
                    }
                    showUnBind();
                } else {
                    showBankInfo(mUserAccount);

                }
            }
        });
        // Fee and coupon data load separately from the account, so the fee line can fill in before
        // or after the card info.
        getEnchashmentBalance();

    }

    /**
     * Both dialogs are created in initView and set to null in onDestroy, so they are only used
     * between those two points.
     */
    private DialogOpenPay mDialogOpen;
    private DialogBuy mDialogBindBank;

    /**
     * 显示已经绑定的银行卡信息
     *
     * @param account
     */
    private void showBankInfo(UserAccount account) {
        if (account != null && account.personalData!=null && account.personalData.user_bank != null) {
            UserBankInfo info = account.personalData.user_bank;
            mViewArrow.setVisibility(View.GONE);
            String msg= account.personalData.withdraw_feetext;
            // With no fee text from the server, the tip container is shown without the text view.
            // With fee text, the text view shows it and the container is hidden.
            if (TextUtils.isEmpty(msg)) {
                mViewTip.setVisibility(View.VISIBLE);
                mTvTip.setVisibility(View.GONE);
            } else {
                mViewTip.setVisibility(View.GONE);
                mTvTip.setVisibility(View.VISIBLE);
                mTvTip.setText(msg);
            }
            mviewBank.setClickable(false);
            ImageLoaderHelper.getInstance().displayImage(this, info.bank_img, mIvBank);
            mTvBankName.setText(info.bank_name);
            // Only the last four digits are shown. For a bank_num of "6222021234" the label gets
            // "1234". A number of four characters or fewer leaves the label as it was.
            if (info.bank_num.length() > 4)
                mTvBankNO.setText("尾号" + info.bank_num.substring(info.bank_num.length() - 4) + "储蓄卡");
            mTvBankName.setVisibility(View.VISIBLE);
            mTvBankNO.setVisibility(View.VISIBLE);
            mIvBank.setVisibility(View.VISIBLE);
            mTvChooseBank.setVisibility(View.GONE);
            mViewWithdraw.setVisibility(View.VISIBLE);
            if (account.assetInfo != null) {
                String account_money = account.assetInfo.availableWithdrawal;
                // The balance shown prefers availableWithdrawal and falls back to account_money
                // when that is empty. The "next" and "withdraw all" handlers use the same rule.
                if(TextUtils.isEmpty(account_money))
                    account_money =account.assetInfo.account_money;
                account_money = HJSUtil.formatMoney(account_money);
                StringBuilder sString = new StringBuilder();
                sString.append("可取现余额: ");
                // start is taken after the five-character label, the colon and the space, so start
                // is 7. end is 7 plus the length of the formatted amount, so only the amount is
                // painted red and the unit after it keeps the default colour.
                int start = sString.length();
                sString.append(account_money);
                int end = sString.length();
                sString.append("  元");
                SpannableString msp = new SpannableString(sString.toString());
                msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textview_color_red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                mTvAvailMoney.setText(msp);
                // The step-two notice shows the phone number as formatted by HJSUtil.formatPhone
                // inside an orange font tag parsed by Html.fromHtml. It is set only when a phone
                // number is present.
                if (!TextUtils.isEmpty(account.personalData.cell_phone) ) {
                    mTvPhone.setText(Html.fromHtml("短信验证码已发送到您的<font color='#fe8101'>" + HJSUtil.formatPhone(account.personalData.cell_phone) + "</font>手机中，请回填"));
                }
                // Only clickability depends on charge_bank_bind; the other-bank link is set GONE
                // in both branches.
                if(account.personalData.charge_bank_bind==1)//其他银行可以充值
                {
                    mTvOtherBank.setVisibility(View.GONE);
                    mTvOtherBank.setClickable(true);
                }else{
                    mTvOtherBank.setVisibility(View.GONE);
                    mTvOtherBank.setClickable(false);
                }
            }
        } else {
            // The account has no bound card here, so the bind dialog is shown under the same
            // isAdded and isFinishing guard as the open-account dialog.
            if (!mDialogBindBank.isAdded() && !getActivity().isFinishing()) {
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                if (mDialogBindBank instanceof DialogFragment) {
                    VdsAgent.showDialogFragment((DialogFragment) mDialogBindBank, fragmentManager, "bind");
                } else {
                    mDialogBindBank.show(fragmentManager, "bind");
                }
            }
            showUnBind();
        }
    }

    /**
     * Switches the card row to the "choose bank" state: card details hidden, arrow and prompt
     * shown. The row is made clickable so that tapping it starts taskBindBank through onClick.
     */
    private void showUnBind() {
        mViewArrow.setVisibility(View.VISIBLE);
        mTvBankName.setVisibility(View.GONE);
        mTvBankNO.setVisibility(View.GONE);
        mIvBank.setVisibility(View.GONE);
        mViewWithdraw.setVisibility(View.GONE);
        mTvChooseBank.setVisibility(View.VISIBLE);
        mviewBank.setClickable(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_BANK:
                // After bank binding, the account is reloaded whatever the result code. is_bank
                // then decides between the unbound layout and the card view, and an empty amount
                // field gets focus.
                AppBusinessByHttp.getInstance().getUserAccount(getActivity(), true, new AppBusinessByHttp.IAccountCallback() {
                    @Override
                    public void onSucceed(UserAccount account) {
                        mUserAccount = account;
                        if (account.personalData.is_bank == 0) {//没绑定
                            showUnBind();
                        } else {
                            showBankInfo(account);
                            if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(mEtMoney).toString().trim()))
                                HJSUtil.hasFocus(mEtMoney);
                        }
                    }
                });
                break;
            case REQ_OPEN_PAY:
                // After opening a payment account, RESULT_OK reloads the account and, if no card
                // is bound yet, chains straight into the bind dialog. Any other result finishes
                // the activity.
                if(resultCode==Activity.RESULT_OK)
                {
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(), false, new AppBusinessByHttp.IAccountCallback() {
                                @Override
                                public void onSucceed(UserAccount account) {
                                    mUserAccount = account;
                                    if (account.personalData.is_bank == 0) {//没绑定
                                        if (!mDialogBindBank.isAdded() && !getActivity().isFinishing()) {
                                            FragmentManager fragmentManager = getActivity().getFragmentManager();
                                            if (mDialogBindBank instanceof DialogFragment) {
                                                VdsAgent.showDialogFragment((DialogFragment) mDialogBindBank, fragmentManager, "bind");
                                            } else {
                                                mDialogBindBank.show(fragmentManager, "bind");
                                            }
                                        }
                                    } else {
                                        // With a card already bound, the user is moved straight to
                                        // the amount field if it is still empty.
                                        if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(mEtMoney).toString().trim()))
                                            HJSUtil.hasFocus(mEtMoney);
                                    }
                                }
                            }
                    );
                }else{
                    getActivity().finish();
                }
                break;
            case REQ_OTHER_BANK:
                if (resultCode  == Activity.RESULT_OK) {
                    // A successful identity flow reruns initData so that both the account and the
                    // fee data are reloaded.
                    initData();
                }
                break;
            case REQ_WITHDRAW:
                // On a successful withdrawal, the activity passes RESULT_OK on to its own caller
                // and closes. Any other result leaves the screen open on step two.
                if(resultCode== Activity.RESULT_OK){
                    getActivity().setResult(Activity.RESULT_OK);
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.widthdraw_sucess));
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }


    private MyCountDownTimer timer;

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to VdsAgent before it is dispatched on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.textview_other_bank:
                // Opens AuthenIdentify for a result; a RESULT_OK return reloads the screen under
                // REQ_OTHER_BANK.
                Intent intent = new Intent(getActivity(), AuthenIdentify.class);
                startActivityForResult(intent, REQ_OTHER_BANK);
				break;
            case R.id.tv_withdraw_all: {//全部提现
                // Fills the amount field with the whole available balance, using
                // availableWithdrawal or else account_money, and puts the cursor after it. Nothing
                // happens until the account has loaded.
                if (mUserAccount == null) break;
                String account_money = mUserAccount.assetInfo.availableWithdrawal;
                if(TextUtils.isEmpty(account_money))
                {
                    account_money = mUserAccount.assetInfo.account_money;
                }
                mEtMoney.setText(account_money);
                mEtMoney.setSelection(account_money.length());
                break;
            }
            case R.id.btn_header_right_tv://提现明细
                // Opens the asset details screen with ASSET_TYPE set to 5.
                Intent detail=new Intent(getActivity(),AssetDetails.class);
                detail.putExtra("ASSET_TYPE", 5);
                startActivity(detail);
                break;
            case R.id.app_edittext_btn://获取验证码
                // Requests an SMS code. The countdown starts only after the request succeeds.
                taskWidthdrawCode();
                break;
            case R.id.textview_ok://下一步
                // The "next" checks run in order: account loaded, payment account opened, card
                // bound, then amount present, then non-zero, then not above the balance. The first
                // check that fails shows its prompt and stops.
                if (mUserAccount == null) break;
                if(mUserAccount.personalData ==null || TextUtils.isEmpty(mUserAccount.personalData.usr_cust_id))//用户开通申请开通汇付天下
                {
                    if(!mDialogOpen.isAdded()) {
                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        if (mDialogOpen instanceof DialogFragment) {
                            VdsAgent.showDialogFragment((DialogFragment) mDialogOpen, fragmentManager, "openpay");
                        } else {
                            mDialogOpen.show(fragmentManager, "openpay");
                        }
                    }
                    break;
                }
                // An unbound card shows the bind dialog instead of validating the amount.
                if (mUserAccount.personalData.is_bank==0) {//绑定银行
                    if (!mDialogBindBank.isAdded()) {
                        FragmentManager fragmentManager = getActivity().getFragmentManager();
                        if (mDialogBindBank instanceof DialogFragment) {
                            VdsAgent.showDialogFragment((DialogFragment) mDialogBindBank, fragmentManager, "bind");
                        } else {
                            mDialogBindBank.show(fragmentManager, "bind");
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(mEtMoney))) {
                        HJSUtil.hasFocus(mEtMoney);
                        AppUtils.showToast(getActivity(), "请输入取现金额");
                    } else if (HJSUtil.getFloat(VdsAgent.trackEditTextSilent(mEtMoney).toString()) == 0) {
                        HJSUtil.hasFocus(mEtMoney);
                        AppUtils.showToast(getActivity(), "请输入正确的金额");
                    } else {
						String account_money = mUserAccount.assetInfo.availableWithdrawal;
						if(TextUtils.isEmpty(account_money))
						{
							account_money = mUserAccount.assetInfo.account_money;
						}

                        // The comparison is inclusive: with a balance of "100", an amount of 100
                        // moves to step two and 100.5 shows the balance prompt. Only the panels
                        // change here; no request is sent until step two is confirmed.
                        if (HJSUtil.getFloat(VdsAgent.trackEditTextSilent(mEtMoney).toString()) <= HJSUtil.getFloat(account_money)) {
                            mViewStep1.setVisibility(View.GONE);
                            mViewStep2.setVisibility(View.VISIBLE);
                        } else {
                            AppUtils.showToast(getActivity(), "您的可取现金额为" + account_money + "，请重新填写");
                        }

                    }
                }

                break;
            case R.id.textview_ok2:
                // The withdrawal is submitted only with a non-empty code. The amount is read again
                // from the step-one field, which keeps its text while hidden.
                if (TextUtils.isEmpty(VdsAgent.trackEditTextSilent(mEtSMS))) {
                    AppUtils.showToast(getActivity(), "请输入验证码");
                    HJSUtil.hasFocus(mEtSMS);
                } else {
                    String money = VdsAgent.trackEditTextSilent(mEtMoney).toString();
                    String vCode = VdsAgent.trackEditTextSilent(mEtSMS).toString();
                    // The coupon flag is "1" only while the box is checked. Both branches that
                    // hide the box for lack of coupons also uncheck it, so they send "0".
                    String useCoupon = mCbCoupon.isChecked() ? "1" : "0";
                    taskwidthdraw(money, vCode,useCoupon);
                }
                break;
            case R.id.rl_bank:
                // Reached only while the card row is clickable, which showUnBind sets and
                // showBankInfo clears for a bound card.
                taskBindBank();
                break;
            default:
                break;
        }
    }

    /**
     * 取现
     *
     * @param money     取现金额
     * @param vCode     验证码
     * @param useCoupon 是否使用优惠券
     */
    private void taskwidthdraw(final String money, final String vCode,final String useCoupon) {
        // Builds an AppAsyncTask whose getData posts the withdrawal and whose onSucceed opens the
        // returned hf_url in HuifuActivity under REQ_WITHDRAW. A missing response, ret or URL only
        // shows a toast.
        new AppAsyncTask<HttpResponse<HuifuEntity>>(getActivity(), true, true) {

            @Override
            public HttpResponse<HuifuEntity> getData() {
                return AppBusinessByHttp.getInstance().withdrawal(money, vCode,useCoupon);
            }

            @Override
            public void onSucceed(HttpResponse<HuifuEntity> result) {
                // The countdown is stopped and the code button restored to its clickable blue
                // state on any successful response, so a new code can be requested even if the URL
                // turns out to be missing.
                timer.cancel();
                mTvDownTimer.setText("获取验证码");
                mTvDownTimer.setClickable(true);
                mTvDownTimer.setBackgroundResource(R.drawable.btn_blue);
                if (result != null && result.ret != null && !TextUtils.isEmpty(result.ret.hf_url)) {
                    String url = result.ret.hf_url;
                    Intent intent = new Intent(getActivity(), HuifuActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", getResources().getString(R.string.btn_withdraw));
                    startActivityForResult(intent, REQ_WITHDRAW);
                } else {
                    AppUtils.showToast(getActivity(), "地址无效，请重试！");
                }
            }
        };
    }

    /**
     * 绑定银行
     */
    protected void taskBindBank() {
        // Fetches a binding URL and opens it in HuifuActivity under REQ_BANK. The result handler
        // reloads the account to see whether a card is now bound.
        new AppAsyncTask<HttpResponse<HuifuEntity>>(getActivity(), true, true) {

            @Override
            public HttpResponse<HuifuEntity> getData() {
                return AppBusinessByHttp.getInstance().bindBank();
            }

            @Override
            public void onSucceed(HttpResponse<HuifuEntity> result) {
                if (result != null && result.ret != null && !TextUtils.isEmpty(result.ret.hf_url)) {
                    String url = result.ret.hf_url;
                    Intent intent = new Intent(getActivity(), HuifuActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "绑定银行卡");
                    startActivityForResult(intent, REQ_BANK);
                } else {
                    AppUtils.showToast(getActivity(), "地址无效，请重试！");
                }
            }
        };
    }

    /**
     * 注册汇付天下
     */
    private void registerHuifu() {
        // Fetches a registration URL and opens it in HuifuActivity under REQ_OPEN_PAY. That result
        // then decides whether the screen continues or closes.
        new AppAsyncTask<HttpResponse<HuifuEntity>>(getActivity(), true, true) {

            @Override
            public HttpResponse<HuifuEntity> getData() {
                return AppBusinessByHttp.getInstance().regHuifu();
            }

            @Override
            public void onSucceed(HttpResponse<HuifuEntity> result) {
                if (result != null && result.ret != null && !TextUtils.isEmpty(result.ret.hf_url)) {
                    String url = result.ret.hf_url;
                    Intent intent = new Intent(getActivity(), HuifuActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", getResources().getString(R.string.register_huifu));
                    startActivityForResult(intent, REQ_OPEN_PAY);
                } else {
                    AppUtils.showToast(getActivity(), "地址无效，请重试！");
                }
            }
        };
    }

    /**
     * 获取取现验证码
     */
    private void taskWidthdrawCode() {
        // Requests the withdrawal SMS code. On success it starts the countdown on the code button
        // and moves focus to the code field.
        new AppAsyncTask<HttpResponse<Void>>(getActivity(), true, true) {

            @Override
            public HttpResponse<Void> getData() {
                return AppBusinessByHttp.getInstance().withdrawalVCode();
            }

            @Override
            public void onSucceed(HttpResponse<Void> result) {
                timer.start();
                HJSUtil.hasFocus(mEtSMS);
            }
        };
    }

    /**
     * 获取取现余额
     */
    private void getEnchashmentBalance() {
        // Loads the withdrawal fee and coupon count that drive the coupon box and the fee line.
        new AppAsyncTask<HttpResponse<EnchashmentBalanceEntity>>(getActivity(), true, true) {
            @Override
            public HttpResponse<EnchashmentBalanceEntity> getData() {
                return AppBusinessByHttp.getInstance().withdrawalPage();
            }

            @Override
            public void onSucceed(HttpResponse<EnchashmentBalanceEntity> result) {
                // widthdrawFee is stored so the coupon checkbox listener can show it again later
                // when the box is unchecked.
                widthdrawFee = result.ret.Withdrawal_fee;
                // A coupon count above zero shows the box and keeps its checked state. Zero hides
                // and unchecks it, so no coupon is sent.
                if (HJSUtil.getFloat(result.ret.couponNum) > 0) {
                    mCbCoupon.setVisibility(View.VISIBLE);
                } else {
                    mCbCoupon.setVisibility(View.GONE);
                    mCbCoupon.setChecked(false);
                }
                // isShown also requires every ancestor to be visible, so a hidden parent panel
                // leads to the full fee even when the box is checked.
                if (mCbCoupon.isShown()) {
                    if (mCbCoupon.isChecked()) {
                        mTvFree.setText(formatWidthdrawFree("0"));
                    } else {
                        mTvFree.setText(formatWidthdrawFree(widthdrawFee));
                    }
                } else {
                    mTvFree.setText(formatWidthdrawFree(widthdrawFee));
                }

            }

            // On failure, the coupon is dropped and the fee falls back to "2" so the fee line is
            // never blank, and the base class handling still runs.
            @Override
            public void onFail(int code, String message) {
                mCbCoupon.setVisibility(View.GONE);
                mCbCoupon.setChecked(false);
                widthdrawFee = "2";
                mTvFree.setText(formatWidthdrawFree(widthdrawFee));
                super.onFail(code, message);
            }
        };
    }

    /**
     * Builds the fee line as a label, the amount formatted by HJSUtil.formatMoney and a unit. With
     * the four-character label, start is 4 and end is 4 plus the length of the formatted amount,
     * so only the amount is coloured.
     */
    private CharSequence formatWidthdrawFree(String free) {
        CharSequence charSequence = TextUtils.concat("手续费:");
        int start = charSequence.length();
        charSequence = TextUtils.concat(charSequence, HJSUtil.formatMoney(free));
        int end = charSequence.length();
        charSequence = TextUtils.concat(charSequence, "元");
        SpannableString msp = new SpannableString(charSequence);
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textview_color_red3)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and drops the timer and dialog references when the fragment is destroyed.
        if (timer != null) timer.cancel();
        timer = null;
        if (mDialogBindBank != null) {
            mDialogBindBank = null;
        }
        if (mDialogOpen != null) {
            mDialogOpen = null;
        }
        super.onDestroy();
    }

    /**
     * Back on step two returns to step one and keeps the entered amount. Back on step one, or when
     * neither panel is shown, finishes the activity.
     */
    public void onBackPressed() {
        if (mViewStep1.isShown()) {
            getActivity().finish();
        } else if (mViewStep2.isShown()) {
            mViewStep2.setVisibility(View.GONE);
            mViewStep1.setVisibility(View.VISIBLE);
        } else {
            getActivity().finish();
        }
    }
}
