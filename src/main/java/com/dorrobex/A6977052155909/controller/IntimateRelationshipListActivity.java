/*
 * Lists the user's intimate relationship contacts, fetched page by page through an AppListView
 * that puts each entry's name, phone and relationship into a row. Each fetch also sets what
 * surrounds the list. An empty result shows the empty page, its hint and the add button; one to
 * four entries show the add button and the rules text; five or more show only the rules text.
 * onResume hides the empty page and add button and then refreshes, so this state is rebuilt each
 * time the screen returns, for example after adding a relationship.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppListView;
import app.baseframework.data.ListResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.IntimateRelationshipListEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.ViewHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/*** 亲密关系列表 */
public class IntimateRelationshipListActivity extends AppActivity implements View.OnClickListener {

    private AppListView            appListView;
    private TextView               rule_description;
    private View empty_page;
    private TextView empty_hint;
    /**
     * Shown by getData only when the list has fewer than five entries.
     */
    private View                   btn_add;   // 添加

    @Override
    public int getLayoutResID() {
        return R.layout.intimate_relationship_list;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        rule_description = (TextView) findViewById(R.id.rule_description);
        empty_page = findViewById(R.id.empty_page);
        empty_hint = (TextView) findViewById(R.id.empty_hint);
        btn_add = findViewById(R.id.btn_add);
        ViewHelper viewHelper = new ViewHelper();
        viewHelper.onBack(findViewById(R.id.btn_header_back), this);

        btn_add.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The list is created here and refreshed in onResume, so initData must run before the
        // first onResume.
        appListView = new AppListView<ViewHolder, IntimateRelationshipListEntity>(this, getWindow().getDecorView(), false) {

            @Override
            public int getLayoutResID() {
                return R.layout.item_intimate_relationship;
            }

            @Override
            public ViewHolder initView(View view) {
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.name = (TextView) view.findViewById(R.id.name);
                viewHolder.phone = (TextView) view.findViewById(R.id.phone);
                viewHolder.relationship = (TextView) view.findViewById(R.id.relationship);
                return viewHolder;
            }

            @Override
            public ListResponse<IntimateRelationshipListEntity> getData(int page) {
                // Views change only for a 200 response with a body; any other response is still
                // returned to the list as is.
                final ListResponse<IntimateRelationshipListEntity> back = AppBusinessByHttp.getInstance().intimateRelationshipList(page);
                if (back.retCode == 200 && back.ret != null) {
                    if ((back.ret != null && back.ret.list == null) || (back.ret.list.size() == 0)) {
                        // View changes are posted with runOnUiThread so that getData can run off
                        // the main thread.
                        IntimateRelationshipListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                empty_page.setVisibility(View.VISIBLE);
                                // Server text carries literal backslash-n pairs; replacing them
                                // with real newlines makes the hint show line breaks.
                                empty_hint.setText(back.ret.empty_hint.replace("\\n", "\n"));
                                btn_add.setVisibility(View.VISIBLE);
                            }
                        });
                    } else if (back.ret != null && back.ret.list != null && back.ret.list.size() > 0 &&
                            back.ret.list.size() < 5) {
                        // One to four entries: the add button is shown next to the rules text.
                        IntimateRelationshipListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btn_add.setVisibility(View.VISIBLE);
                                rule_description.setText(back.ret.rule_description.replace("\\n", "\n"));
                            }
                        });
                    } else {
                        // Five or more entries: only the rules text is set, so the add button
                        // keeps the hidden state from onResume.
                        IntimateRelationshipListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rule_description.setText(back.ret.rule_description.replace("\\n", "\n"));
                            }
                        });
                    }
                }
                return back;
            }

            @Override
            public void setData(ViewHolder viewHolder, IntimateRelationshipListEntity entity) {
                viewHolder.name.setText(entity.name);
                viewHolder.phone.setText(entity.phone);
                viewHolder.relationship.setText(entity.relationship);
            }

            @Override
            public void itemClick(ViewHolder viewHolder, IntimateRelationshipListEntity entity) {
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hiding both views before refreshing clears the previous outcome; getData shows them
        // again only when the new result calls for it.
        empty_page.setVisibility(View.GONE);
        btn_add.setVisibility(View.GONE);
        appListView.refreshing();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.btn_add:
            Intent intent = new Intent(this, RelationshipActivity.class);
            startActivity(intent);
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK to the caller before closing.
        setResult(RESULT_OK);
        finish();
    }

    private class ViewHolder {

        /*** 姓名 */
        public TextView name;
        /*** 手机号码 */
        public TextView phone;
        /*** 关系 */
        public TextView relationship;
    }
}
