/*
 * Lists the user's completed investment records on a lazily loaded, scrollable page and forwards
 * row taps to the hosting activity. onAttach requires the activity to implement IItemCallback and
 * keeps a reference to it until onDetach. initView builds an AppListView whose rows combine fixed
 * labels with values from RecordEntity. Its pages come from investRecordListForTty with a type
 * argument of 3. getScrollableView exposes the list's inner view to the surrounding scrollable
 * layout, which is why the class implements ScrollableContainer.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.IItemCallback;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;
import com.dorrobex.A6977052155909.widget.lazy.LazyFragmentPagerAdapter;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableHelper;

public class AccountFinishedRecordsFs2 extends AppFragment implements ScrollableHelper.ScrollableContainer, LazyFragmentPagerAdapter.Laziable {

    private AppListView<ViewHolder, RecordEntity> listview;
    /**
     * The host activity acting as the tap callback. It is set in onAttach and cleared in onDetach,
     * so it is null whenever the fragment is detached.
     */
    private IItemCallback<RecordEntity> itemCallback;

    @Override
    public void onAttach(Activity activity) {
        // Rejects an unsuitable host at attach time instead of failing at the first row tap.
        if (!(activity instanceof IItemCallback)) {
            throw new IllegalArgumentException("activity musts implement IItemCallback");
        }

        // This raw cast is safe only because of the instanceof check just above.
        itemCallback = (IItemCallback) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        itemCallback = null;
        super.onDetach();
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
                return R.layout.item_investment_record3;
            }

            @Override
            public ViewHolder initView(View root) {
                ViewHolder hold = new ViewHolder();
                hold.name = (TextView) root.findViewById(R.id.tv_product_name);
                hold.moneyLabel = (TextView) root.findViewById(R.id.tv_money_desc);
                hold.money = (TextView) root.findViewById(R.id.tv_money);
                hold.incomeLabel = (TextView) root.findViewById(R.id.tv_income_desc);
                hold.income = (TextView) root.findViewById(R.id.tv_income);
                hold.investTimeLabel = (TextView) root.findViewById(R.id.tv_invest_time_desc);
                hold.investTime = (TextView) root.findViewById(R.id.tv_invest_time);
                hold.rePayTimeLabel = (TextView) root.findViewById(R.id.tv_repay_time_desc);
                hold.rePayTime = (TextView) root.findViewById(R.id.tv_repay_time);
                hold.flag = (TextView) root.findViewById(R.id.tv_flag);
                hold.tv_status = (TextView) root.findViewById(R.id.tv_status);

                // The flag view is hidden in every row. The four labels are set once when the
                // holder is created, because they never change between records.
                hold.flag.setVisibility(View.GONE);
                hold.moneyLabel.setText("投资金额");
                hold.incomeLabel.setText("累计收益");
                hold.investTimeLabel.setText("投资日期");
                hold.rePayTimeLabel.setText("完成日期");

                return hold;
            }

            @Override
            public void itemClick(ViewHolder viewHolder, RecordEntity entity) {
                // Every record in this list is passed with false as the second argument.
                itemCallback.itemClick(entity, false);
            }

            @Override
            public ListResponse<RecordEntity> getData(int page) {
                // The type argument 3 selects which record set is fetched; the page number is
                // supplied by AppListView.
                return AppBusinessByHttp.getInstance().investRecordListForTty(page, 3);
            }

            @Override
            public void setData(ViewHolder hold, RecordEntity data) {
                hold.name.setText(data.borrow_name_cut);
                // Both amounts go through HJSUtil.formatMoney and get a currency suffix. The name,
                // dates and status are shown as received.
                hold.money.setText(HJSUtil.formatMoney(data.investor_capital) + "元");
                hold.income.setText(HJSUtil.formatMoney(data.redeem_interest) + "元");
                hold.investTime.setText(data.add_time);
                hold.rePayTime.setText(data.finish_time);
                hold.tv_status.setText(data.status_name);
            }

        };
    }

    @Override
    public void initData() {
    }

    private class ViewHolder {
        TextView name;
        TextView moneyLabel;
        TextView money;
        TextView incomeLabel;
        TextView income;
        TextView investTimeLabel;
        TextView investTime;
        TextView rePayTimeLabel;
        TextView rePayTime;
        TextView flag;
        TextView tv_status;
    }

    @Override
    public View getScrollableView() {
        View returnView = null;
        // Returns the inner view only when the list, its list view and that inner view all exist.
        // Otherwise it finishes the host activity and returns null.
        if (listview != null && listview.getListView() != null && listview.getListView().getRefreshableView() != null) {
            returnView = listview.getListView().getRefreshableView();
        } else {
            getActivity().finish();
        }
        return returnView;
    }
}
