/*
 * Drives a screen where the user offers a held debt for transfer at a chosen price. initData reads
 * the debt id and loads its terms over HTTP, and the loaded entity and fee percent then feed every
 * later step. Each edit of the price re-checks its bounds and, through setTextColor and
 * getRatePercent, recomputes the fee, the points deduction and the annualised yield shown to the
 * user. Submitting re-validates the price, the yield and the trade password, passes the account
 * filter chain, and sends the transfer. After a success, back navigation returns the debt id and
 * list position to the caller.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFilterChain;
import com.dorrobex.A6977052155909.controller.account.AccountPayFilter;
import com.dorrobex.A6977052155909.controller.account.AccountTranslateFilter;
import com.dorrobex.A6977052155909.data.InvestTransferEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.dialog.TextDialog;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.utils.ValidRegular;
import com.dorrobex.A6977052155909.widget.PointLengthFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * 债权转让页面
 *
 */
public class Transfer extends AppActivity {
    /**
     * Views located in initView; the fee amount and its yield/success-rate tip start invisible
     * until a price inside the allowed range is entered.
     */
    private TextView mTvName;
    private TextView mTvTransferValue;
    private TextView mTvPoundage;
    private TextView mTvPoundageTip;
    private EditText mEtMoney;
    private TextView mTvSubmit;
    // 债权ID
    private int id;

    /**
     * Set only after a successful transfer; it makes onBackPressed return RESULT_OK with the debt
     * id instead of a plain back.
     */
    private boolean isBuyed;
    /**
     * Terms loaded by queryInvestTransfer; until they arrive, submit, price edits and the
     * deduction toggle all return without doing anything.
     */
    private InvestTransferEntity mInvestTransferEntity;

    /**
     * Fee percent from the loaded terms, replaced by "0.1" when blank; a value reading as zero
     * stops fee and yield updates in the watcher and in the deduction toggle.
     */
    private String percent;

    // 是否选中抵扣
    private boolean isChecked;

    /**
     * Row that toggles isChecked; setTextColor makes it clickable only when some points can be
     * used for the current price.
     */
    private View mViewDeduction;
    private TextView mCbDeductible;
    /**
     * Check indicator, shown only while useScore is positive.
     */
    private View mViewCheck;

    private EditText mEtPasswd;

    /**
     * Built in initData; doFilter must return true before a transfer is sent or the
     * password-recovery screen is opened.
     */
    private AccountFilterChain filterChain;

    /**
     * Rules text built once the terms load; it stays null until then, so the header button shows
     * nothing before that.
     */
    private StringBuilder transferTip;

    /**
     * Points that the last setTextColor call found usable; sent with the transfer only while
     * isChecked is true, otherwise "0" is sent.
     */
    private int useScore = 0;

    @Override
    public void onBackPressed() {
        if (isBuyed) {
            Intent intent = new Intent();
            int position = getIntent().getIntExtra("position", -1);
            // The position is passed back only if the caller supplied one.
            if (position != -1) {
                intent.putExtra("position", position);
            }
            intent.putExtra("tId", id);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.transfer;
    }

    @Override
    public void initView() {
        AppHeader header = new AppHeader(this, "债权转让", true);
        // The header image button opens the transfer rules dialog wired at the end of this method.
        RelativeLayout rightView = (RelativeLayout) header.showImageViewBtn();
        rightView.getChildAt(0).setBackgroundResource(R.drawable.icon_amounts_abouts);
        mTvName = (TextView) findViewById(R.id.textView_transfer_name);
        mTvTransferValue = (TextView) findViewById(R.id.textview_money_total);
        mTvPoundage = (TextView) findViewById(R.id.textview_money_free);
        mTvPoundageTip = (TextView) findViewById(R.id.textView_poundage);
        mEtMoney = (EditText) findViewById(R.id.editText_money_buy);
        mTvSubmit = (TextView) findViewById(R.id.textview_ok);
        mViewDeduction = findViewById(R.id.ll_check);
        mViewCheck = findViewById(R.id.check_service);
        mCbDeductible = (TextView) findViewById(R.id.cb_deductible);
        mEtPasswd = (EditText) findViewById(R.id.et_pwd);

        // Fee and yield views stay hidden until the watcher sees a price within range.
        mTvPoundageTip.setVisibility(View.INVISIBLE);
        mTvPoundage.setVisibility(View.INVISIBLE);

        mTvSubmit.setClickable(true);
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInvestTransferEntity == null) {
                    return;
                }
                String tipStr = getTip(mInvestTransferEntity);
                // A lone point counts as empty.
                if (TextUtils.isEmpty(HJSUtil.subZeroAndDot(mEtMoney.getText().toString()))) {
                    AppUtils.showToast(Transfer.this, tipStr);
                    HJSUtil.hasFocus(mEtMoney);
                } else {
                    // 判断 输入的报价金额是否超过债权的分配范围
                    BigDecimal price = new BigDecimal(mEtMoney.getText().toString());
                    BigDecimal minDebt = new BigDecimal(mInvestTransferEntity.investor_capital);
                    BigDecimal maxDebt = new BigDecimal(mInvestTransferEntity.max_investor_capital);
                    // Accepts only investor_capital <= price <= max_investor_capital; outside that
                    // range the range tip is shown instead.
                    if (!((price.compareTo(minDebt) == -1) || price.compareTo(maxDebt) == 1)) {
                        float min = HJSUtil.getFloat(mInvestTransferEntity.min_debt_fee_percent);
                        float rate = getRatePercent(price.toString(), mInvestTransferEntity);
                        float offRate = rate - min;
                        // Rejects only when the yield falls short of the minimum by 0.1 points or
                        // more: with a minimum of 6, a yield of 5.95 passes but 5.85 is stopped.
                        if (offRate < 0 && Math.abs(offRate) >= 0.1) {
                            AppUtils.showToast(Transfer.this, "转让后的预期年化收益不能低于" + min);
                            HJSUtil.hasFocus(mEtMoney);
                            return;
                        }
                        String str = "请输入交易密码";
                        // The transfer goes ahead only when validPassword returns true for the
                        // entered trade password.
                        if ((ValidRegular.validPassword(mEtPasswd, str, "交易密码错误"))) {
                            String pwd = mEtPasswd.getText().toString();
                            UserAccount user = AppStorageByFile.getInstance().getUserAccount();
                            boolean goon = filterChain.doFilter(user, Transfer.this);
                            if (goon) {
                                String useScores = "0";
                                // useScore is whatever the last setTextColor call computed for the
                                // current price.
                                if (isChecked) {
                                    useScores = String.valueOf(useScore);
                                }
                                taskTransfer(mInvestTransferEntity.recordId, price.toPlainString(), pwd, useScores);
                            }
                        }
                    } else {
                        AppUtils.showToast(Transfer.this, tipStr);
                        HJSUtil.hasFocus(mEtMoney);
                    }
                }
            }
        });
        mEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing is computed before the terms load or when the fee percent reads as zero.
                if (mInvestTransferEntity == null || HJSUtil.getFloat(percent) == 0) {
                    return;
                }
                // Trailing zeros and a dangling dot are stripped before parsing, so a lone point
                // reads as 0.
                String temp = HJSUtil.subZeroAndDot(mEtMoney.getText().toString());
                if (TextUtils.isEmpty(temp)) {
                    temp = "0";
                }
                BigDecimal money = new BigDecimal(temp);
                float max = HJSUtil.getFloat(mInvestTransferEntity.max_investor_capital);
                mTvPoundage.setVisibility(View.VISIBLE);
                mTvPoundageTip.setVisibility(View.VISIBLE);
                // Over the maximum, the character before the cursor is removed; that edit fires
                // this watcher again, which re-checks the shortened text.
                if (money.floatValue() > max) {
                    AppUtils.showToast(Transfer.this, "不能超过最大值" + HJSUtil.formatMoney(mInvestTransferEntity.max_investor_capital));
                    s.delete(mEtMoney.getSelectionStart() - 1, mEtMoney.getSelectionEnd()); // 删除多余输入的字（不会显示出来）
                } else if (money.floatValue() < HJSUtil.getFloat(mInvestTransferEntity.investor_capital)) {
                    mTvPoundage.setVisibility(View.INVISIBLE);
                    mTvPoundageTip.setVisibility(View.INVISIBLE);
                    String score_available = mInvestTransferEntity.score_available;
                    score_available = TextUtils.isEmpty(score_available) ? "0" :score_available;
                    mCbDeductible.setText(TextUtils.concat("可用积分：",score_available));
                    mViewCheck.setVisibility(View.GONE);
                    mViewDeduction.setClickable(false);
                } else {
                    // setTextColor throws when the server thresholds are not ordered; the tip is
                    // then already hidden and the error is only logged.
                    try {
                        setTextColor(money, percent, isChecked);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mEtMoney.setFilters(new InputFilter[]{new PointLengthFilter()});

        findViewById(R.id.tv_forget_pwd).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserAccount user = AppStorageByFile.getInstance().getUserAccount();
                boolean goon = filterChain.doFilter(user, Transfer.this);
                if (goon) {
                    Intent intent = new Intent(Transfer.this, ManagerPwdB2C.class);
                    intent.putExtra("view_content", "view_pwd_find");
                    startActivity(intent);
                }

            }
        });

        mViewDeduction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mInvestTransferEntity == null || HJSUtil.getFloat(percent) == 0) {
                    return;
                }
                // The choice is flipped first, so the recomputed fee reflects the new state.
                isChecked = !isChecked;
                String temp = mEtMoney.getText().toString();
                if (TextUtils.isEmpty(temp)) {
                    temp = "0";
                }
                BigDecimal money = new BigDecimal(temp);
                try {
                    setTextColor(money, percent, isChecked);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is shown only once the terms have loaded and the rules text
                        // is non-empty.
                        if (transferTip != null) {
                            String msg = transferTip.toString();
                            if (!TextUtils.isEmpty(msg)) {
                                TextDialog dialog = new TextDialog(Transfer.this, msg);
                                dialog.getWindow()
                                        .setBackgroundDrawableResource(
                                                R.drawable.transparent_background);
                                dialog.show();
                            }
                        }
                    }
                });
    }

    /**
     * Builds the allowed price range as "min-max之间" from the formatted capital bounds, or a
     * generic prompt when the entity or either bound is missing; it serves both as the input hint
     * and as the error toast.
     */
    private String getTip(InvestTransferEntity entity) {
        String tipStr;
        if (entity == null
                || TextUtils.isEmpty(entity.investor_capital)
                || TextUtils.isEmpty(entity.max_investor_capital)) {
            tipStr = "请输入报价";
        } else {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(HJSUtil.formatMoney(entity.investor_capital));
            sb.append("-");
            sb.append(HJSUtil.formatMoney(entity.max_investor_capital));
            sb.append("之间");
            tipStr = sb.toString();
        }
        return tipStr;
    }

    @Override
    public void initData() {
        // A missing or zero id closes the screen before any request is made or the filter chain is
        // built.
        id = getIntent().getIntExtra("tId", 0);
        if (id == 0) {
            finish();
            return;
        }
        isBuyed = false;
        queryInvestTransfer();

        // The two account filters gate both the submit button and the forgot-password link.
        filterChain = new AccountFilterChain();
        filterChain.addFilter(new AccountTranslateFilter());
        filterChain.addFilter(new AccountPayFilter());

    }

    /**
     * Sends the offer; on success the submit button is disabled and greyed, isBuyed is set, and
     * onBackPressed closes the screen returning the debt id.
     */
    protected void taskTransfer(final int recordId, final String money, final String tradePwd, final String useScore) {
        new AppAsyncTask<HttpResponse<Void>>(Transfer.this, true, true) {
            @Override
            public HttpResponse<Void> getData() {
                return AppBusinessByHttp.getInstance().transferPassword(recordId, money, tradePwd, useScore);
            }

            @Override
            public void onSucceed(HttpResponse<Void> result) {
                mTvSubmit.setClickable(false);
                isBuyed = true;
                mTvSubmit.setBackgroundResource(R.drawable.btn_gray);
                AppUtils.showToast(Transfer.this, "转让成功");
                onBackPressed();
            }
        };
    }

    /**
     * Loads the debt terms for id, then fills the name, the present value, the price hint and the
     * rules text.
     */
    private void queryInvestTransfer() {
        new AppAsyncTask<HttpResponse<InvestTransferEntity>>(Transfer.this, true,
                true) {

            @Override
            public HttpResponse<InvestTransferEntity> getData() {
                return AppBusinessByHttp.getInstance().investTransfer(
                        id);
            }

            @Override
            public void onSucceed(HttpResponse<InvestTransferEntity> result) {
                if (result != null && result.ret != null) {
                    mInvestTransferEntity = result.ret;
                    mTvName.setText(result.ret.borrow_name_cut);
                    // A blank present value is shown as 0元.
                    if (TextUtils.isEmpty(result.ret.debt_value)) {
                        mTvTransferValue.setText("0元");
                    } else {
                        mTvTransferValue.setText(result.ret.debt_value + "元");
                    }
                    mEtMoney.setHint(getTip(mInvestTransferEntity));
                    percent = result.ret.debt_fee_percent;
                    String min_debt_fee_percent = mInvestTransferEntity.min_debt_fee_percent;
                    // The "6" default only feeds the rules text; the yield check on submit still
                    // reads the raw field.
                    if (TextUtils.isEmpty(min_debt_fee_percent)) {
                        min_debt_fee_percent = "6";
                    }
                    // A blank fee percent falls back to 0.1, so a missing value does not disable
                    // the fee features.
                    if (TextUtils.isEmpty(percent)) {
                        percent = "0.1";
                    }
                    transferTip = new StringBuilder();
                    transferTip.append("1.转让报价不能低于债权本金金额，且转让后的年化收益率不能低于")
                            .append(min_debt_fee_percent).append("%。").append(" \n\n");
                    transferTip.append("2.平台收取转让手续费，转让手续费=转让报价*").append(percent)
                            .append("%，转让手续费可使用积分进行抵扣，在转让过程中勾选使用积分抵扣即可，若转让失败，抵扣的积分可返还。")
                            .append("\n\n");
                    transferTip.append("3.债权现值（即原始债权在转让时的价值）=该债权本金+当前应收利息。");
                    // When the fee percent reads as zero, the points label is left untouched.
                    if (mInvestTransferEntity == null || HJSUtil.getFloat(percent) == 0) {
                        return;
                    }
                    // Initial state: the available points are shown, the check is hidden and the
                    // deduction row is disabled until a priced entry enables it.
                    String score_available = mInvestTransferEntity.score_available;
                    score_available = TextUtils.isEmpty(score_available) ? "0" :score_available;
                    mCbDeductible.setText(TextUtils.concat("可用积分：",score_available));
                    mViewCheck.setVisibility(View.GONE);
                    mViewDeduction.setClickable(false);
                }
            }

        };
    }

    /**
     * 根据输入的金额设置预期年化收益和转出成功率
     */
    private void setTextColor(BigDecimal money, String percent, boolean isChecked) {
        float min;
        // 服务费
        if (TextUtils.isEmpty(percent)) {
            percent = "0.1";
        }
        // The fee is the price times the percent over 100, kept to two decimals: 10000 at 0.5
        // gives 50.00.
        BigDecimal free = money.multiply(new BigDecimal(percent)).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN);
        float ratePercent = getRatePercent(money.toString(), mInvestTransferEntity);

        double deductible = 0;
        // score_available is the point balance and score_percent is the money value of one point.
        int score = HJSUtil.getInt(mInvestTransferEntity.score_available);

        double percentScore = HJSUtil.getDouble(mInvestTransferEntity.score_percent);

        if (score > 0 && percentScore > 0) {
            // 可使用积分来抵扣金额
            BigDecimal tempDeductible = new BigDecimal(score).multiply(new BigDecimal(percentScore)).setScale(2, RoundingMode.DOWN);
            // Example with 3000 points at 0.01: they are worth 30.00, so a 50.00 fee takes all
            // 30.00 with useScore 3000, while a 20.00 fee caps the deduction at 20.00 with
            // useScore 2000.
            if (free.subtract(tempDeductible).doubleValue() >= 0) {
                // 可用积分能够抵扣完此次费用
                deductible = Math.abs(tempDeductible.doubleValue());
                useScore = tempDeductible.divide(new BigDecimal(percentScore), 2, RoundingMode.HALF_EVEN).intValue();
            } else {
                // 可用积分不够抵扣此次费用
                deductible = free.doubleValue();
                useScore = free.divide(new BigDecimal(percentScore), 2, RoundingMode.HALF_EVEN).intValue();
            }
        } else {
            useScore = 0;
            deductible = 0;
        }
        // A fee too small to cost a whole point deducts nothing, e.g. a 0.01 fee at 0.02 per point
        // truncates useScore to 0, so deductible drops to 0.
        deductible = useScore == 0 ? 0 : deductible;
        float tempMoney = 0;
        StringBuilder sbDeducible = new StringBuilder();
        // A non-positive yield, from no price or a price at or above the original debt value,
        // hides the tip and leaves the fee shown as 0元.
        if (ratePercent <= 0.0f) {
            mTvPoundageTip.setVisibility(View.INVISIBLE);
            mViewCheck.setVisibility(View.GONE);
            mViewDeduction.setClickable(false);
            sbDeducible.append("可用积分：").append(score);
        } else {
            mTvPoundageTip.setVisibility(View.VISIBLE);
            mTvPoundage.setVisibility(View.VISIBLE);
            if (useScore > 0) {
                sbDeducible.append("最多使用").append(String.valueOf(useScore)).append("积分")
                    .append("抵扣").append(HJSUtil.formatMoney(deductible))
                    .append("元转让手续费");
                if(!mViewDeduction.isClickable()){
                    mViewDeduction.setClickable(true);
                }
            } else {
                sbDeducible.append("可用积分：").append(score);
                mViewCheck.setVisibility(View.GONE);
                mViewDeduction.setClickable(false);
            }
            mViewCheck.setVisibility(useScore > 0 ? View.VISIBLE : View.GONE);
            // With the box ticked, the displayed fee is what remains after the deduction, e.g.
            // 50.00 minus 30.00 shows 20.00元.
            if (isChecked) {
                //勾选积分抵扣状态
                mViewCheck.setBackgroundResource(R.drawable.ic_select_open2);
                // 转让产生的服务费
                tempMoney = Math.abs(free.subtract(new BigDecimal(deductible)).floatValue());
            } else {
                //不勾选积分抵扣状态
                tempMoney = free.floatValue();
                mViewCheck.setBackgroundResource(R.drawable.ic_select_close2);
            }
        }
        // Both labels are written before the threshold check, so they update even when that check
        // throws.
        mTvPoundage.setText(HJSUtil.formatMoney(tempMoney) + "元");
        mCbDeductible.setText(sbDeducible.toString());

        StringBuffer sb = new StringBuffer();
        sb.append("预期年化收益：");
        // start/end and start2/end2 bracket the yield figure and the success-rate word so both can
        // be coloured.
        int start = sb.length();
        // Uses the default locale's number format with exactly two decimals.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        sb.append(nf.format(ratePercent)).append("%");
        int end = sb.length();
        sb.append("；转出成功率：");
        int start2 = sb.length();
        // 上中值
        float midle = HJSUtil.getFloat(mInvestTransferEntity.max_fee_percent_midle);
        // 上底值
        float low = HJSUtil.getFloat(mInvestTransferEntity.max_fee_percent_low);
        // 下底值
        min = HJSUtil.getFloat(mInvestTransferEntity.min_debt_fee_percent);
        // Tiers need midle >= low >= min; the rate is rated high above midle, average above low,
        // and low otherwise, which includes rates below min.
        if (midle >= low && midle >= min && low >= min) {
            if (ratePercent > midle) {
                // 拼接转出成功率
                sb.append("较高");
            } else if (ratePercent > low) {
                sb.append("一般");
            } else {
                sb.append("较低");
            }
            int end2 = sb.length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(sb.toString());
            ssb.setSpan(new ForegroundColorSpan(
                    Color.parseColor("#ff8400")), start, end,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8400")),
                    start2, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mTvPoundageTip.setText(ssb);
        } else {
            mTvPoundageTip.setVisibility(View.INVISIBLE);
            // The callers catch this, so thresholds that are out of order only hide the tip.
            throw new IllegalArgumentException("参数有误，无法比较");
        }

    }

    /**
     * 根据当前价格计算出预期年华收益
     */
    private float getRatePercent(String money, InvestTransferEntity entiy) {
        // A price reading as zero returns 0 before the entity is checked, so an empty field shows
        // no yield.
        if (HJSUtil.getFloat(money) == 0) {
            return 0;
        }
        if (entiy == null) {
            throw new IllegalArgumentException("InvestTransferEntity instance value is null");
        }
        // 原始债权金额
        String max_debt_value = entiy.max_debt_value;
        max_debt_value = HJSUtil.trim(max_debt_value);
        // 天数
        String limit_days = entiy.limit_days;
        limit_days = HJSUtil.trim(limit_days);
        // A day count reading as zero becomes 1, so the divisor below is never zero.
        if (HJSUtil.getFloat(limit_days) == 0) {
            limit_days = "1";
        }
        String str = HJSUtil.trim(money);
        BigDecimal _money = new BigDecimal(str);
        BigDecimal maxDebtValue = new BigDecimal(max_debt_value);
        // Yield = (original value - price) / price / days * 36000, a percentage over a 360-day
        // year: value 10500, price 10000 and 90 days give 500/10000 = 0.05, then /90 and *36000 =
        // 20.0.
        BigDecimal tmp = maxDebtValue.subtract(_money);
        // The intermediate steps keep ten decimals so the small per-day ratio is not rounded away.
        tmp = tmp.divide(_money, 10, RoundingMode.HALF_DOWN);
        tmp = tmp.divide(new BigDecimal(limit_days), 10, RoundingMode.HALF_DOWN);
        return tmp.multiply(new BigDecimal(360 * 100)).floatValue();
    }
}
