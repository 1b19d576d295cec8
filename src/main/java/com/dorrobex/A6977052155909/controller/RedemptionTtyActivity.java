/*
 * Lets the user redeem part or all of a holding identified by the "recordId" extra. initData
 * fetches the record's redemption info, and its success callback fills the header fields. It then
 * attaches a text watcher that caps the typed amount at fund_capital and recomputes estimated
 * interest and total, and wires a button that fills in the full amount. Submitting sends the
 * amount and trade password, then opens RedemptionTtySucceedActivity for a result; when that
 * screen returns RESULT_OK, this one passes RESULT_OK up and closes. The forgotten-password link
 * first runs the stored account through an AccountFilterChain, which onDestroy tears down.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFilterChain;
import com.dorrobex.A6977052155909.controller.account.AccountPayFilter;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.data.RedemptionTtyEntity;
import com.dorrobex.A6977052155909.data.RedemptionTtyInfoEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.ViewHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.math.BigDecimal;

public class RedemptionTtyActivity extends AppActivity implements View.OnClickListener {

    /**
     * Request code that ties the success screen's result back to onActivityResult.
     */
    private static final int REQ_REDEP = 101;

    private String recordId;
    private TextView fund_capital;
    private TextView shouyi;
    private TextView redeem_type_name;
    private TextView inv_days;
    private TextView pay_date;
    private EditText et_money;
    private TextView money_full;
    private View submit;
    private View tv_forget_pwd;
    private EditText et_trade_pwd;
    /**
     * Built at the end of initData, so it stays null when the activity closes early for a missing
     * record id.
     */
    private AccountFilterChain filterChain;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the success screen's OK result is forwarded: this screen reports OK to its own
        // caller and closes, so both screens leave after a redemption.
        if (requestCode == REQ_REDEP && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            onBackPressed();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The null check is needed because initData returns before creating the chain when the
        // record id is missing.
        if (filterChain != null){
            filterChain.destory();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.redemption_tty;
    }

    @Override
    public void initView() {
        fund_capital = (TextView) findViewById(R.id.fund_capital);
        shouyi = (TextView) findViewById(R.id.shouyi);
        redeem_type_name = (TextView) findViewById(R.id.redeem_type_name);
        inv_days = (TextView) findViewById(R.id.inv_days);
        pay_date = (TextView) findViewById(R.id.pay_date);
        et_money = (EditText) findViewById(R.id.et_money);
        money_full = (TextView) findViewById(R.id.money_full);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        et_trade_pwd = (EditText) findViewById(R.id.et_trade_pwd);
        tv_forget_pwd = findViewById(R.id.tv_forget_pwd);
        tv_forget_pwd.setOnClickListener(this);

        new ViewHelper().onBack(findViewById(R.id.btn_header_back), RedemptionTtyActivity.this);
        new ViewHelper().onEditTextDelBtn(et_money, findViewById(R.id.et_money_del_btn));
        new ViewHelper().onEditTextDelBtn(et_trade_pwd, findViewById(R.id.et_trade_pwd_del_btn));
    }

    @Override
    public void initData() {
        recordId = getIntent().getStringExtra("recordId");
        // Without an id there is nothing to load, so the screen shows an error toast and closes
        // before the request and the filter chain are set up.
        if (TextUtils.isEmpty(recordId)){
            AppUtils.showToast(getApplicationContext(), "参数有误");
            onBackPressed();
            return;
        }
        new AppAsyncTask<HttpResponse<RedemptionTtyInfoEntity>>(this, true, true) {
            @Override
            public HttpResponse<RedemptionTtyInfoEntity> getData() {
                return AppBusinessByHttp.getInstance().redemptionTtyInfo(recordId);
            }

            @Override
            public void onSucceed(final HttpResponse<RedemptionTtyInfoEntity> result) {
                fund_capital.setText(result.ret.fund_capital);
                // Both estimate fields start at zero until an amount is typed; the inv_days view
                // shows the total amount here, not a day count.
                shouyi.setText("0元");

                redeem_type_name.setText(result.ret.redeem_type_name);
                inv_days.setText("0元");
                pay_date.setText(result.ret.pay_date);

                // The watcher is attached only after the info arrives, because every estimate
                // needs the capital, rate and day count held in result.
                et_money.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String text = VdsAgent.trackEditTextSilent(et_money).toString();

                        // Clearing the field resets both estimates to zero.
                        if (TextUtils.isEmpty(text)){
                            shouyi.setText("0元");
                            inv_days.setText("0元");
                        } else {
                            BigDecimal bdText;
                            try {
                                bdText = new BigDecimal(text);
                            } catch (NumberFormatException e) {
                                // Partial text such as a lone point or minus sign is not a number yet.
                                shouyi.setText("0元");
                                inv_days.setText("0元");
                                return;
                            }

                            BigDecimal bdFundCapital = new BigDecimal(result.ret.fund_capital);

                            // compareTo returns 1 when the typed amount exceeds the capital; the
                            // field is then replaced with the capital, which fires this watcher
                            // again and computes the estimate for the capped value.
                            if (bdText.compareTo(bdFundCapital) == 1){
                                et_money.setText(result.ret.fund_capital);
                            } else {
                                BigDecimal bdInterestRate = new BigDecimal(result.ret.borrow_interest_rate_show);

                                BigDecimal bdInvDays = new BigDecimal(result.ret.inv_days);
                                BigDecimal bdConstant = new BigDecimal("36500");

                                // Interest is amount × rate × days ÷ 36500, kept to two decimals
                                // with rounding mode 4 (ROUND_HALF_UP). For example, 1000 at rate
                                // 6 for 30 days gives 180000 ÷ 36500 = 4.9315…, shown as 4.93元.
                                bdText = bdText.multiply(bdInterestRate).multiply(bdInvDays).divide(bdConstant, 2, 4);

                                shouyi.setText(bdText.toString() + "元");

                                // The total is rebuilt from the raw text because bdText now holds
                                // the interest; in the example, 1000 + 4.93 shows as 1004.93元.
                                BigDecimal temp = new BigDecimal(text);
                                temp = temp.add(bdText);
                                inv_days.setText(temp.toString() + "元");
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Filling in the full capital goes through setText, so the watcher computes the
                // estimates for that amount too.
                money_full.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        et_money.setText(result.ret.fund_capital);
                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // After the base failure handling the screen closes, since nothing can be shown
                // without the info.
                super.onFail(errorCode, errorMsg);
                RedemptionTtyActivity.this.onBackPressed();
            }
        };

        // The two filters are added in this order; the chain is consulted only by the
        // forgotten-password link.
        filterChain = new AccountFilterChain();
        filterChain.addFilter(new AccountTranslateFilter());
        filterChain.addFilter(new AccountPayFilter());
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.submit:
                // Both inputs are checked only for emptiness here; the amount is sent as it stands
                // in the field, already capped by the watcher.
                final String strMoney = VdsAgent.trackEditTextSilent(et_money).toString();
                if (TextUtils.isEmpty(strMoney)){
                    AppUtils.showToast(getApplicationContext(), "请输入赎回金额");
                    return;
                }

                final String strTradePwd = VdsAgent.trackEditTextSilent(et_trade_pwd).toString();
                if (TextUtils.isEmpty(strTradePwd)){
                    AppUtils.showToast(getApplicationContext(), "请输入交易密码");
                    return;
                }

                // The checked strings are captured as finals for the background request.
                new AppAsyncTask<HttpResponse<RedemptionTtyEntity>>(RedemptionTtyActivity.this, true, true) {
                    @Override
                    public HttpResponse<RedemptionTtyEntity> getData() {
                        return AppBusinessByHttp.getInstance().redemptionTty(recordId, strMoney, strTradePwd);
                    }

                    @Override
                    public void onSucceed(HttpResponse<RedemptionTtyEntity> result) {
                        Intent intent = new Intent(RedemptionTtyActivity.this, RedemptionTtySucceedActivity.class);
                        intent.putExtra("msg", result.ret.redemption_msg);
                        // Started for a result under REQ_REDEP so that onActivityResult can close
                        // this screen once the success screen returns.
                        RedemptionTtyActivity.this.startActivityForResult(intent, REQ_REDEP);
                    }
                };
                break;
            case R.id.tv_forget_pwd:
                // The recovery screen opens only when doFilter returns true for the stored
                // account; otherwise this click does nothing more here.
                boolean isFilter = filterChain.doFilter(AppStorageByFile.getInstance().getUserAccount(), RedemptionTtyActivity.this);
                if (isFilter){
                    Intent intent = new Intent(RedemptionTtyActivity.this, ManagerPwdB2C.class);
                    intent.putExtra("view_content", "view_pwd_find");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }
}
