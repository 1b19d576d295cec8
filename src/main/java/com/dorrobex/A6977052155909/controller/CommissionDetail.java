/*
 * Shows a paged list of commission records. AppListView fetches each page through
 * commissionDetail(page) and binds four fields of CommissionDetailEntity to each row. Tapping a
 * row does nothing.
 */
package com.dorrobex.A6977052155909.controller;

import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.CommissionDetailEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

/**
 * 功能：  佣金明细
 */
public class CommissionDetail extends AppActivity {
    @Override
    public int getLayoutResID() {
        return R.layout.commission_list;
    }

    @Override
    public void initView() {
        {
            // 标题栏
            new AppHeader(this, "佣金明细", true);
        }
        // The window's decor view is passed as the root, so the list looks up its views across the
        // whole activity layout.
        new AppListView<ViewHolder,CommissionDetailEntity>(this,getWindow().getDecorView()) {
            @Override
            public int getLayoutResID() {
                return R.layout.item_commission;
            }

            @Override
            public ViewHolder initView(View root) {
                ViewHolder holder = new ViewHolder();
                // The view ids do not follow the field names: tvStatus binds
                // textview_avilable_buy_money and tvTime binds textView_state, so check the ids
                // when editing item_commission.
                holder.tvCommssion = (TextView) root.findViewById(R.id.textView_transfer_name);
                holder.tvStatus = (TextView) root.findViewById(R.id.textview_avilable_buy_money);
                holder.tvCreateTime = (TextView) root.findViewById(R.id.textView_transfer_time);
                holder.tvTime = (TextView) root.findViewById(R.id.textView_state);
                return holder;
            }

            @Override
            public ListResponse<CommissionDetailEntity> getData(int page) {
                // Unlike the bank lists, this forwards the page number, so loading further pages
                // depends on commissionDetail honouring it.
                return AppBusinessByHttp.getInstance().commissionDetail(page);
            }

            @Override
            public void setData(ViewHolder viewHolder, CommissionDetailEntity data) {
                // day_commssion, status, add_time and pay_time are put into the views as received,
                // with no formatting.
                viewHolder.tvCommssion.setText(data.day_commssion);
                viewHolder.tvStatus.setText(data.status);
                viewHolder.tvCreateTime.setText(data.add_time);
                viewHolder.tvTime.setText(data.pay_time);
            }

            @Override
            public void itemClick(ViewHolder viewHolder, CommissionDetailEntity data) {

            }
        };
    }

    @Override
    public void initData() {

    }

    class ViewHolder{
        TextView tvCommssion;
        TextView tvStatus;
        TextView tvCreateTime;
        TextView tvTime;
    }
}
