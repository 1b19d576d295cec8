/*
 * Lists trust redemption records fetched page by page through investRecordListForTty, showing each
 * one's product name, redeemed capital, redeemed interest and application date. Row views are
 * looked up and given their fixed label once per holder, setData only fills values, and taps do
 * nothing. A pause followed by a resume reloads the list.
 */
package com.dorrobex.A6977052155909.controller;

import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.lazy.LazyFragmentPagerAdapter;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableHelper;

/**
 * 信托申赎记录
 */
public class AccountInvestedRecordsFs2 extends AppFragment implements ScrollableHelper.ScrollableContainer,
        LazyFragmentPagerAdapter.Laziable {

    private AppListView<ViewHolder, RecordEntity> listview;
    /**
     * False until the first onPause, so the initial onResume triggers no reload.
     */
    private boolean isPause = false;

    @Override
    public void onPause() {
        isPause = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        if (isPause) {
            listview.refreshing();
        }
        isPause = false;
        super.onResume();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.account_invest_list;
    }

    @Override
    public void initView() {

        listview = new AppListView<ViewHolder, RecordEntity>(getActivity(), getView()) {
            @Override
            public int getLayoutResID() {
                return R.layout.item_investment_record9;
            }

            @Override
            public ViewHolder initView(View root) {
                ViewHolder hold = new ViewHolder();
                hold.name = (TextView) root.findViewById(R.id.tv_product_name);
                hold.status = (TextView) root.findViewById(R.id.tv_status);
                hold.money = (TextView) root.findViewById(R.id.tv_money);
                hold.income = (TextView) root.findViewById(R.id.tv_income);
                hold.rePayTime = (TextView) root.findViewById(R.id.tv_repay_time);
                hold.flag = (TextView) root.findViewById(R.id.tv_flag);
                hold.rePayTimeLabel = (TextView) root.findViewById(R.id.tv_repay_time_desc);

                // These settings hold for every row, so they are made once when the holder is
                // created; setData hides the flag again as well.
                hold.flag.setVisibility(View.GONE);
                hold.rePayTimeLabel.setText("申请日期");

                return hold;
            }

            @Override
            public ListResponse<RecordEntity> getData(int page) {

                // Passes the page index and a second argument of 2.
                return AppBusinessByHttp.getInstance().investRecordListForTty(page, 2);
            }

            @Override
            public void setData(ViewHolder viewHolder, RecordEntity data) {
                String productName;
                String investMoney;
                String repaymentTime;
                String income;
                productName = data.borrow_name_cut;
                // The money and income columns show redeemed amounts, and the repay-time column
                // shows pay_date under the 申请日期 label set when the holder was created.
                investMoney = data.redeem_capital;
                repaymentTime = data.pay_date;
                income = data.redeem_interest;


                viewHolder.name.setText(productName);
                viewHolder.money.setText(HJSUtil.formatMoney(investMoney) + "元");
                viewHolder.rePayTime.setText(repaymentTime);
                viewHolder.income.setText(HJSUtil.formatMoney(income) + "元");
                viewHolder.flag.setVisibility(View.GONE);
                // GONE removes the status from the row layout, unlike the INVISIBLE used by the
                // offline repaid list.
                viewHolder.status.setVisibility(View.GONE);
            }

            @Override
            public void itemClick(ViewHolder viewHolder, RecordEntity data) {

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
                if (listview.getListView().getRefreshableView() != null) {
                    return listview.getListView().getRefreshableView();
                }
            }
        }

        // Fallback when any link from list to refreshable view is null: the host activity is
        // finished and null is still returned.
        if (getActivity() != null) {
            getActivity().finish();
        }
        return null;
    }


    private class ViewHolder {
        TextView name;
        TextView status;
        TextView money;
        TextView income;
        TextView rePayTimeLabel;
        TextView rePayTime;
        TextView flag;
    }
}
