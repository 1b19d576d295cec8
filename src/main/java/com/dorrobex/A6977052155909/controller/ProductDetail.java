/*
 * Shows the details of one investment product, passed in as the serializable intent extra "data",
 * and lets the user go on to buy it. initView looks up the views and routes five detail rows and
 * the buy button to onClick. initData fills those views, so it depends on initView having run
 * first, and it closes the screen when the extra is missing. onClick hands one of the entity's
 * text fields to WebFrame with a title. The buy button either shows a wait toast or returns
 * RESULT_OK and finishes.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ProductDetail extends AppActivity implements View.OnClickListener {

    @Override
    public int getLayoutResID() {
        return R.layout.project_detail;
    }

    /**
     * The Enterprise/Outprise value views are cleared in initData, and their labels are swapped or
     * replaced according to borrow_type.
     */
    private TextView mTvInvest, mTvTime, mTvMoney, mTvEnterprise, mTvOutprise,
            mTvPayType, mTvTransferType, mTvGuarantee, mTvAccrualDate,
            mTvCollectDate, mTvRepaymentDate, mTvProductExplantion, mTvBtnBuy,
            mTvProductName, mTvMoneyTip, mTvInvestTip, mTvTimeTip, mTvName,
            mTvEnterpriseLabel, mTvOutpriseLabel;

    private View mViewBuy, mViewDisclaimer;

    @Override
    public void initView() {
        new AppHeader(this, "更多详情", true);
        mTvProductName = (TextView) findViewById(R.id.textView_transfer_name);
        mTvInvest = (TextView) findViewById(R.id.textview_invest);
        mTvInvestTip = (TextView) findViewById(R.id.textview_invest_tip);
        mTvTime = (TextView) findViewById(R.id.textview_time);
        mTvTimeTip = (TextView) findViewById(R.id.textview_time_tip);
        mTvMoney = (TextView) findViewById(R.id.textview_money);
        mTvMoneyTip = (TextView) findViewById(R.id.textview_money_tip);

        mTvName = (TextView) findViewById(R.id.textview_product_name);

        mTvEnterprise = (TextView) findViewById(R.id.textview_in_obj);
        mTvEnterpriseLabel = (TextView) findViewById(R.id.textview_in_obj_label);

        mTvOutprise = (TextView) findViewById(R.id.textview_out_obj);
        mTvOutpriseLabel = (TextView) findViewById(R.id.textview_out_obj_label);
        mTvPayType = (TextView) findViewById(R.id.textview_paty_type);
        mTvTransferType = (TextView) findViewById(R.id.textview_transfer_type);
        mTvGuarantee = (TextView) findViewById(R.id.textView_guarantee);
        mTvAccrualDate = (TextView) findViewById(R.id.textview_accrual_date);
        mTvCollectDate = (TextView) findViewById(R.id.textview_collect_date);
        mTvRepaymentDate = (TextView) findViewById(R.id.textview_repayment_date);
        mTvProductExplantion = (TextView) findViewById(R.id.textview_product_explanation);

        mTvProductName = (TextView) findViewById(R.id.textView_transfer_name);

        mViewBuy = findViewById(R.id.ll_buy);
        mTvBtnBuy = (TextView) findViewById(R.id.btn_buy);

        mViewDisclaimer = findViewById(R.id.ll_disclaimer);

        // Each id registered here has to match a case in onClick's switch, or clicks on that view
        // fall through to the default case and do nothing.
        findViewById(R.id.rl_desc_other).setOnClickListener(this);
        findViewById(R.id.rl_use_type).setOnClickListener(this);
        findViewById(R.id.rl_risk).setOnClickListener(this);
        findViewById(R.id.rl_disclaimer).setOnClickListener(this);
        findViewById(R.id.rl_explanation).setOnClickListener(this);
        mTvBtnBuy.setOnClickListener(this);

    }

    private InvestDetailEntity mInvestDetailEntity;
    /**
     * Both flags come from intent extras and default to false; together they decide whether the
     * buy bar is shown and which product status field drives the button.
     */
    private boolean isTransfer, isRecord;

    @Override
    public void initData() {

        mInvestDetailEntity = (InvestDetailEntity) getIntent()
                .getSerializableExtra("data");
        isTransfer = getIntent().getBooleanExtra("isTransfer", false);
        isRecord = getIntent().getBooleanExtra("isRecord", false);
        // Returning as well as finishing matters, because every later line dereferences
        // mInvestDetailEntity and would throw on null.
        if (mInvestDetailEntity == null) {
            this.finish();
            return;
        }

        mTvMoneyTip.setText(this.getResources().getString(
                R.string.textview_project_tip2));
        mTvInvestTip.setText(this.getResources().getString(
                R.string.textview_interest_tip1));
        mTvProductName.setText(mInvestDetailEntity.borrow_name);

        // Builds the rate text as the trimmed rate followed by "%", plus "+award%" only when
        // add_award parses to a positive float. For example, if gold is "12" and the award formats
        // as "1.5", the text is "12%+1.5%".
        String gold = HJSUtil.subZeroAndDot(mInvestDetailEntity.borrow_interest_rate);
        StringBuilder sb = new StringBuilder();
        sb.append("%");
        if (HJSUtil.getFloat(mInvestDetailEntity.add_award) > 0) {
            sb.append("+").append(HJSUtil.subZeroAndDot(mInvestDetailEntity.add_award))
                    .append("%");
        }
        CharSequence desc = TextUtils.concat(gold, sb.toString());
        SpannableString msp = new SpannableString(desc);
        // The first span covers only the rate digits at the medium size, and the second covers
        // everything after them at size 11. For "12%+1.5%" that is [0,2) and [2,8). Passing false
        // means both sizes are in pixels, not dips.
        msp.setSpan(new AbsoluteSizeSpan(this.getResources().getDimensionPixelSize(
                R.dimen.textview_size_medium), false), 0, gold.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(this.getResources().getDimensionPixelSize(
                R.dimen.textview_size_11), false), gold.length(), desc.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvInvest.setText(msp);
        mTvTime.setText(mInvestDetailEntity.borrow_duration);
        // The unit is wrapped in brackets after the fixed "项目期限" label, for example "项目期限(月)" when
        // the unit is "月".
        mTvTimeTip.setText(TextUtils.concat("项目期限(",
                mInvestDetailEntity.borrow_duration_unit, ")"));
        mTvMoney.setText(HJSUtil.formatMoney(mInvestDetailEntity.borrow_money));
        mTvName.setText(mInvestDetailEntity.borrow_name);

        // For borrow_type 1 the two labels take swapped strings: the enterprise row shows the
        // out_obj text and the outprise row shows the in_obj text. Type 2 uses the "2" variants,
        // and any other type keeps whatever the layout defines.
        if (mInvestDetailEntity.borrow_type == 1) {
            mTvEnterpriseLabel.setText(getResources().getString(
                    R.string.textview_out_obj));
            mTvOutpriseLabel.setText(getResources().getString(
                    R.string.textview_in_obj));
        } else if (mInvestDetailEntity.borrow_type == 2) {

            mTvEnterpriseLabel.setText(getResources().getString(
                    R.string.textview_in_obj2));
            mTvOutpriseLabel.setText(getResources().getString(
                    R.string.textview_out_obj2));
        }

        // Both party values are always blanked, whatever borrow_type is; only their labels vary.
        mTvOutprise.setText("");
        mTvEnterprise.setText("");

        mTvPayType.setText(mInvestDetailEntity.repayment_type_name);
        mTvTransferType.setText(mInvestDetailEntity.debt_allow);
        mTvGuarantee.setText(mInvestDetailEntity.guarantor);

        // TextUtils.isEmpty is true for null as well as "", so a missing date from the entity
        // shows the space_date placeholder instead of an empty field.
        if (TextUtils.isEmpty(mInvestDetailEntity.y_interest))
            mTvAccrualDate.setText(getString(R.string.space_date));
        else
            mTvAccrualDate.setText(mInvestDetailEntity.y_interest);

        if (TextUtils.isEmpty(mInvestDetailEntity.y_raise))
            mTvCollectDate.setText(getString(R.string.space_date));
        else
            mTvCollectDate.setText(mInvestDetailEntity.y_raise);

        if (TextUtils.isEmpty(mInvestDetailEntity.y_repayment_date))
            mTvRepaymentDate.setText(getString(R.string.space_date));
        else
            mTvRepaymentDate.setText(mInvestDetailEntity.y_repayment_date);

        mTvProductExplantion.setText("");

        // The disclaimer row is hidden when there is no text, and onClick repeats the same check
        // before opening it.
        if (TextUtils.isEmpty(mInvestDetailEntity.disclaimer))
            mViewDisclaimer.setVisibility(View.GONE);
        else
            mViewDisclaimer.setVisibility(View.VISIBLE);

        // Button states: a record for a transfer hides the bar. A record otherwise is buyable only
        // at borrow_status 2. A non-record transfer is buyable only when the string status is "2".
        // A non-record product is buyable at 2, shows the blue upcoming button at 100, and every
        // other case gets the grey sold-out label and is made unclickable.
        if (isRecord) {
            if (isTransfer) {
                mViewBuy.setVisibility(View.GONE);
            } else {
                mViewBuy.setVisibility(View.VISIBLE);
                if (mInvestDetailEntity.borrow_status == 2) { //投标中
                    // setClickable(false) in the sold-out branches is what stops onClick from
                    // receiving btn_buy clicks. The clickable branches have to reset it to true
                    // explicitly.
                    mTvBtnBuy.setClickable(true);
                    mTvBtnBuy.setText(getResources().getString(
                            R.string.textview_buy));
                    mTvBtnBuy.setBackgroundResource(R.drawable.selector_btn_big);
                } else {
                    mTvBtnBuy.setText("已售罄");
                    mTvBtnBuy.setBackgroundResource(R.drawable.btn_gray);
                    mTvBtnBuy.setClickable(false);
                }
            }
        } else {
            mViewBuy.setVisibility(View.VISIBLE);
            if (isTransfer) {
                // Transfers compare the String field status rather than the int borrow_status.
                // Putting the literal first means a null status lands in the sold-out branch
                // instead of throwing.
                if ("2".equals(mInvestDetailEntity.status)) {
                    mTvBtnBuy.setClickable(true);
                    mTvBtnBuy.setText(getResources().getString(
                            R.string.textview_buy));
                    mTvBtnBuy.setBackgroundResource(R.drawable.selector_btn_big);
                } else {
                    mTvBtnBuy.setText("已售罄");
                    mTvBtnBuy.setBackgroundResource(R.drawable.btn_gray);
                    mTvBtnBuy.setClickable(false);
                }
            } else {
                if (mInvestDetailEntity.borrow_status == 2) {
                    mTvBtnBuy.setClickable(true);
                    mTvBtnBuy.setText(getResources().getString(
                            R.string.textview_buy));
                    mTvBtnBuy.setBackgroundResource(R.drawable.selector_btn_big);
                } else if (mInvestDetailEntity.borrow_status == 100) {//即将开始
                    mTvBtnBuy.setClickable(true);
                    mTvBtnBuy.setText(getResources().getString(
                            R.string.textview_buy2));
                    mTvBtnBuy.setBackgroundResource(R.drawable.shape_btn_blue);
                } else {
                    mTvBtnBuy.setText("已售罄");
                    mTvBtnBuy.setBackgroundResource(R.drawable.btn_gray);
                    mTvBtnBuy.setClickable(false);
                }
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the GrowingIO agent before the view id is dispatched.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_desc_other:
            	// Each detail row opens WebFrame with one entity field as "data", isData set to
            	// true, and a fixed Chinese title. Only the disclaimer row checks for empty
            	// content first.
            	Intent other = new Intent(this, WebFrame.class);
                other.putExtra("data", mInvestDetailEntity.xm_content);
                other.putExtra("isData", true);
                other.putExtra("title", "相关方介绍");
                startActivity(other);
                break;
            case R.id.rl_risk:
                Intent risk = new Intent(this, WebFrame.class);
                risk.putExtra("data", mInvestDetailEntity.fengkong);
                risk.putExtra("isData", true);
                risk.putExtra("title", "风控信息");
                startActivity(risk);
                break;
            case R.id.rl_use_type:

                Intent useType = new Intent(this, WebFrame.class);
                useType.putExtra("data", mInvestDetailEntity.borrow_info);
                useType.putExtra("isData", true);
                useType.putExtra("title", "借款用途");
                startActivity(useType);

                break;
            case R.id.rl_disclaimer:
                // The row is hidden when the disclaimer is empty, but this check still guards the
                // handler itself.
                if (!TextUtils.isEmpty(mInvestDetailEntity.disclaimer)) {
                    Intent disclaimer = new Intent(this, WebFrame.class);
                    disclaimer.putExtra("data", mInvestDetailEntity.disclaimer);
                    disclaimer.putExtra("isData", true);
                    disclaimer.putExtra("title", "免责说明");
                    startActivity(disclaimer);
                }
                break;
            case R.id.btn_buy:
                // This check reads borrow_status even for transfers. At status 100 the user stays
                // on the screen with a wait toast. Any other status that reaches here sets
                // RESULT_OK, which a caller that used startActivityForResult can read, and then
                // closes the screen.
                if (mInvestDetailEntity.borrow_status == 100)
                    AppUtils.showToast(this, "即将开始，耐性等待...");
                else {
                    setResult(Activity.RESULT_OK);
                    this.finish();
                }
                break;

            case R.id.rl_explanation:
                Intent explanation = new Intent(this, WebFrame.class);
                explanation.putExtra("data", mInvestDetailEntity.cp_content);
                explanation.putExtra("isData", true);
                explanation.putExtra("title", "产品说明书");
                startActivity(explanation);
                break;
            // Any other clicked view is ignored.
            default:
                break;
        }
    }
}
