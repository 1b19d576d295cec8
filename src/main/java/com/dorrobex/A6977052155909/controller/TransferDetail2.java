/*
 * Shows the detail page of one debt-transfer product and lets a user agree to the transfer terms
 * and then buy it. initData registers a close receiver and reads the product id, freshData loads
 * the product in the background, and initTransfer fills every field from the loaded entity.
 * mInvestDetailEntity holds the loaded product, and isAgree holds the agreement checkbox state;
 * the click handlers and initTransfer both read these to decide whether the buy button is enabled.
 * onActivityResult brings back results from login, the more-detail page and the purchase
 * confirmation, and either refreshes from the server or redraws from the returned entity.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.InvestDetailEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 债权转让详情页面
 */
public class TransferDetail2 extends AppActivity implements View.OnClickListener {
    /**
     * Request codes for the purchase confirmation, login and product-detail pages;
     * onActivityResult tells their results apart by these values.
     */
    private final int REQ_CONFIRM_BUY = 102;
    private final int REQ_LOGIN = 100;
    private final int REQ_MORE = 103;

    private View mViewTranferFlag;// 债权转让标识
    private TextView mTvAnnualYield, mTvBond, mTvPayType, mTvPreferential;// 债权信息
    // 产品信息
    private TextView mTvProjectMony, mTvProjectMonyTip;
    private TextView mTvInvest, mTvInterestReward, mTvInvestTip;
    private TextView mTvProjectValidTime, mTvProjectValidTimeTip;
    private TextView mTvIncome, mTvIncomeTip;

    private TextView mtVService, mTvBuy;
    private View mViewCheck, mViewBuy, mViewService;
    private ScrollView mViewContent;// 内容展示的view
    private TextView mTvAvailableMoney;
    /**
     * Checked state of the transfer agreement; initView resets it to false, so the buy button
     * starts disabled until the user ticks the box.
     */
    private boolean isAgree  = true;

    private InvestDetailEntity mInvestDetailEntity;
    private CloseBroadcastReceiver receiver;
    private AppHeader header;
    /**
     * Product id from the "Investid" extra; it is kept so a later login or return from the detail
     * page can reload the same product.
     */
    private int id;
    /**
     * Passed through unchanged to ProductDetail as its "isRecord" extra.
     */
    private boolean isRecord;

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData so the receiver does not outlive this activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQ_MORE has no break: it ticks the agreement and then falls into the REQ_LOGIN branch,
        // so the product is reloaded only when that page returns RESULT_OK.
        switch (requestCode) {
            case REQ_MORE:
                mViewCheck.setBackgroundResource(R.drawable.ic_select_open);
                isAgree = true;
                // 继续执行登录返回的刷新逻辑
            case REQ_LOGIN:// 登录
                if (resultCode == RESULT_OK) {
                    freshData(id);
                }
                break;
            case REQ_CONFIRM_BUY:// 购买
                if (resultCode == RESULT_OK) {
                    // The confirmation page sends back the updated entity as "data", and it
                    // replaces the cached one; with no entity the page closes, otherwise the
                    // fields are redrawn without a network call.
                    mInvestDetailEntity = (InvestDetailEntity) data
                            .getSerializableExtra("data");
                    if (mInvestDetailEntity == null) {
                        finish();
                    } else {
                        initTransfer(mInvestDetailEntity);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the balance is fetched again after returning from login or
        // purchase; the account request is asynchronous and the label is shown only when it
        // succeeds.
        if (AppBusinessByHttp.getInstance().isLogin()) {
            AppBusinessByHttp.getInstance().getUserAccount(this, false,
                    new AppBusinessByHttp.IAccountCallback() {

                        @Override
                        public void onSucceed(UserAccount userAccount) {
                            String accounyMoney = userAccount.assetInfo.account_money;
                            mTvAvailableMoney
                                    .setText(TextUtils.concat("可用余额：",
                                            HJSUtil.formatMoney(accounyMoney),
                                            "元"));
                            mTvAvailableMoney.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            // Logged-out users never see a balance, and the label stays hidden.
            mTvAvailableMoney.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.transfer_detail;
    }

    @Override
    public void initView() {
        header = new AppHeader(this, "", true);
        mViewContent = (ScrollView) findViewById(R.id.pullToRefreshScrollView);
        // The content and buy bar stay invisible until freshData succeeds, so empty fields are
        // never shown.
        mViewContent.setVisibility(View.INVISIBLE);
        // 债权转让标识
        mViewTranferFlag = findViewById(R.id.textView_transfer);
        // 债权信息
        mTvAnnualYield = (TextView) findViewById(R.id.textview_original_annual_yield);
        mTvBond = (TextView) findViewById(R.id.textview_bond);
        mTvPayType = (TextView) findViewById(R.id.textview_paty_type);
        mTvPreferential = (TextView) findViewById(R.id.textview_preferential);
        // 产品信息
        mTvProjectMony = (TextView) findViewById(R.id.textview_money);
        mTvProjectMonyTip = (TextView) findViewById(R.id.textview_money_tip);
        mTvInvestTip = (TextView) findViewById(R.id.textview_invest_tip);
        mTvInvest = (TextView) findViewById(R.id.textview_invest);
        mTvInterestReward = (TextView) findViewById(R.id.textview_invest_reward);
        mTvProjectValidTimeTip = (TextView) findViewById(R.id.textview_time_tip);
        mTvProjectValidTime = (TextView) findViewById(R.id.textview_time);
        mTvIncome = (TextView) findViewById(R.id.textView_time_dead);
        mTvIncomeTip = (TextView) findViewById(R.id.textView_time_dead_tip);
        mViewCheck = findViewById(R.id.check_service);
        mViewService = findViewById(R.id.ll_service);
        // 购买
        mTvBuy = (TextView) findViewById(R.id.btn_buy);
        mTvBuy.setText("确认购买");
        mViewBuy = findViewById(R.id.ll_buy);
        mViewBuy.setVisibility(View.INVISIBLE);

        mtVService = (TextView) findViewById(R.id.textview_service);
        mTvAvailableMoney = (TextView) findViewById(R.id.textview_available_money);
        mTvAvailableMoney.setVisibility(View.GONE);

        findViewById(R.id.textView_read_more).setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
        mtVService.setOnClickListener(this);
        header.showImageViewBtn().setOnClickListener(this);
        // Sharing captures the content view, so the share button stays unclickable until data has
        // loaded.
        header.showImageViewBtn().setClickable(false);

        // This overrides the field's true initial value, so a new page always starts with the
        // agreement unticked and the pressed-style buy background.
        isAgree = false;
        mViewCheck.setBackgroundResource(R.drawable.ic_select_close);
        mViewService.setOnClickListener(this);
        mTvBuy.setBackgroundResource(R.drawable.shape_btn_pre);
    }

    @Override
    public void initData() {
        // Another screen can close this page by broadcasting ACTION_HOME_INVEST; see
        // CloseBroadcastReceiver for the extras it needs.
        receiver = new CloseBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_HOME_INVEST");
        AppUtils.registerReceiver(this, receiver, filter);
        id = getIntent().getIntExtra("Investid", 0);
        // An id of 0 means no extra was passed; nothing is loaded and the content stays invisible.
        if (id != 0) {
            isRecord = getIntent().getBooleanExtra("isRecord", false);
            freshData(id);
        }
    }

    /**
     * 加载数据
     * 
     * @param id
     */
    private void freshData(final int id) {
        // getData runs the HTTP call off the UI thread, and onSucceed then gets the response on
        // the UI thread.
        new AppAsyncTask<HttpResponse<InvestDetailEntity>>(this, true, true) {
            @Override
            public HttpResponse<InvestDetailEntity> getData() {
                return AppBusinessByHttp.getInstance().investTransferDetail(id);
            }

            @Override
            public void onSucceed(HttpResponse<InvestDetailEntity> result) {
                // Both the response and its ret payload must be present; otherwise the page is
                // left as it was.
                if (result != null && result.ret != null) {
                    mInvestDetailEntity = result.ret;
                    mViewBuy.setVisibility(View.VISIBLE);
                    mViewContent.setVisibility(View.VISIBLE);
                    // This enables sharing on the first successful load; later reloads find the
                    // button already clickable.
                    if (!header.showImageViewBtn().isClickable()) {
                        header.showImageViewBtn().setClickable(true);
                    }
                    // The header starts with an empty title and takes the product's shortened name
                    // here.
                    header.getTitle().setText(result.ret.borrow_name_cut);
                    initTransfer(result.ret);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
            }
        };
    }

    /**
     * 显示债权转让详情
     * 
     * @param model
     */
    private void initTransfer(InvestDetailEntity model) {
        // Null input leaves every field unchanged.
        if (model != null) {
            // 产品年化收益
            StringBuilder sb = new StringBuilder();
            // The reward label starts with "%" so that it follows the rate; for example, add_award
            // "1.5" gives "%+1.5%", and an empty add_award leaves only "%".
            sb.append("%");
            if (!TextUtils.isEmpty(model.buyedRate)) {
                mTvInvest.setText(model.buyedRate);
            } else {
                // String.valueOf(0.00f) renders as "0.0".
                mTvInvest.setText(String.valueOf(0.00f));
            }
            if (!TextUtils.isEmpty(model.add_award)) {
                sb.append("+").append(model.add_award).append("%");
            }
            mTvInterestReward.setText(sb.toString());

            // 产品期限
            if (!TextUtils.isEmpty(model.borrow_duration)) {
                // This value is overwritten a few lines later by the remaining time, so the
                // remaining time is what stays on screen.
                mTvProjectValidTime.setText(model.borrow_duration.trim());
            }

            // 到期本息收益
            mTvIncomeTip.setText("到期本息收益(元)");
            mTvIncome.setText(HJSUtil.formatMoney(model.money));
            mTvInvestTip.setText(getResources().getString(
                    R.string.textview_interest_tip2));

            // An empty remaining-time string shows "0".
            if (TextUtils.isEmpty(model.lefttimeStr)) {
                mTvProjectValidTime.setText(String.valueOf(0));
            } else {
                mTvProjectValidTime.setText(model.lefttimeStr);
            }
            // The label gets the unit in parentheses; for example, a unit "天" gives the resource
            // text followed by "(天)".
            mTvProjectValidTimeTip
                    .setText(getResources().getString(
                            R.string.textview_project_valid_time1)
                            + "(" + model.lefttimeStr_unit + ")");

            // 债权转让：借款金额，显示为转让价格
            mTvProjectMony.setText(HJSUtil
                    .formatMoney(model.transfer_price));
            mTvProjectMonyTip.setText(getResources().getString(
                    R.string.textview_project_tip3));

            // 债权信息
            if (TextUtils.isEmpty(model.borrow_interest_rate)) {
                // An empty rate shows "0%", and any other value gets "%" appended as is.
                mTvAnnualYield.setText("0%");
            } else {
                mTvAnnualYield.setText(model.borrow_interest_rate + "%");
            }
            mTvBond.setText(HJSUtil.formatMoney(model.debtValue)
                    + "元");

            // 还款方式
            if (!TextUtils.isEmpty(model.repayment_type_name)) {
                mTvPayType.setText(model.repayment_type_name.trim());
            } else {
                mTvPayType.setText("");
            }
            // 优惠券
            mTvPreferential.setText(HJSUtil.formatMoney(model.cut) + "元");

            // 状态为"2"时可购买，否则显示已售罄
            if ("2".equals(model.status)) {
                // Only status "2" can enable buying, and even then only if the agreement is
                // ticked; the button text is updated either way. Any other status forces the
                // sold-out text and a gray, unclickable button.
                if (isAgree) {
                    mTvBuy.setClickable(true);
                    mTvBuy.setBackgroundResource(R.drawable.selector_btn_big);
                }
                mTvBuy.setText(getResources().getString(R.string.textview_buy));
            } else {
                mTvBuy.setText("已售罄");
                mTvBuy.setClickable(false);
                mTvBuy.setBackgroundResource(R.drawable.btn_gray);
            }

            mViewTranferFlag.setVisibility(View.VISIBLE);

        }

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before dispatching on the view id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.textview_service:// 债权转让协议
                Intent serviceIntent = new Intent(this, WebFrame.class);
                serviceIntent.putExtra("url", Constant.URL_TRANSFER_SERVICE);
                serviceIntent.putExtra("title", "债权转让协议");
                startActivity(serviceIntent);
                break;
            case R.id.ll_service:
                // Toggles the agreement tick; the buy button changes only for status "2", so a
                // sold-out button stays gray whichever way the box is set.
                isAgree = !isAgree;
                if (isAgree) {
                    mViewCheck.setBackgroundResource(R.drawable.ic_select_open);
                    if ("2".equals(mInvestDetailEntity.status)) {
                        mTvBuy.setClickable(true);
                        mTvBuy.setBackgroundResource(R.drawable.selector_btn_big);
                    }
                } else {
                    mViewCheck
                    .setBackgroundResource(R.drawable.ic_select_close);
                    if ("2".equals(mInvestDetailEntity.status)) {
                        mTvBuy.setClickable(false);
                        mTvBuy.setBackgroundResource(R.drawable.shape_btn_pre);
                    }
                }
                break;
            case R.id.textView_read_more:
                Intent intent = new Intent(TransferDetail2.this,
                        ProductDetail.class);
                // The detail page receives the loaded entity and a transfer flag; when it returns
                // via REQ_MORE, the agreement is ticked.
                intent.putExtra("data", mInvestDetailEntity);
                intent.putExtra("isRecord", isRecord);
                intent.putExtra("isTransfer", true);
                startActivityForResult(intent, REQ_MORE);
                break;
            case R.id.btn_buy:
                // A click does nothing unless the status is "2". It then shows a toast if the
                // agreement is unticked, opens the confirmation page if the user is logged in, or
                // otherwise opens login.
                if ("2".equals(mInvestDetailEntity.status)) {
                    if (!isAgree) {
                        AppUtils.showToast(this, "请阅读协议，并勾选");
                        return;
                    }
                    if (AppBusinessByHttp.getInstance().isLogin()) {
                        Intent buyIntent = new Intent(this,
                                ConfirmTransferBuy.class);
                        buyIntent.putExtra("InvestDetailEntity",
                                mInvestDetailEntity);
                        startActivityForResult(buyIntent, REQ_CONFIRM_BUY);
                    } else {
                        // After a successful login, onActivityResult reloads the product through
                        // REQ_LOGIN rather than going straight to the confirmation page.
                        Intent logintent = new Intent(this, LoginActivity.class);
                        logintent.putExtra("isFreshMain", false);
                        startActivityForResult(logintent, REQ_LOGIN);
                    }
                }
                break;
            case R.id.btn_header_right_img:
                try {
                    // Renders the scroll content into a bitmap and opens the Umeng share panel
                    // with it; any exception during this shows a share-failed toast.
                    Bitmap shareBitmap = HJSUtil.createSharePage(this,
                            mViewContent);
                    UmengUtils.onEvent(this, UmengUtils.EventId.shareBtn);
                    UmengUtils.openShare(
                            this,
                            shareBitmap,
                            Constant.URL_SHARE_PAGE,
                            "示例金融平台",
                            "示例公司旗下互联网金融理财产品，一流风控，100%本息保障，7.5%~15%超高收益，海量用户信任之选。");
                } catch (Exception e) {
                    AppUtils.showToast(this, "分享失败");
                }

                break;
        }
    }

    /**
     * Closes the page only when the action matches, "isClose" is true and "type" is "transfer";
     * other broadcasts on the same action are ignored.
     */
    class CloseBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && "ACTION_HOME_INVEST".equals(intent.getAction())) {
                boolean isClose = intent
                        .getBooleanExtra("isClose", false);
                if (isClose) {
                    String type = intent.getStringExtra("type");
                    if ("transfer".equals(type)) {
                        finish();
                    }
                }
            }
        }
    }

}
