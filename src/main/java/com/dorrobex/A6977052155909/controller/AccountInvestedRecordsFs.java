/*
 * Lists fund subscription and redemption requests from HundsunAPI and lets the user open a
 * cancellation page for one of them. The anonymous AppListView fetches the whole list, labels each
 * row by its business code and reformats its application date. A tap first loads the user account
 * and runs it through an AccountFSFilter that the fragment creates once and destroys in onDestroy.
 * Only if the filter passes does it start FinancialSystem. The isPause flag set in onPause makes
 * the next onResume reload the list, so changes made on the cancellation page show on return.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.account.AccountFSFilter;
import com.dorrobex.A6977052155909.data.HundsunSubscribeEntity;
import com.dorrobex.A6977052155909.data.UserAccount;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.HundsunAPI;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.lazy.LazyFragmentPagerAdapter;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 恒生申赎记录
 */
public class AccountInvestedRecordsFs extends AppFragment implements ScrollableHelper.ScrollableContainer,
        LazyFragmentPagerAdapter.Laziable {

    private AppListView<ViewHolder, HundsunSubscribeEntity> listview;
    private AccountFSFilter mAccountFSFilter;
    /**
     * Starts false so the first onResume does not refresh; afterwards it is true only between an
     * onPause and the next onResume.
     */
    private boolean isPause = false;

    @Override
    public void onResume() {
        if (isPause) {
            listview.refreshing();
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
    public void onDestroy() {
        if (mAccountFSFilter != null) {
            mAccountFSFilter.destory();
            // Clearing the field makes the null check in itemClick build a fresh filter rather
            // than reuse the destroyed one.
            mAccountFSFilter = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.account_invest_list;
    }

    @Override
    public void initView() {

        listview = new AppListView<ViewHolder, HundsunSubscribeEntity>(getActivity(), getView()) {
            @Override
            public int getLayoutResID() {
                return R.layout.item_investment_record5;
            }

            @Override
            public ViewHolder initView(View root) {
                ViewHolder hold = new ViewHolder();
                hold.name = (TextView) root.findViewById(R.id.tv_product_name);
                hold.status = (TextView) root.findViewById(R.id.tv_status);
                hold.moneyDesc = (TextView) root.findViewById(R.id.tv_money_desc);
                hold.money = (TextView) root.findViewById(R.id.tv_money);
                hold.investTime = (TextView) root.findViewById(R.id.tv_income);
                hold.investTiemDesc = (TextView) root.findViewById(R.id.tv_income_desc);
                return hold;
            }

            @Override
            public ListResponse<HundsunSubscribeEntity> getData(int page) {
                // The page index is ignored, so every call asks for the same full subscription
                // list.
                return HundsunAPI.getInstance().getSubscribeList();
            }

            @Override
            public void setData(ViewHolder viewHolder, final HundsunSubscribeEntity data) {
                viewHolder.name.setText(data.fund_name);

                // Every row shows the same cancel label, whatever its business code.
                viewHolder.status.setText("撤单");

                // Code 024 labels the amount as a redemption and 022 as a subscription; any other
                // or null code keeps the subscription label.
                String moneyLable = "申购金额";
                if(TextUtils.equals(data.fund_busin_code, "024")) {
                    moneyLable = "赎回金额";
                }else if(TextUtils.equals(data.fund_busin_code, "022")) {
                    moneyLable = "申购金额";
                }
                viewHolder.moneyDesc.setText(moneyLable);

                viewHolder.money.setText(HJSUtil.formatMoney(data.balance) + "元");
                viewHolder.investTiemDesc.setText("申请日期");


                // apply_date is expected as yyyyMMdd and shown as yyyy-MM-dd. A value that fails
                // to parse, including null, which makes parse throw, is shown unchanged.
                String date = data.apply_date;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    Date tmp = sdf.parse(date);
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    date = sdf1.format(tmp);
                }catch (Exception e) {
                    e.printStackTrace();
                    date = data.apply_date;
                }

                viewHolder.investTime.setText(date);
            }

            @Override
            public void itemClick(ViewHolder viewHolder, final HundsunSubscribeEntity data) {

                // The account is fetched anew on every tap, and nothing happens when the account
                // or its personalData is null.
                AppBusinessByHttp.getInstance().getUserAccount(getActivity(), false, new AppBusinessByHttp.IAccountCallback() {
                    @Override
                    public void onSucceed(UserAccount userAccount) {
                        if (userAccount != null && userAccount.personalData != null) {

                            if (mAccountFSFilter == null) {
                                mAccountFSFilter = new AccountFSFilter();
                            }

                            // doFilter decides from the account and activity whether to go on;
                            // only a true result opens the tapped record's tradeCancelUrl, passed
                            // as the fsurl extra.
                            boolean isFilter = mAccountFSFilter.doFilter(userAccount, getActivity());
                            if(isFilter) {
                                Intent intent = new Intent(getActivity(), FinancialSystem.class);
                                intent.putExtra("fsurl", data.tradeCancelUrl);
                                startActivity(intent);
                            }

                        }
                    }

                });
            }
        };

    }

    @Override
    public void initData() {
    }

    @Override
    public View getScrollableView() {
        if (listview != null) {
            if (listview.getListView() != null) {
                if (listview.getListView().getRefreshableView() != null){
                    return listview.getListView().getRefreshableView();
                }
            }
        }

        if (getActivity() != null) {
            getActivity().finish();
        }
        return null;
    }

    /**
     * investTime is bound to tv_income and investTiemDesc to tv_income_desc, so the layout's
     * income slot shows the application date.
     */
    private class ViewHolder {
        TextView name;
        TextView status;
        TextView moneyDesc;
        TextView money;
        TextView investTime;
        TextView investTiemDesc;
    }
}
