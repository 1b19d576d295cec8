/*
 * Lists investment records page by page from an HTTP call, showing product name, held amount, rate
 * with an optional floating part, investment and deadline dates, and status. The host activity
 * must implement IItemCallback, which onAttach enforces. The host receives taps on redeemable
 * records and can reload the list through refresh().
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.IItemCallback;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.lazy.LazyFragmentPagerAdapter;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableHelper;

// 持仓列表
public class AccountInvestingRecordsFs2 extends AppFragment implements ScrollableHelper.ScrollableContainer, LazyFragmentPagerAdapter.Laziable {
    /**
     * Set in onAttach and cleared in onDetach, so item clicks rely on the fragment being attached.
     */
    private IItemCallback<RecordEntity> itemCallback;

    @Override
    public void onAttach(Activity activity) {
        // The check runs before super.onAttach, so a host without the interface fails at attach
        // time, not on the first tap.
        if (!(activity instanceof IItemCallback)){
            throw new IllegalArgumentException("activity musts implement IItemCallback");
        }
        itemCallback = (IItemCallback)activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        itemCallback = null;
        super.onDetach();
    }

    private AppListView<ViewHolder, RecordEntity> listview;

    @Override
    public int getLayoutResID() {
        return R.layout.account_invest_list;
    }

    @Override
    public void initView() {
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
                hold.moneyLabel = (TextView) root.findViewById(R.id.tv_money_desc);
                hold.money = (TextView) root.findViewById(R.id.tv_money);
                hold.rate = (TextView) root.findViewById(R.id.tv_rate);
                hold.investTime = (TextView) root.findViewById(R.id.tv_invest_time);
                hold.rePayTime = (TextView) root.findViewById(R.id.tv_repay_time);
                hold.flag = (TextView) root.findViewById(R.id.tv_flag);
                // The flag is hidden and the amount label fixed once, when the holder is built,
                // because setData never changes them.
                hold.flag.setVisibility(View.GONE);
                hold.moneyLabel.setText("持有金额");
                return hold;
            }

            @Override
            public ListResponse<RecordEntity> getData(int page) {
                // Passes the requested page through with a fixed second argument of 1.
                return AppBusinessByHttp.getInstance().investRecordListForTty(page, 1);
            }

            @Override
            public void setData(ViewHolder viewHolder, RecordEntity data) {
                StringBuilder rate = new StringBuilder(); //利率
                String productName = data.borrow_name_cut;
                String investMoney = data.fund_capital;
                String investDate = data.add_time;
                String repaymentTime = data.fund_deadline;
                // Builds the rate text: a shown rate "5.5" with floating "0.5" gives "5.5%+0.5%";
                // with no floating rate it gives "5.5%".
                rate.append(data.borrow_interest_rate_show).append("%");
                if(!TextUtils.isEmpty(data.floating_rate)){
                    rate.append("+").append(data.floating_rate).append("%");
                }
                viewHolder.name.setText(productName);
                viewHolder.money.setText(HJSUtil.formatMoney(investMoney) + "元");
                viewHolder.investTime.setText(investDate);
                // An empty deadline is shown as "/".
                if (TextUtils.isEmpty(repaymentTime)) {
                    repaymentTime = "/";
                }
                viewHolder.rePayTime.setText(repaymentTime);
                viewHolder.rate.setText(rate.toString());
                viewHolder.status.setText(data.status_name);
            }

            @Override
            public void itemClick(ViewHolder viewHolder, RecordEntity data) {
                // is_redeem "1" hands the record to the host with true. Otherwise the record's own
                // reason text is toasted if present.
                if (TextUtils.equals("1", data.is_redeem)){
                    itemCallback.itemClick(data, true);
                } else {
                    String redemText = data.is_redeem_text;
                    if (!TextUtils.isEmpty(redemText)){
                        AppUtils.showToast(AccountInvestingRecordsFs2.this.getContext(), redemText);
                    }
                }
            }
        };
    }

    @Override
    public void initData() {

    }

    @Override
    public View getScrollableView() {
        // Same fallback as the other list: if the list is missing, the activity is finished and
        // null returned.
        if (listview != null && listview.getListView() != null && listview.getListView().getRefreshableView() != null) {
            return listview.getListView().getRefreshableView();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return null;
        }
    }

    /**
     * Must be called after initView, because listview is only assigned there.
     */
    public void refresh(){
        listview.refreshing();
    }

    private class ViewHolder {
        TextView name;
        TextView status;
        TextView moneyLabel;
        TextView money;
        TextView rate;
        TextView investTime;
        TextView rePayTime;
        TextView flag;// 不显示
    }
}
