/*
 * Shows the signed-in user's asset summary (total assets, available balance, profit, coupon count,
 * amount in investment, transferable count) and routes taps to the related screens. Account data
 * reaches the screen three ways: the cached copy in AppStorageByFile, the refresh() callback and
 * the pull-to-refresh AppScrollView built in initView. Each of these ends in showUserAccount,
 * which also rebroadcasts the account as ACTION_B2C_ACCOUNT. The stored userMoney flag and
 * incoming ACTION_DATA broadcasts both feed setTransFormation, which masks the amounts. Tapping an
 * entry while logged out opens LoginActivity with a request code, and onActivityResult then opens
 * the screen that was originally tapped.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppScrollView;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.widget.pulltorefresh.PullToRefreshBase;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class B2CAccountFragment extends AppFragment implements View.OnClickListener, ScrollableHelper.ScrollableContainer {

    /**
     * Extra key under which sendBroadcast attaches the UserAccount, so receivers of
     * ACTION_B2C_ACCOUNT read the account with this key.
     */
    public static final String B2CACCOUNT = "b2c_useraccount";
    /**
     * Request codes are passed to LoginActivity when an entry is tapped while logged out, and
     * onActivityResult maps each one back to the tapped screen; for example 401 opens
     * AccountProperty with property "1".
     */
    private final int REQ_PROPERTY_RIGHT = 401;
    private final int REQ_PROPERTY_LEFT = 410;
    private final int REQ_RECORD = 402;
    private final int REQ_TRANSFER = 403;
    private final int REQ_AMOUNTS = 404;
    private final int REQ_RECHARGE = 405; //从“充值”入口进入时Code
    private final int REQ_WITHDRAW = 406; //从“提现”入口进入时Code
    private final int REQ_ASSETDETAIL = 407;
    /**
     * Pull-to-refresh wrapper created in initView; its getData, setData and onFail callbacks load
     * and show the account, and getScrollableView depends on it being non-null.
     */
    private AppScrollView<UserAccount> appScrollView;
    private TextView mTvTotalMoney;     //总资产
    private TextView mTvProfit;
    private TextView mTvAvailableBalance;   //可用余额
    private TextView mTvAmounts;        //优惠券
    private TextView mTvRecord;         //投资记录
    private TextView mTvTransfer;       //债权转让

    @Override
    public void onDestroy() {
        // Unregisters the ACTION_DATA receiver registered in initView, so it can no longer call
        // setTransFormation on this fragment's views after destruction.
        getActivity().unregisterReceiver(receiver);
        receiver = null;
        super.onDestroy();
    }

    /**
     * Set in onPause and cleared at the end of onResume, so it is true only during a resume that
     * follows a pause, not during the first resume after creation.
     */
    private boolean isPause = false;

    @Override
    public void onResume() {
        if (AppBusinessByHttp.getInstance().isLogin()) {
            // userMoney is the stored hide-amounts preference; true masks the figures before
            // anything is drawn.
            boolean iSTransFormation = AppStorageByFile.getInstance().getUserCookie().userMoney;
            setTransFormation(iSTransFormation);
            UserAccount userAccount = AppStorageByFile.getInstance().getUserAccount();
            if (HJSUtil.isConnected(getActivity())) {
                // On a resume after a pause, the cached account is shown at once so the screen is
                // filled while refresh(true) runs; on the first resume only the refresh fills it.
                if(isPause){
                    showUserAccount(userAccount);
                }
                refresh(true);
            } else {
                showUserAccount(userAccount);
            }
        } else {
            // false means logged out, so the fields are zeroed and the amounts masked.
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
        // Only a completed login (RESULT_OK) continues to the destination; a cancelled login
        // leaves the user on this screen.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Each case repeats the logged-in branch of the matching onClick case, including its
            // extras, so both switches must change together when a destination changes.
            case REQ_PROPERTY_RIGHT:
                Intent intent = new Intent(getActivity(), AccountProperty.class);
                intent.putExtra("property", String.valueOf(1));
                startActivity(intent);
                break;
            case REQ_PROPERTY_LEFT:
                Intent intent1 = new Intent(getActivity(), AccountProperty.class);
                intent1.putExtra("property", String.valueOf(0));
                startActivity(intent1);
                break;
            case REQ_RECORD:
                Intent intent2 = new Intent(getActivity(), AccountRecords.class);
                startActivity(intent2);
                break;
            case REQ_TRANSFER:
                Intent intent3 = new Intent(getActivity(), TransferManager.class);
                startActivity(intent3);
                break;
            case REQ_AMOUNTS:
                Intent intent4 = new Intent(getActivity(), AmountsManager.class);
                startActivity(intent4);
                break;
            case REQ_RECHARGE:
                Intent intent5 = new Intent(getActivity(), Recharge.class);
                intent5.putExtra("isGuide", String.valueOf(false));
                intent5.putExtra("isRecharge", String.valueOf(true));
                intent5.putExtra("recharge", String.valueOf(0f));
                startActivity(intent5);
                break;
            case REQ_WITHDRAW:
                Intent intent6 = new Intent(getActivity(), Withdraw.class);
                startActivity(intent6);
                break;
            case REQ_ASSETDETAIL:
                Intent intent7 = new Intent(getActivity(), AssetDetails.class);
                intent7.putExtra("ASSET_TYPE", 1);
                startActivity(intent7);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_account_b2c;
    }

    @Override
    public void initView() {
        // Views are looked up through getView(), so initView must run after the fragment's view
        // exists; showLogout, showUserAccount and setTransFormation all assume these fields are
        // set.
        mTvTotalMoney = (TextView) getView().findViewById(R.id.textview_money);
        mTvProfit = (TextView) getView().findViewById(R.id.textView_profit);
        mTvAvailableBalance = (TextView) getView().findViewById(R.id.textview_available_balance);
        mTvAmounts = (TextView) getView().findViewById(R.id.textview_amounts);
        mTvRecord = (TextView) getView().findViewById(R.id.tv_records);
        mTvTransfer = (TextView) getView().findViewById(R.id.tv_transf);
        getView().findViewById(R.id.btn_recharge).setOnClickListener(this);
        getView().findViewById(R.id.btn_withdraw).setOnClickListener(this);
        getView().findViewById(R.id.rl_property).setOnClickListener(this);
        getView().findViewById(R.id.rl_transfer).setOnClickListener(this);
        getView().findViewById(R.id.rl_amounts).setOnClickListener(this);
        getView().findViewById(R.id.rl_about).setOnClickListener(this);
        getView().findViewById(R.id.rl_available_balance).setOnClickListener(this);
        getView().findViewById(R.id.rl_total_profit).setOnClickListener(this);
        getView().findViewById(R.id.rl_regular).setOnClickListener(this);
        // The receiver listens for ACTION_DATA, whose hide_data_account flag toggles masking.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_DATA");
        AppUtils.registerReceiver(getActivity(), receiver, filter);

        // Pulling down from the top triggers the load defined below.
        appScrollView = new AppScrollView<UserAccount>(getActivity(), getView(), PullToRefreshBase.Mode.PULL_FROM_START) {
            @Override
            public HttpResponse<UserAccount> getData() {
                HttpResponse<UserAccount> response = null;
                // When logged out, no request is made and null is returned; showLogout changes
                // views, so it is posted to the UI thread through runOnUiThread.
                if (!AppBusinessByHttp.getInstance().isLogin()) {
                    B2CAccountFragment.this.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLogout(false);
                        }
                    });
                } else {
                    return AppBusinessByHttp.getInstance().accountInfo();
                }
                return response;
            }

            @Override
            public void setData(UserAccount data) {
                // The fetched account is cached before display, so later offline resumes and
                // failed loads can show it.
                AppStorageByFile.getInstance().writeUserAccount(data);
                showUserAccount(data);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // On a failed load, the last cached account is shown if one exists; otherwise
                // nothing is redrawn here before the base onFail runs.
                UserAccount account = AppStorageByFile.getInstance().getUserAccount();
                if (account != null) {
                    showUserAccount(account);
                }
                super.onFail(errorCode, errorMsg);
            }
        };
    }

    @Override
    public void initData() {

    }

    /**
     * 未登录
     */
    private void showLogout(boolean isLogin) {
        mTvTotalMoney.setText("0.00");
        mTvProfit.setText("0.00");
        mTvAvailableBalance.setText("0.00");
        mTvAmounts.setText("");
        mTvAmounts.setVisibility(View.GONE);
        mTvRecord.setText("");
        mTvRecord.setVisibility(View.GONE);
        mTvTransfer.setText("");
        mTvTransfer.setVisibility(View.GONE);
        if (!isLogin) {
            setTransFormation(true);
        }
    }

    /**
     * 显示信息
     */
    private void showUserAccount(UserAccount userAccount) {
        // The broadcast goes out before the null check, so listeners also receive a null account
        // when data is missing.
        sendBroadcast(userAccount);
        if (userAccount == null || userAccount.assetInfo == null) {
            showLogout(true);
            return;
        }
        // Masking is applied before the per-field checks: in shown mode it makes the three labels
        // visible, and the checks below then hide the ones with nothing to show.
        boolean isTransFormation = AppStorageByFile.getInstance().getUserCookie().userMoney;
        setTransFormation(isTransFormation);
        mTvTotalMoney.setText(HJSUtil.formatMoney(userAccount.assetInfo.total_assets));
        mTvAvailableBalance.setText(HJSUtil.formatMoney(userAccount.assetInfo.account_money));
        mTvProfit.setText(HJSUtil.formatMoney(userAccount.assetInfo.sum_profit));
        // A count below 1 hides the coupon label; otherwise its text is set but its visibility
        // stays as setTransFormation left it, so it remains hidden while masked.
        if (userAccount.assetInfo.coupon_count_index < 1) {
            mTvAmounts.setVisibility(View.GONE);
        } else {
            mTvAmounts.setText(Html.fromHtml(HJSUtil.getHtml(String.valueOf(userAccount.assetInfo.coupon_count_index)) + " 张"));
        }
        // A parsed value of 0 hides the investment label; a positive value goes through
        // formatMoney and subZeroAndDot and is shown followed by 元, with visibility again left to
        // setTransFormation.
        float record = HJSUtil.getFloat(userAccount.assetInfo.in_invest);
        if (record > 0) {
            mTvRecord.setText(Html.fromHtml(HJSUtil.getHtml(HJSUtil.subZeroAndDot(HJSUtil.formatMoney(record))) + " 元"));
        } else {
            mTvRecord.setText("");
            mTvRecord.setVisibility(View.GONE);
        }

        // The transferable count is parsed only to test that it is above 0; the displayed number
        // is the original string, wrapped as 可转让 … 笔.
        float transf = HJSUtil.getFloat(userAccount.assetInfo.transable_num);
        if (transf > 0) {
            mTvTransfer.setText(Html.fromHtml("可转让 " + HJSUtil.getHtml(userAccount.assetInfo.transable_num) + " 笔"));
        } else {
            mTvTransfer.setText("");
            mTvTransfer.setVisibility(View.GONE);
        }
    }

    /***
     * 设置是否隐藏数据
     * isChecked 是否隐藏
     */
    private void setTransFormation(boolean isChecked) {
        if (isChecked) {
            mTvTotalMoney.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mTvAvailableBalance.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mTvProfit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mTvRecord.setVisibility(View.GONE);
            mTvTransfer.setVisibility(View.GONE);
            mTvAmounts.setVisibility(View.GONE);
            mTvAmounts.setVisibility(View.GONE);
        } else {
            mTvTotalMoney.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mTvAvailableBalance.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mTvProfit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mTvRecord.setVisibility(View.VISIBLE);
            mTvTransfer.setVisibility(View.VISIBLE);
            mTvAmounts.setVisibility(View.VISIBLE);
        }

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, view);
        Intent intent;
        switch (view.getId()) {
            // Each login-only entry opens its screen directly when logged in; otherwise it opens
            // LoginActivity with the request code that onActivityResult maps to the same screen.
            // Here rl_property uses REQ_RECORD and so leads to AccountRecords.
            case R.id.rl_property:
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), AccountRecords.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQ_RECORD);
                }
                break;
            case R.id.rl_total_profit:
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), AccountProperty.class);
                    intent.putExtra("property", String.valueOf(1));
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQ_PROPERTY_RIGHT);
                }
                break;
            case R.id.rl_regular:
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), AccountProperty.class);
                    intent.putExtra("property", String.valueOf(0));
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQ_PROPERTY_LEFT);
                }
                break;
            case R.id.rl_transfer:
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), TransferManager.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQ_TRANSFER);
                }
                break;
            case R.id.rl_amounts:
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), AmountsManager.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQ_AMOUNTS);
                }
                break;
            // About needs no login and opens directly.
            case R.id.rl_about:
                intent = new Intent(getActivity(), AboutMe.class);
                startActivity(intent);
                break;
            case R.id.btn_recharge:
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), Recharge.class);
                    intent.putExtra("isGuide", String.valueOf(false));
                    intent.putExtra("isRecharge", String.valueOf(true));
                    intent.putExtra("recharge", String.valueOf(0f));
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQ_RECHARGE);
                }
                break;
            case R.id.btn_withdraw:
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), Withdraw.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQ_WITHDRAW);
                }
                break;
            case R.id.rl_available_balance:
                if (AppBusinessByHttp.getInstance().isLogin()) {
                    intent = new Intent(getActivity(), AssetDetails.class);
                    intent.putExtra("ASSET_TYPE", 1);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, REQ_ASSETDETAIL);
                }
                break;

        }
    }


    @Override
    public View getScrollableView() {
        // Returns the inner scrollable view of the pull-to-refresh wrapper; if initView has not
        // yet built it, the host activity is finished and null is returned.
        View view = null;
        if (appScrollView != null && appScrollView.getScrollView() != null) {
            view = appScrollView.getScrollView().getRefreshableView();
        } else {
            getActivity().finish();
        }
        return view;
    }

    /**
     * 刷新资金
     **/
    private void refresh(boolean isNetWork) {
        AppBusinessByHttp.getInstance().getUserAccount(getActivity(), isNetWork, new AppBusinessByHttp.IAccountCallback() {
            @Override
            public void onSucceed(UserAccount userAccount) {
                showUserAccount(userAccount);
            }
        });
    }

    private void sendBroadcast(final UserAccount account) {
        Intent intent = new Intent();
        intent.putExtra(B2CACCOUNT, account);
        intent.setAction("ACTION_B2C_ACCOUNT");
        // Limiting the broadcast to this app's package keeps the account data from being delivered
        // to other apps.
        intent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(intent);
    }

    /**
     * Created as a field initializer, so it exists before initView registers it and stays until
     * onDestroy unregisters it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_DATA".equals(action)) {
                // A missing extra defaults to false, which shows the amounts.
                boolean isChecked = intent.getBooleanExtra("hide_data_account", false);
                setTransFormation(isChecked);
            }
        }
    };
}
