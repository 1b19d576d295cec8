/*
 * Shows an app-update prompt built from an AppUpdateEntity carried in the launching intent, and
 * either starts the APK install or closes. initData reads the "AppUpdateEntity" and "ForceUpdate"
 * extras and writes the assembled text into views looked up in initView, so initView must have run
 * first. In forced mode the close area is hidden and every key press is swallowed, so the prompt
 * stays on screen until the user installs.
 */
package com.dorrobex.A6977052155909.controller;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.AppUpdateEntity;
import com.dorrobex.A6977052155909.utils.AppUpgradeUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ForceUpdateActivity extends AppActivity implements View.OnClickListener{
    private View umeng_update_id_ok;
    private View umeng_update_id_close;
    private TextView tvContent;
    private AppUpdateEntity appUpdateEntity;
    private View ll_close;
    /**
     * Read from the "ForceUpdate" extra, false when absent; onKeyDown checks it on every key
     * event.
     */
    private boolean forceUpdate;

    @Override
    public int getLayoutResID() {
        return R.layout.force_update;
    }

    @Override
    public void initView() {

        umeng_update_id_ok = findViewById(R.id.umeng_update_id_ok);
        tvContent = (TextView) findViewById(R.id.umeng_update_content);
        ll_close = (View)findViewById(R.id.ll_close);
        umeng_update_id_close = findViewById(R.id.umeng_update_id_close);

        umeng_update_id_close.setOnClickListener(this);
        umeng_update_id_ok.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if(getIntent() != null){
            appUpdateEntity = (AppUpdateEntity)getIntent().getSerializableExtra("AppUpdateEntity");
        }

        // With no entity there is nothing to show or install, so the screen closes, and the return
        // keeps the lines below from dereferencing null.
        if(appUpdateEntity == null){
            finish();
            return;
        }
        forceUpdate = getIntent().getBooleanExtra("ForceUpdate",false);
        if (appUpdateEntity.update_log != null) {
            // Turns two-character backslash-n sequences from the data into real line breaks, so a
            // log of "a\\nb" shows as two lines.
            appUpdateEntity.update_log = appUpdateEntity.update_log.replace("\\n", "\n");
        }
        SpannableStringBuilder msg = new SpannableStringBuilder();
        // Forced mode puts a fixed notice line first and hides the ll_close container.
        if(forceUpdate){
            msg.append("当前版本太低，请立即更新应用").append("\n");
            ll_close.setVisibility(View.GONE);
        }
        // Each field adds a line only when non-empty, so missing data leaves no label without a
        // value.
        if (!TextUtils.isEmpty(appUpdateEntity.new_version_name)) {
            msg.append("最新版本：").append(appUpdateEntity.new_version_name).append("\n"
            );
        }
        if (!TextUtils.isEmpty(appUpdateEntity.target_size)) {
            msg.append("最新版本大小：").append(appUpdateEntity.target_size).append("\n");
        }
        if (!TextUtils.isEmpty(appUpdateEntity.update_log)) {
            msg.append("更新内容：\n").append(appUpdateEntity.update_log).append("\n");
        }
        tvContent.setText(msg.toString());

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v == umeng_update_id_ok){
            AppUpgradeUtil.installAPK(this,appUpdateEntity);
        }else if(v == umeng_update_id_close){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, Back included, while forced; otherwise normal key
        // handling applies.
        return  forceUpdate ? true : super.onKeyDown(keyCode, event);
    }
}
