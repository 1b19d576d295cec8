/*
 * Risk notice screen filled from a RisktestInfoEntity passed in the launching intent. The system
 * back key is ignored, so the user leaves through one of two buttons. Both buttons start a
 * background closeRisktest call and then close the screen via super.onBackPressed, and the test
 * button also opens FinancialSystem with the entity's URL. A missing entity shows a toast and
 * closes the screen at once.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.baseframework.controller.AppActivity;
import app.baseframework.controller.AppAsyncTask;
import app.baseframework.data.HttpResponse;
import app.baseframework.utils.AppUtils;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.RisktestInfoEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 风险告知
 * 不能按返回键,和返回手势
 *
 */
public class RisktestActivity extends AppActivity implements View.OnClickListener {
    @Override
    public int getLayoutResID() {
		return R.layout.risktest;
	}

    private View btn_close;
    private View btn_risktest;
    private TextView risktest_text1;
    private TextView risktest_text2;

    private RisktestInfoEntity entity;

    @Override
    public void initView() {

        btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);

        btn_risktest = findViewById(R.id.btn_risktest);
        btn_risktest.setOnClickListener(this);

        risktest_text1 = (TextView) findViewById(R.id.risktest_text1);
        risktest_text2 = (TextView) findViewById(R.id.risktest_text2);

    }

    @Override
    public void initData() {


        // Read under the key "RisktestInfoEntity". The screen closes through super.onBackPressed
        // because this class's own override does nothing.
        entity = (RisktestInfoEntity)getIntent().getSerializableExtra("RisktestInfoEntity");
        if(entity == null){
            AppUtils.showToast(getApplicationContext(),"数据异常");
            super.onBackPressed();
        }else{
            risktest_text1.setText(entity.risktest_text1);
            risktest_text2.setText(entity.risktest_text2);
        }
    }

    //不能按back键
    @Override
    public void onBackPressed() {
        // Swallowing back keeps the notice open. Every exit path calls super.onBackPressed
        // directly instead.
        return;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_close://通知服务器已经关闭
                closeRisktest();
                super.onBackPressed();
                break;
            case R.id.btn_risktest://去风险测评
                closeRisktest();
                super.onBackPressed();
                // The URL comes from the entity loaded in initData and is passed to
                // FinancialSystem under the key "fsurl".
                String url = entity.risktest_url;
                Intent intent = new Intent(this, FinancialSystem.class);
                intent.putExtra("fsurl", url);
                startActivity(intent);
                break;
        }
    }

    private void closeRisktest() {
        // The response is not used, since onSucceed is empty. The screen closes right after the
        // task is created, without waiting for the result.
        new AppAsyncTask<HttpResponse>(this,false,false) {
            @Override
            public HttpResponse getData() {
                return AppBusinessByHttp.getInstance().closeRisktest();
            }

            @Override
            public void onSucceed(HttpResponse result) {

            }
        };
    }
}
