/*
 * Shows a paged list of repaid investment records, switching data source and record fields by the
 * flag_user argument, which initView reads once. The anonymous AppListView subclass fetches pages,
 * binds each RecordEntity to a ViewHolder and handles taps. The fragment itself only exposes the
 * inner list view to the scrollable container and holds an IAccountOffline listener. In offline
 * mode the account totals carried by the list response are pushed to that listener when the first
 * row is bound, so setAccountOffline must be called before data arrives.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;
import app.baseframework.data.ListResult;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.IAccountOffline;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.lazy.LazyFragmentPagerAdapter;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableHelper;

/**
 * 回款记录
 */
public class AccountInvestedRecords extends AppFragment implements ScrollableHelper.ScrollableContainer,
        LazyFragmentPagerAdapter.Laziable {

    /**
     * Created in initView; until it and its inner views exist, getScrollableView finishes the host
     * activity and returns null.
     */
    private AppListView<ViewHolder, RecordEntity> listview;
    /**
     * True only when flag_user equals "1"; it selects the offline endpoint and field set, hides
     * the status text and turns off tap navigation.
     */
    private boolean isUserOffline = false;
    private IAccountOffline callback;

    @Override
    public int getLayoutResID() {
        return R.layout.account_invest_list;
    }

    @Override
    public void initView() {
        // With no arguments, or any flag_user other than "1", the fragment stays in online mode.
        if (getArguments() != null) {
            String flag = getArguments().getString("flag_user");
            if (TextUtils.equals(flag, String.valueOf(1))) {
                isUserOffline = true;
            }
        }

        listview = new AppListView<ViewHolder, RecordEntity>(getActivity(), getView()) {
            @Override
            public int getLayoutResID() {
                return R.layout.item_investment_record3;
            }

            @Override
            public ViewHolder initView(View root) {
                ViewHolder hold = new ViewHolder();
                hold.name = (TextView) root.findViewById(R.id.tv_product_name);
                hold.status = (TextView) root.findViewById(R.id.tv_status);
                hold.money = (TextView) root.findViewById(R.id.tv_money);
                hold.income = (TextView) root.findViewById(R.id.tv_income);
                hold.investTime = (TextView) root.findViewById(R.id.tv_invest_time);
                hold.rePayTime = (TextView) root.findViewById(R.id.tv_repay_time);
                hold.flag = (TextView) root.findViewById(R.id.tv_flag);
                return hold;
            }

            @Override
            public ListResponse<RecordEntity> getData(int page) {
                // Both endpoints get the page index plus a second argument of 2, where
                // AccountInvestingRecords passes 1.
                return isUserOffline ? AppBusinessByHttp.getInstance()
                        .investRecordListForOffline(page, 2) : AppBusinessByHttp.getInstance()
                        .investRecordList(page, 2);
            }

            @Override
            public void setData(ViewHolder viewHolder, RecordEntity data) {
                // The totals live on the response's ret rather than on a record, so they are sent
                // while binding the row at position 0, and again each time that row is rebound.
                if (isUserOffline && callback != null && getPosition(data) == 0) {
                    ListResult<RecordEntity> ret = getListResponse().ret;
                    callback.refreshAccount(ret.balance, ret.daishou_capital, ret.daishou_interest);
                }

                String productName;
                String investMoney;
                String investDate;
                String repaymentTime;
                String income;
                // The two modes read different fields for the same columns, e.g. the offline name
                // comes from borrow_name and the online one from borrow_name_cut.
                if(isUserOffline) {
                    productName = data.borrow_name;
                    investMoney = data.invest_capital;
                    investDate = data.invest_date;
                    repaymentTime = data.repayment_date;
                    income = data.invest_interest;
                }else{
                    productName = data.borrow_name_cut;
                    investMoney = data.investor_capital;
                    investDate = data.add_time;
                    repaymentTime = data.repayment_time;
                    income = data.investor_interest;
                }

                viewHolder.name.setText(productName);
                viewHolder.money.setText(HJSUtil.formatMoney(investMoney) + "元");
                viewHolder.investTime.setText(investDate);
                viewHolder.rePayTime.setText(repaymentTime);
                viewHolder.income.setText(HJSUtil.formatMoney(income) + "元");
                // Hiding the flag first means a holder last bound to a transferred record drops
                // its marker even when the offline branch returns early.
                viewHolder.flag.setVisibility(View.GONE);

                if (isUserOffline) {
                    // INVISIBLE keeps the status space in the row layout, unlike GONE; returning
                    // here means offline rows never get the transfer marker.
                    viewHolder.status.setVisibility(View.INVISIBLE);
                    return;
                }


                viewHolder.status.setText(data.prepayment_des);
                viewHolder.status.setVisibility(View.VISIBLE);
                // Only debt_status 2 shows the orange 转 marker; any other value leaves the flag
                // hidden.
                if( data.debt_status == 2){
                    viewHolder.flag.setBackgroundResource(R.drawable.shape_bg_red);
                    viewHolder.flag.setText("转");
                    viewHolder.flag.setTextColor(getResources().getColor(R.color.textview_color_orange));
                    viewHolder.flag.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.flag.setVisibility(View.GONE);
                }
            }

            @Override
            public void itemClick(ViewHolder viewHolder, RecordEntity data) {
                // Offline records open no detail screen; online taps pass the whole RecordEntity
                // as the record extra.
                if (!isUserOffline) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), InvestRecord.class);
                    intent.putExtra("record", data);
                    startActivity(intent);
                }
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

        // Reached when the list or its refreshable view is missing; the caller still gets null
        // after the activity is finished.
        if (getActivity() != null) {
            getActivity().finish();
        }
        return null;
    }

    /**
     * 监听更新回款本金等信息
     *
     * @param callback
     */
    public void setAccountOffline(IAccountOffline callback) {
        this.callback = callback;
    }

    private class ViewHolder {
        TextView name;
        TextView status;
        TextView money;
        TextView income;
        TextView investTime;
        TextView rePayTime;
        TextView flag;
    }
}
