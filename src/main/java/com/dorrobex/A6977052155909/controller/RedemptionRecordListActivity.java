/*
 * Shows a paged list of redemption entries for the record whose id arrives as the "recordId"
 * intent extra. initData checks the id, then builds an anonymous AppListView that fetches each
 * page through AppBusinessByHttp with that id. It inflates item_redemption_record rows, caches
 * their TextViews in a ViewHolder and fills them from each RedemptionRecordItemEntity.
 */
package com.dorrobex.A6977052155909.controller;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.RedemptionRecordItemEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.ViewHelper;

public class RedemptionRecordListActivity extends AppActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.redemption_record_list;
    }

    @Override
    public void initView() {
        new ViewHelper().onBack(findViewById(R.id.btn_header_back), RedemptionRecordListActivity.this);
    }

    @Override
    public void initData() {
        // Declared final so the anonymous list below can capture it for every page request.
        final String recordId = getIntent().getStringExtra("recordId");
        // A missing or empty id shows an error toast and leaves the screen; the return keeps the
        // list from being built with no id to query.
        if (TextUtils.isEmpty(recordId)){
            AppUtils.showToast(getApplicationContext(), "参数有误");
            onBackPressed();
            return;
        }
        // No reference to the list is kept; the overrides below supply the row layout, the view
        // lookup, page loading and row binding.
        new AppListView<ViewHolder, RedemptionRecordItemEntity>(this, getWindow().getDecorView()) {

            @Override
            public int getLayoutResID() {
                return R.layout.item_redemption_record;
            }

            @Override
            public ViewHolder initView(View convertView) {
                // Views are looked up once per inflated row so setData can write to the same views
                // without searching again.
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.add_time = (TextView) convertView.findViewById(R.id.add_time);
                viewHolder.status_name = (TextView) convertView.findViewById(R.id.status_name);

                viewHolder.redeem_capital_text = (TextView) convertView.findViewById(R.id.redeem_capital_text);
                viewHolder.redeem_capital = (TextView) convertView.findViewById(R.id.redeem_capital);

                viewHolder.inv_days_text = (TextView) convertView.findViewById(R.id.inv_days_text);
                viewHolder.inv_days = (TextView) convertView.findViewById(R.id.inv_days);

                viewHolder.redeem_interest_text = (TextView) convertView.findViewById(R.id.redeem_interest_text);
                viewHolder.redeem_interest = (TextView) convertView.findViewById(R.id.redeem_interest);

                return viewHolder;
            }

            @Override
            public ListResponse<RedemptionRecordItemEntity> getData(int page) {
                // The page number is passed through unchanged, together with the record id
                // captured from the intent.
                return AppBusinessByHttp.getInstance().redemptionRecordList(page, recordId);
            }

            @Override
            public void setData(ViewHolder viewHolder, RedemptionRecordItemEntity data) {
                viewHolder.add_time.setText(data.add_time);
                viewHolder.status_name.setText(data.status_name);

                viewHolder.redeem_capital_text.setText(data.redeem_capital_text);
                // A unit suffix is appended to the server's string, so a capital of 100 shows as
                // 100元; a null field would show as null元 because string concatenation turns null
                // into the text null.
                viewHolder.redeem_capital.setText(data.redeem_capital + "元");

                viewHolder.inv_days_text.setText(data.inv_days_text);
                viewHolder.inv_days.setText(data.inv_days + "天");

                viewHolder.redeem_interest_text.setText(data.redeem_interest_text);
                viewHolder.redeem_interest.setText(data.redeem_interest + "元");

                // Comparing on the constant side means a null status does not throw; only exactly
                // "0" gets the #f65917 colour, and every other value, null included, gets the grey
                // #999999.
                if ("0".equals(data.status)){
                    viewHolder.status_name.setTextColor(Color.parseColor("#f65917"));
                } else {
                    viewHolder.status_name.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void itemClick(ViewHolder viewHolder, RedemptionRecordItemEntity data) {

            }
        };
    }

    /**
     * Each _text view holds a caption supplied by the server, and the view paired with it holds
     * the formatted value.
     */
    private class ViewHolder {
        public TextView add_time, status_name;
        public TextView redeem_capital_text, redeem_capital;
        public TextView inv_days_text, inv_days;
        public TextView redeem_interest_text, redeem_interest;
    }
}
