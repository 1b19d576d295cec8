/*
 * Shows the signed-in user's fixed-income account summary: total assets, today's income, bank card
 * count, redeemable amount, purchase count and risk level. Data arrives from a pull-to-refresh
 * loader, from refresh() on resume, or from the cached account in AppStorageByFile when offline or
 * on failure. All of these paths end in showHundsunAccountAccount. The mask flag comes from the
 * stored cookie or from an ACTION_DATA broadcast, and setTransFormation applies it. Each entry row
 * opens a web page from the user account; when logged out, the row first sends the user to
 * LoginActivity and continues in onActivityResult.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppScrollViewExt;
import app.baseframework.data.HundsunResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.widget.pulltorefresh.PullToRefreshBase;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.HundsunAccountEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.HundsunAPI;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 账户--固收平台账户
 */
public class FinancialSystemAccountFragment extends AppFragment implements
        View.OnClickListener, ScrollableHelper.ScrollableContainer {
    /**
     * Pull-to-refresh wrapper built in initView. getScrollableView reads its inner scroll view, so
     * it stays null until initView has run.
     */
    private AppScrollViewExt<HundsunAccountEntity> appScrollView;
    /**
     * Extra key under which sendBroadcast attaches the account entity to ACTION_FS_ACCOUNT
     * broadcasts; receivers elsewhere must read the same key.
     */
    public static final String FSACCOUNT = "fs_hundsunAccount";
    /**
     * Request codes passed with LoginActivity in onClick and matched in onActivityResult, so each
     * login resumes the row that was tapped.
     */
    private final int REQ_HOLD_PRODUCT = 498;
    private final int REQ_APPLY_PRODUCT = 499;
    private final int REQ_CARDS = 493;
    private final int REQ_ESTIMATI = 491;
    private final int REQ_FS_ACCOUNT = 492;
    private TextView mTvTotalMoney;
    private TextView mTvProfit;
    private TextView mTvBankCards;
    private TextView mTvMyFund;
    private TextView mTvTradeHistory;
    private TextView mTvRiskAssessm;

    /**
     * True between onPause and the next onResume. It lets onResume paint cached data before
     * refreshing only when returning to the screen, not on the first show.
     */
    private boolean isPause = false;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_account_fs;
    }

    @Override
    public void initView() {
        mTvTotalMoney = (TextView) getView().findViewById(R.id.tv_current_assets);
        mTvProfit = (TextView) getView().findViewById(R.id.tv_current_imcome_y);
        mTvBankCards = (TextView) getView().findViewById(R.id.textview_amounts);
        mTvMyFund = (TextView) getView().findViewById(R.id.tv_records);
        mTvTradeHistory = (TextView) getView().findViewById(R.id.tv_transf);
        mTvRiskAssessm = (TextView) getView().findViewById(R.id.textview_risk_assessm);
        // Rows here open pages; ll_assets_current and rl_income_y both lead to the account page.
        getView().findViewById(R.id.rl_income_y).setOnClickListener(this);
        getView().findViewById(R.id.rl_property).setOnClickListener(this);
        getView().findViewById(R.id.rl_transfer).setOnClickListener(this);
        getView().findViewById(R.id.rl_amounts).setOnClickListener(this);
        getView().findViewById(R.id.rl_about).setOnClickListener(this);
        getView().findViewById(R.id.ll_assets_current).setOnClickListener(this);
        getView().findViewById(R.id.rl_income_y).setOnClickListener(this);
        // Registers for ACTION_DATA so the mask toggle sent elsewhere in the app is applied here
        // at once; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DATA");
        AppUtils.registerReceiver(getActivity(), receiver, filter);

        appScrollView = new AppScrollViewExt<HundsunAccountEntity>(getActivity(),
                getView(), PullToRefreshBase.Mode.PULL_FROM_START) {

            @Override
            public void setData(HundsunAccountEntity data) {
                showHundsunAccountAccount(data);
            }

            @Override
            public HundsunResponse<HundsunAccountEntity> getData() {
                // Without login no account request is made: the reset is posted to the UI thread
                // with runOnUiThread and null is returned to the wrapper.
                if (!AppBusinessByHttp.getInstance().isLogin()) {
                    FinancialSystemAccountFragment.this.getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showLogout(false);
                        }
                    });
                    return null;

                }
                return HundsunAPI.getInstance().accountInfo();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // On a failed load the cached account is shown instead; if the cache is empty,
                // showHundsunAccountAccount falls through to showLogout(true).
                HundsunAccountEntity data = AppStorageByFile.getInstance().getHundsunAccount();
                showHundsunAccountAccount(data);
                super.onFail(errorCode, errorMsg);
            }

        };
    }


    @Override
    public void initData() {
    }


    /**
     * Resets all figures to "0.00" or blank and hides the secondary labels. The amounts are masked
     * only when isLogin is false, so the null-data path keeps whatever mask is already applied.
     */
    private void showLogout(boolean isLogin) {
        mTvTotalMoney.setText("0.00");
        mTvProfit.setText("0.00");
        mTvBankCards.setText("");
        mTvBankCards.setVisibility(View.GONE);
        mTvMyFund.setText("");
        mTvMyFund.setVisibility(View.GONE);
        mTvTradeHistory.setText("");
        mTvTradeHistory.setVisibility(View.GONE);
        //设置风险评估级别
        mTvRiskAssessm.setText("");
        mTvRiskAssessm.setVisibility(View.GONE);
        if (!isLogin) {
            setTransFormation(true);
        }

    }

    /**
     * Central render step. Null clears the screen; otherwise it broadcasts the entity and applies
     * the stored mask before filling the fields, so the visibility set by the mask can then be
     * narrowed per field.
     */
    private void showHundsunAccountAccount(HundsunAccountEntity userAccount) {
        if(userAccount == null){//如果为空，直接登出处理
            showLogout(true);
        }else {
            sendBroadcast(userAccount);
            //更新眼睛
            boolean isTransFormation = AppStorageByFile.getInstance().getUserCookie().userMoney;
            setTransFormation(isTransFormation);
            //刷新当前总资产
            mTvTotalMoney.setText(HJSUtil.formatMoney(userAccount.total_share));
            //今日收益
            mTvProfit.setText(HJSUtil.formatMoney(userAccount.today_income));
            // Card label: with bank_num "0" (or anything getInt turns below 1) the label is
            // hidden; with "2" it shows the getHtml result for "2" followed by " 张". It is visible
            // only when the mask is off.
            int bank_num = HJSUtil.getInt(userAccount.bank_num);
            if(bank_num < 1){
               mTvBankCards.setVisibility(View.GONE);
            }else{
                String bankinfo = HJSUtil.getHtml(userAccount.bank_num) + " 张";
                mTvBankCards.setText(Html.fromHtml(bankinfo));
                mTvBankCards.setVisibility(isTransFormation ? View.GONE : View.VISIBLE);
            }

            //设置我的基金
            float money = HJSUtil.getFloat(userAccount.enable_shares);
            // Redeemable amount is shown only when enable_shares parses above 0. Otherwise it is
            // cleared and hidden even if the mask is off, while a positive value keeps the
            // visibility setTransFormation chose.
            if(money>0){
                String myfund = "可赎回" + HJSUtil.getHtml(HJSUtil.formatMoney(userAccount.enable_shares)) + " 元";
                mTvMyFund.setText(Html.fromHtml(myfund));
            }else{
               mTvMyFund.setText("");
               mTvMyFund.setVisibility(View.GONE);
            }
            //设置交易记录
            money = HJSUtil.getFloat(userAccount.purchase_num);
            // Same rule for the purchase count: purchase_num above 0 gives the getHtml result plus
            // " 个", and 0 or less hides the label.
            if(money>0){
                String tradehistory = HJSUtil.getHtml(userAccount.purchase_num) + " 个";
                mTvTradeHistory.setText(Html.fromHtml(tradehistory));
            }else{
                mTvTradeHistory.setText("");
                mTvTradeHistory.setVisibility(View.GONE);
            }
            //设置风险评估级别
            mTvRiskAssessm.setText(getRiskAssessm(userAccount.invest_risk_tolerance));
            mTvRiskAssessm.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Maps the risk code "1" to "5" to its label; for example, "3" gives 稳健型. Null or any other
     * value gives an empty string, so the label shows blank.
     */
    private CharSequence getRiskAssessm(String invest_risk_tolerance) {
        String invest_risk = "";
        if(TextUtils.equals("1",invest_risk_tolerance)){//安全型
            invest_risk = "安全型";
        }else if(TextUtils.equals("2",invest_risk_tolerance)){//保守型
            invest_risk = "保守型";
        }else if(TextUtils.equals("3",invest_risk_tolerance)){//稳健型
            invest_risk = "稳健型";
        }else if(TextUtils.equals("4",invest_risk_tolerance)){//积极型
            invest_risk = "积极型";
        }else if(TextUtils.equals("5",invest_risk_tolerance)){//进取型
            invest_risk = "进取型";
        }
        return invest_risk;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy and then nulled.
        getActivity().unregisterReceiver(receiver);
        receiver = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Logged in: apply the stored mask, then choose a source. Online, cached data is shown
        // first only when returning from pause, then refresh() loads fresh data. Offline, only the
        // cache is shown. Logged out: the cleared, masked view.
        if (AppBusinessByHttp.getInstance().isLogin()) {
            boolean isTransFormation = AppStorageByFile.getInstance().getUserCookie().userMoney;
            setTransFormation(isTransFormation);
            HundsunAccountEntity data = AppStorageByFile.getInstance()
                    .getHundsunAccount();
            if (HJSUtil.isConnected(getActivity())) {
                if (isPause) {
                    showHundsunAccountAccount(data);
                }
                refresh();
            } else {
                showHundsunAccountAccount(data);
            }

        } else {
            showLogout(false);
        }
        isPause = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result continues the pending action; a cancelled login does nothing,
        // and super is called only in this branch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Each case fetches the user account again after login and opens the URL for the
                // row that needed login, matching the request code sent from onClick.
                case REQ_ESTIMATI:
                    //风险评估
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(),false, new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount data) {
                            String url = data.personalData.hds_risktest_url;
                            lanuchFsActivity(url);
                        }
                    });
                    break;
                case REQ_FS_ACCOUNT:
                    //固收账户重定向
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(),false, new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount data) {
                            String url = data.personalData.hds_acc_url;
                            lanuchFsActivity(url);
                        }
                    });
                    break;
                case REQ_HOLD_PRODUCT:
                    //持有产品
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(),false, new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount data) {
                            String url = data.personalData.hds_myfund_url;
                            lanuchFsActivity(url);
                        }
                    });
                    break;
                // REQ_APPLY_PRODUCT is sent by the rl_transfer row, so it opens hds_trade_history
                // like that row does.
                case REQ_APPLY_PRODUCT:
                    //申购产品
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(),false, new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount data) {
                            String url = data.personalData.hds_trade_history;
                            lanuchFsActivity(url);
                        }
                    });
                    break;
                case REQ_CARDS:
                    //银行卡重定向
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(),false, new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount data) {
                            String url = data.personalData.hds_bankcard_url;
                            lanuchFsActivity(url);
                        }
                    });
                    break;

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Mask toggle listener. A missing hide_data_account extra counts as false, which unmasks.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_DATA".equals(action)) {
                boolean isChecked = intent.getBooleanExtra("hide_data_account", false);
                setTransFormation(isChecked);
            }
        }
    };

    /**
     * true replaces both amounts with password dots and hides the three secondary labels; false
     * shows the plain digits and makes the labels visible. The risk label is not touched by either
     * branch.
     */
    private void setTransFormation(boolean isChecked) {
        if (isChecked) {
            mTvTotalMoney.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mTvProfit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mTvBankCards.setVisibility(View.GONE);
            mTvMyFund.setVisibility(View.GONE);
            mTvTradeHistory.setVisibility(View.GONE);
        } else {
            mTvTotalMoney.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mTvProfit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mTvBankCards.setVisibility(View.VISIBLE);
            mTvMyFund.setVisibility(View.VISIBLE);
            mTvTradeHistory.setVisibility(View.VISIBLE);
        }
    }



    @Override
    @Instrumented
    public void onClick(View view) {
        // VdsAgent.onClick is called with the view before the switch, so it sees every click,
        // including unmatched ids.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {

            case R.id.ll_assets_current:
            case R.id.rl_income_y://固收账户
                // Each case follows one pattern: when logged in, fetch UserAccount and open its
                // URL for this row; otherwise start LoginActivity with this row's request code so
                // onActivityResult can finish the action.
                if(AppBusinessByHttp.getInstance().isLogin()) {
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(),false, new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount data) {
                            String url = data.personalData.hds_acc_url;
                            lanuchFsActivity(url);
                        }
                    });

                }else{
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivityForResult(intent, REQ_FS_ACCOUNT);
                }
                break;
            case R.id.rl_about://风险评估
                if(AppBusinessByHttp.getInstance().isLogin()) {
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(),false, new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount data) {
                            String url = data.personalData.hds_risktest_url;
                            lanuchFsActivity(url);
                        }
                    });
                }else{
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivityForResult(intent, REQ_ESTIMATI);
                }
                break;
            case R.id.rl_amounts://银行卡
                if(AppBusinessByHttp.getInstance().isLogin()) {
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(),false, new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount data) {
                            String url = data.personalData.hds_bankcard_url;
                            lanuchFsActivity(url);
                        }
                    });
                }else{
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivityForResult(intent, REQ_CARDS);
                }
                break;

            case R.id.rl_property://持有产品
                if(AppBusinessByHttp.getInstance().isLogin()) {
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(),false, new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount data) {
                            String url = data.personalData.hds_myfund_url;
                            lanuchFsActivity(url);
                        }
                    });
                }else{
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivityForResult(intent, REQ_HOLD_PRODUCT);
                }
                break;
            case R.id.rl_transfer://申购记录
                if(AppBusinessByHttp.getInstance().isLogin()) {
                    AppBusinessByHttp.getInstance().getUserAccount(getActivity(),false, new AppBusinessByHttp.IAccountCallback() {
                        @Override
                        public void onSucceed(UserAccount data) {
                            String url = data.personalData.hds_trade_history;
                            lanuchFsActivity(url);
                        }
                    });
                }else{
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivityForResult(intent, REQ_APPLY_PRODUCT);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public View getScrollableView() {
        // Walks wrapper, scroll view and refreshable view; if any link is missing, the host
        // activity is finished and null is returned.
        if (appScrollView != null) {
            if (appScrollView.getScrollView() != null) {
                if (appScrollView.getScrollView().getRefreshableView() != null) {
                    return appScrollView.getScrollView().getRefreshableView();
                }
            }
        }
        getActivity().finish();
        return null;
    }

    /***
     * 固收平台界面 h5页面
     * @param url
     */
    private void lanuchFsActivity(String url) {
        // Opens FinancialSystem with the page address under the "fsurl" extra; the value is passed
        // on as received, null included.
        Intent i = new Intent(getActivity(),FinancialSystem.class);
        i.putExtra("fsurl",url);
        startActivity(i);
    }

    /***
     * 统一刷新
     */
    private void refresh() {
        // Builds an AppAsyncTask whose getData calls accountInfo and whose onSucceed renders
        // result.result; a null result there takes the cleared-view path in
        // showHundsunAccountAccount.
        new AppAsyncTask<HundsunResponse<HundsunAccountEntity>>(getActivity(),
                false, true) {

            @Override
            public HundsunResponse<HundsunAccountEntity> getData() {
                return HundsunAPI.getInstance().accountInfo();
            }

            @Override
            public void onSucceed(HundsunResponse<HundsunAccountEntity> result) {
                showHundsunAccountAccount(result.result);
            }

        };
    }

    private void sendBroadcast(HundsunAccountEntity hundsunAccount) {
        Intent i =new Intent();

        i.putExtra(FSACCOUNT,hundsunAccount);
        i.setAction("ACTION_FS_ACCOUNT");
        // setPackage limits delivery to receivers in this app's own package.
        i.setPackage(getActivity().getPackageName());

        getActivity().sendBroadcast(i);
    }

}
