/*
 * Lists the user's invite records in a paged list and offers two actions: opening the rules page
 * in WebFrame and sharing the invite link. Both links arrive as intent extras read in initData,
 * and onClick checks each with URLUtil.isNetworkUrl before using it. The list is an anonymous
 * AppListView that inflates item_invite_record rows, fills them from InviteRecordListEntity and
 * fetches data through AppBusinessByHttp.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;
import app.baseframework.utils.AppUtils;
import app.baseframework.utils.UmengUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.data.InviteRecordListEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.ViewHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class InviteRecordListActivity extends AppActivity implements View.OnClickListener {

    /**
     * Taken from the intent in initData; onClick may replace rule_link with the fallback, and it
     * keeps that value for later taps.
     */
    private String rule_link, invite_link;

    @Override
    public int getLayoutResID() {
        return R.layout.invite_record_list;
    }

    private View btn_header_right_tv;

    @Override
    public void initView() {
        new ViewHelper().onBack(findViewById(R.id.btn_header_back), this);
        btn_header_right_tv = findViewById(R.id.btn_header_right_tv);
        btn_header_right_tv.setOnClickListener(this);

        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);

    }

    @Override
    public void initData() {
        rule_link = this.getIntent().getStringExtra("rule_link");
        invite_link = this.getIntent().getStringExtra("invite_link");
        // The list works through four hooks: initView builds a holder per row, setData fills it
        // for each record, getData fetches by index, and itemClick reacts to taps.
        new AppListView<ViewHolder, InviteRecordListEntity>(this, getWindow().getDecorView()) {

            @Override
            public int getLayoutResID() {
                return R.layout.item_invite_record;
            }

            @Override
            public ViewHolder initView(View item) {
                // Row views are looked up once and kept in the holder, so setData only sets text.
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.mobile = (TextView) item.findViewById(R.id.mobile);
                viewHolder.tm = (TextView) item.findViewById(R.id.tm);
                viewHolder.invested = (TextView) item.findViewById(R.id.invested);
                viewHolder.realnamed = (TextView) item.findViewById(R.id.realnamed);
                return viewHolder;
            }

            @Override
            public void setData(ViewHolder viewHolder, InviteRecordListEntity data) {
                viewHolder.mobile.setText(data.mobile);
                viewHolder.tm.setText(data.tm);
                viewHolder.invested.setText(data.invested);
                viewHolder.realnamed.setText(data.realnamed);
            }

            @Override
            public ListResponse<InviteRecordListEntity> getData(int index) {
                // The index given by the list view goes straight to the inviteRecordList request.
                return AppBusinessByHttp.getInstance().inviteRecordList(index);
            }

            // Left empty, so tapping a record does nothing.
            @Override
            public void itemClick(ViewHolder viewHolder, InviteRecordListEntity data) {

            }
        };

    }

    private class ViewHolder {
        public TextView mobile;
        public TextView tm;
        public TextView invested;
        public TextView realnamed;
    }

    private View submit;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_header_right_tv:
                Intent intent = new Intent(InviteRecordListActivity.this, WebFrame.class);
                // isNetworkUrl accepts only http or https links, so a null, empty or other-scheme
                // rule_link is swapped for Constant.URL_INVINTE with a toast, and the page still
                // opens.
                if (!URLUtil.isNetworkUrl(rule_link)) {
                    rule_link = Constant.URL_INVINTE;
                    AppUtils.showToast(InviteRecordListActivity.this, "规则链接无效");
                }
                intent.putExtra("url", rule_link);
                intent.putExtra("title", "邀请好友规则说明");
                startActivity(intent);
                break;
            case R.id.submit:
                try {
                    Drawable bd = getResources().getDrawable(R.drawable.icon_logo);
                    BitmapDrawable bm = (BitmapDrawable) bd;
                    // Unlike the rules link, there is no fallback here: an invalid invite_link
                    // only shows the toast, and no share event is recorded.
                    if (URLUtil.isNetworkUrl(invite_link)) {
                        String shareUrl = invite_link;
                        UmengUtils.onEvent(InviteRecordListActivity.this, UmengUtils.EventId.shareBtn);
                        UmengUtils.openShare(InviteRecordListActivity.this, bm.getBitmap(), shareUrl, "邀你一起赚", "我已经加入了示例理财平台，成功注册可得礼金，还不来试试？");
                    } else {
                        AppUtils.showToast(InviteRecordListActivity.this, "分享地址无效");
                    }

                } catch (Exception e) {
                    // Any exception in the share block, such as a logo that is not a
                    // BitmapDrawable, ends in the failure toast.
                    AppUtils.showToast(InviteRecordListActivity.this, "分享失败");
                }
                break;
        }
    }

}
