/*
 * Shows a repayment calendar as a flat list. A single request fetches every month, getData turns
 * each month's day entries into one row per entry, and setData draws each row while also writing
 * the overall total into the header text view. A month heading shows only on the first row of each
 * month, because gMonthTime is filled only when month_time differs from the previous row's. The
 * back button and the hint text share onClick; the hint text opens a TextDialog.
 */
package com.dorrobex.A6977052155909.controller;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppListView;
import app.baseframework.data.HttpResponse;
import app.baseframework.data.ListResponse;
import app.baseframework.data.ListResult;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.AssetCalendarEntity;
import com.dorrobex.A6977052155909.data.AssetCalendarItemEntity;
import com.dorrobex.A6977052155909.dialog.TextDialog;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * 资产日历
 */
public class AssetCalendarActivity extends AppActivity implements View.OnClickListener{
    /**
     * Holds the overall total; setData writes it again on every row bind with the same value taken
     * from the response.
     */
    private TextView total_daishou;
    private View daishou_text;
    private View btn_header_back;

    @Override
    public int getLayoutResID() {
        return R.layout.asset_calendar;
    }

    @Override
    public void initView() {
        total_daishou = (TextView)findViewById(R.id.total_daishou);
        daishou_text =findViewById(R.id.daishou_text);
        daishou_text.setOnClickListener(this);
        btn_header_back = findViewById(R.id.btn_header_back);
        btn_header_back.setOnClickListener(this);
    }

    @Override
    public void initData() {

        // The list is attached through the activity's decor view, and the instance is not stored
        // in any field.
        new AppListView<ViewHolder,AssetCalendarItemEntity>(this,getWindow().getDecorView()) {

            @Override
            public int getLayoutResID() {
                return R.layout.item_asset_calendar;
            }

            @Override
            public ViewHolder initView(View root) {
                ViewHolder holder = new ViewHolder();
                holder.month_time = root.findViewById(R.id.month_time);
                holder.month_daishou = root.findViewById(R.id.month_daishou);
                holder.pname = root.findViewById(R.id.pname);
                holder.current_bx =root.findViewById(R.id.current_bx);
                holder.expire_date = root.findViewById(R.id.expire_date);
                holder.status_name = root.findViewById(R.id.status_name);
                holder.gMonthTime = root.findViewById(R.id.gMonthTime);
                return holder;
            }

            @Override
            public ListResponse<AssetCalendarItemEntity> getData(int page) {
                // The page argument is not passed on: one call returns all months, and the result
                // below is marked as page 1 of pageCount 1.
                HttpResponse<AssetCalendarEntity> httpResponse = AppBusinessByHttp.getInstance().assetCalendar();
                ListResponse<AssetCalendarItemEntity> back = new ListResponse<AssetCalendarItemEntity>();
                back.retCode = httpResponse.retCode;
                back.retMsg = httpResponse.retMsg;
                // retCode and retMsg are copied in every case, but back.ret stays null unless the
                // code is 200 and month_list is non-empty.
                if(httpResponse.retCode == 200 && httpResponse.ret!=null && httpResponse.ret.month_list!=null && httpResponse.ret.month_list.size()>0){
                    back.ret = new ListResult<AssetCalendarItemEntity>();
                    back.ret.list = new ArrayList<AssetCalendarItemEntity>();
                    String tempMonthTime = null;
                    for(int i=0;i<httpResponse.ret.month_list.size();i++){
                        // Each row copies the month-level fields plus one day entry's fields; for
                        // example, month A with 2 entries and month B with 1 entry yield 3 rows.
                        for(int j=0;j<httpResponse.ret.month_list.get(i).day_list.size();j++){
                            AssetCalendarItemEntity entity = new AssetCalendarItemEntity();
                            entity.total_daishou = httpResponse.ret.total_daishou;
                            entity.month_time = httpResponse.ret.month_list.get(i).month_time;
                            entity.month_daishou = httpResponse.ret.month_list.get(i).month_daishou;

                            entity.pname = httpResponse.ret.month_list.get(i).day_list.get(j).pname;
                            entity.current_bx = httpResponse.ret.month_list.get(i).day_list.get(j).current_bx;
                            entity.expire_date = httpResponse.ret.month_list.get(i).day_list.get(j).expire_date;
                            entity.status_name = httpResponse.ret.month_list.get(i).day_list.get(j).status_name;
                            // tempMonthTime holds the previous row's month and starts null, so the
                            // first row always gets a heading; months A, A, B give gMonthTime A,
                            // null, B.
                            if(!entity.month_time.equals(tempMonthTime))
                                entity.gMonthTime = entity.month_time;
                            tempMonthTime = entity.month_time;
                            back.ret.list.add(entity);

                        }
                    }

                    back.ret.page = 1;
                    back.ret.pageCount = 1;
                }
                return back;
            }

            @Override
            public void setData(ViewHolder viewHolder, AssetCalendarItemEntity data) {
                total_daishou.setText(data.total_daishou);
                viewHolder.month_time.setText(data.month_time);
                // The month total is framed as "待回款<amount>元"; current_bx below gets only the "元"
                // suffix.
                viewHolder.month_daishou.setText("待回款"+data.month_daishou+"元");
                viewHolder.pname.setText(data.pname);
                viewHolder.current_bx.setText(data.current_bx+"元");
                viewHolder.expire_date.setText(data.expire_date);
                viewHolder.status_name.setText(data.status_name);
                // Rows whose gMonthTime is empty hide the heading, which leaves one visible
                // heading per month.
                if(TextUtils.isEmpty(data.gMonthTime)){
                    viewHolder.gMonthTime.setVisibility(View.GONE);
                }else {
                    viewHolder.gMonthTime.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void itemClick(ViewHolder viewHolder, AssetCalendarItemEntity data) {
            }
        };

    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.btn_header_back:
                onBackPressed();
                break;
            case R.id.daishou_text:
               TextDialog dialog = new TextDialog(this);
                // The dialog's window background is set to a transparent drawable before it is
                // shown.
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_background);
                // When the dialog is a Dialog it is shown through VdsAgent.showDialog; otherwise
                // show() is called directly.
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialog);
                }
                break;
        }
    }
    /**
     * Cached row views filled once by initView and reused by setData.
     */
    private class ViewHolder {
        public TextView month_time;
        public TextView month_daishou;
        public View gMonthTime;

        public TextView pname;
        public TextView current_bx;
        public TextView expire_date;
        public TextView status_name;
    }
}
