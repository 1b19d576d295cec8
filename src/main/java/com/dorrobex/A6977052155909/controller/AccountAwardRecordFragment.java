/*
 * Lists the user's integral reward records in a paged list and exposes that list to a scrollable
 * container. An anonymous AppListView subclass supplies the item layout and builds a ViewHolder
 * for each row. It fetches each page through AppBusinessByHttp.getMyIntegralRewardList and binds
 * an entry's event, time and score to the row.
 */
package com.dorrobex.A6977052155909.controller;

import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppFragment;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.IntegralEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.widget.scrollablelayout.ScrollableHelper;

public class AccountAwardRecordFragment extends AppFragment implements ScrollableHelper.ScrollableContainer {

    private AppListView<ViewHolder, IntegralEntity> appListView;

    /**
     * Caches the three TextViews of one item row, so setData can bind values without looking the
     * views up again.
     */
    private class ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvScore;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.score_records;
    }

    @Override
    public void initView() {
        appListView = new AppListView<ViewHolder, IntegralEntity>(getActivity(), getView()) {
            @Override
            public int getLayoutResID() {
                return R.layout.item_score;
            }

            @Override
            public ViewHolder initView(View convertView) {
                ViewHolder holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.textview_name);
                holder.tvTime = (TextView) convertView.findViewById(R.id.textview_time);
                holder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
                return holder;
            }

            @Override
            public ListResponse<IntegralEntity> getData(int page) {
                return AppBusinessByHttp.getInstance().getMyIntegralRewardList(page);
            }

            @Override
            public void setData(ViewHolder holder, IntegralEntity data) {
                holder.tvName.setText(data.event);
                holder.tvTime.setText(data.score_time);
                holder.tvScore.setText(data.score);
            }

            @Override
            public void itemClick(ViewHolder viewHolder, IntegralEntity data) {

            }
        };
    }


    @Override
    public void initData() {

    }

    /**
     * Gives the container the inner refreshable view of the pull-to-refresh list. When the list or
     * its inner view is not ready yet, the host activity is finished and null is returned.
     */
    @Override
    public View getScrollableView() {
        View v = null;
        if (appListView != null && appListView.getListView() != null && appListView.getListView().getRefreshableView() != null) {
            v = appListView.getListView().getRefreshableView();
        } else {
            getActivity().finish();
        }
        return v;
    }
}
