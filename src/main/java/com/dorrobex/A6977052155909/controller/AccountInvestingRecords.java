/*
 * Lists current investment records with rate, amount, dates and a status, in online or offline
 * mode chosen by the flag_user argument. The anonymous AppListView fetches pages from the matching
 * endpoint and binds each RecordEntity. In both modes a tap opens InvestRecord, passing the mode
 * and the row position along. In offline mode the response totals go to the IAccountOffline
 * listener when row 0 is bound; in online mode the list reloads after each pause and resume.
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
 * 投资记录
 */
public class AccountInvestingRecords extends AppFragment implements ScrollableHelper.ScrollableContainer,
        LazyFragmentPagerAdapter.Laziable {

    private AppListView<ViewHolder, RecordEntity> listview;
    private boolean isPause = false;
    /**
     * Set from arguments in initView; it also stops onResume from reloading, so offline data is
     * not refreshed on return.
     */
    private boolean isUserOffline = false;
    private IAccountOffline callback;

    @Override
    public void onResume() {
        // The first resume has isPause false and does nothing.
        if (isPause && !isUserOffline) {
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
    public int getLayoutResID() {
        return R.layout.account_invest_list;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            String flag = getArguments().getString("flag_user");
            if (TextUtils.equals(flag, String.valueOf(1))) {
                isUserOffline = true;
            }
        }

        listview = new AppListView<ViewHolder, RecordEntity>(getActivity(), getView()) {
            @Override
            public int getLayoutResID() {
                return R.layout.item_investment_record2;
            }

            @Override
            public ViewHolder initView(View root) {
                ViewHolder hold = new ViewHolder();
                hold.name = (TextView) root.findViewById(R.id.tv_product_name);
                hold.status = (TextView) root.findViewById(R.id.tv_status);
                hold.money = (TextView) root.findViewById(R.id.tv_money);
                hold.rate = (TextView) root.findViewById(R.id.tv_rate);
                hold.investTime = (TextView) root.findViewById(R.id.tv_invest_time);
                hold.rePayTime = (TextView) root.findViewById(R.id.tv_repay_time);
                hold.flag = (TextView) root.findViewById(R.id.tv_flag);

                return hold;
            }

            @Override
            public ListResponse<RecordEntity> getData(int page) {
                // Same endpoints as AccountInvestedRecords, but with 1 as the second argument.
                return isUserOffline ? AppBusinessByHttp.getInstance()
                        .investRecordListForOffline(page, 1) : AppBusinessByHttp.getInstance()
                        .investRecordList(page, 1);
            }

            @Override
            public void setData(ViewHolder viewHolder, RecordEntity data) {
                // Totals come from the response's ret, not from a record, and are sent whenever
                // the row at position 0 is bound.
                if (isUserOffline && callback != null && getPosition(data) == 0) {
                    ListResult<RecordEntity> ret = getListResponse().ret;
                    callback.refreshAccount(ret.balance, ret.daishou_capital, ret.daishou_interest);
                }

                String productName = null;
                String investMoney = null;
                String investDate = null;
                String repaymentTime = null;
                // The rate text is built as a percentage. Online, a floating part is added when
                // present: rate 8 with floating_rate 1.5 gives 8%+1.5%, and an empty floating_rate
                // gives just 8%.
                StringBuilder rate= new StringBuilder();
                if(isUserOffline) {
                    productName = data.borrow_name;
                    investMoney = data.invest_capital;
                    investDate = data.invest_date;
                    repaymentTime = data.repayment_date;
                    rate.append(data.interest_rate).append("%");
                }else{
                    productName = data.borrow_name_cut;
                    investMoney = data.investor_capital;
                    investDate = data.add_time;
                    repaymentTime = data.repayment_time;
                    rate.append(data.borrow_interest_rate_show).append("%");
                    if (!TextUtils.isEmpty(data.floating_rate)) {
                        rate.append("+").append(data.floating_rate).append("%");
                    }
                }


                viewHolder.name.setText(productName);
                viewHolder.money.setText(HJSUtil.formatMoney(investMoney) + "元");
                viewHolder.investTime.setText(investDate);
                // A missing repayment time shows as / instead of an empty cell.
                if (TextUtils.isEmpty(repaymentTime)) {
                    repaymentTime = "/";
                }
                viewHolder.rePayTime.setText(repaymentTime);
                viewHolder.rate.setText(rate.toString());




                if (isUserOffline) {
                    // Offline rows keep the status view visible but empty, and never show a flag.
                    viewHolder.status.setVisibility(View.VISIBLE);
                    viewHolder.status.setText("");
                    viewHolder.flag.setVisibility(View.GONE);
                }else {
                    // Grey is the default status colour; mortgage_type 1 or debt_type 1 turn it
                    // blue, with mortgage_type checked first.
                    int color = R.color.textview_color_grey2;
                    if (TextUtils.equals(data.mortgage_type, "1")) {
                        color = R.color.textview_color_blue;
                        viewHolder.status.setText(data.status_name);
                    }else if (TextUtils.equals("1", data.debt_type)) {
                        color = R.color.textview_color_blue;

                        // A debt_type of 1 replaces the server status with the transferable label.
                        viewHolder.status.setText("可转让");
                    }else {
                        viewHolder.status.setText(data.status_name);
                    }
                    viewHolder.status.setTextColor(getResources().getColor(color));

                    viewHolder.flag.setVisibility(View.GONE);

                    // This later check overwrites the status_name set above, so a mortgage_type 1
                    // row ends up showing mortgage_name in blue.
                    if (TextUtils.equals(data.mortgage_type, "1")) {
                        viewHolder.status.setText(data.mortgage_name);
                    }

                    // mortgage_type 2 takes precedence over debt_status 2, so such a row shows 押
                    // and never 转.
                    if (TextUtils.equals(data.mortgage_type, "2")) {
                        viewHolder.flag.setBackgroundResource(R.drawable.shape_bg_red);
                        viewHolder.flag.setText("押");
                        viewHolder.flag.setTextColor(getResources().getColor(R.color.textview_color_orange));
                        viewHolder.flag.setVisibility(View.VISIBLE);
                    }else if (data.debt_status == 2) {
                        viewHolder.flag.setBackgroundResource(R.drawable.shape_bg_red);
                        viewHolder.flag.setText("转");
                        viewHolder.flag.setTextColor(getResources().getColor(R.color.textview_color_orange));
                        viewHolder.flag.setVisibility(View.VISIBLE);
                    }
                    else{
                        viewHolder.flag.setVisibility(View.GONE);
                    }
                }


            }

            @Override
            public void itemClick(ViewHolder viewHolder, RecordEntity data) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), InvestRecord.class);
                intent.putExtra("record", data);
                // The mode travels as the string "1" or "0", the same form initView reads from
                // flag_user, along with the row's position from the base list.
                intent.putExtra("flag_user", isUserOffline? String.valueOf(1):String.valueOf(0));
                intent.putExtra("position",getPosition(data));
                startActivity(intent);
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
        TextView rate;
        TextView investTime;
        TextView rePayTime;
        TextView flag;
    }
}
