/*
 * Shows a paged list of the user's score records inside a scrollable container. Each row shows an
 * event, a time and a score from an IntegralEntity. The anonymous AppListView subclass supplies
 * the row layout, looks up the row's views, fetches pages from getMyIntegralRewardList and binds
 * each entity. getScrollableView hands the list's inner view to the surrounding scrollable layout.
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

/**
 * 我的下的兑换记录
 */
public class AccountExchangeRecordFragment extends AppFragment implements ScrollableHelper.ScrollableContainer {

    /**
     * Created in initView and null until then; getScrollableView checks for that.
     */
    private AppListView<ViewHolder, IntegralEntity>	appListView;

    @Override
    public int getLayoutResID() {
        return R.layout.score_records;
    }

    @Override
    public void initView() {
        // Built against getView(), so it needs the fragment's view to exist already.
        appListView = new AppListView<ViewHolder, IntegralEntity>(getActivity(), getView()) {
            @Override
            public int getLayoutResID() {
                return R.layout.item_score;
            }

            @Override
            public ViewHolder initView(View root) {
                ViewHolder hold = new ViewHolder();
                hold.tvName = (TextView) root.findViewById(R.id.textview_name);
                hold.tvTime = (TextView) root.findViewById(R.id.textview_time);
                hold.tvScore = (TextView) root.findViewById(R.id.tv_score);
                return hold;
            }

            // Tapping a row does nothing in this list.
            @Override
            public void itemClick(ViewHolder viewHolder, IntegralEntity entity) {
            }

            @Override
            public ListResponse<IntegralEntity> getData(int page) {
                // The page number comes from AppListView, and the response goes back to it
                // unchanged.
                return AppBusinessByHttp.getInstance().getMyIntegralRewardList(page);
            }

            @Override
            public void setData(ViewHolder hold, IntegralEntity data) {
                // The three entity strings are shown exactly as received, with no formatting.
                hold.tvName.setText(data.event);
                hold.tvTime.setText(data.score_time);
                hold.tvScore.setText(data.score);
            }

        };
    }

    @Override
    public void initData() {
    }

    private class ViewHolder {
        TextView tvName;
        TextView tvTime;
        TextView tvScore;
    }

    @Override
    public View getScrollableView() {
        // Returns the list's refreshable inner view only when the list, its list view and that
        // inner view all exist. Otherwise it finishes the host activity and returns null.
        View returnView = null;
        if (appListView != null && appListView.getListView() != null && appListView.getListView().getRefreshableView() != null) {
            returnView = appListView.getListView().getRefreshableView();
        } else {
            getActivity().finish();
        }
        return returnView;
    }

}
