/*
 * Shows one reinvestment record by loading its detail from the server and hosting a fragment
 * chosen by the record's status. initData reads the "record" extra and finishes if it is absent.
 * Otherwise refresh fetches the detail by record id and places InvestNormalFsRecord for status "4"
 * or InvestedFs2Record for any other status, passing the detail under RECORDDATA. The
 * IInvestFSCancel methods open the tender detail, redemption and redemption history screens. A
 * successful redemption closes this screen with RESULT_OK.
 */
package com.dorrobex.A6977052155909.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragmentActivity;
import app.baseframework.data.HttpResponse;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.controller.callback.IInvestFSCancel;
import com.dorrobex.A6977052155909.data.RecordEntity;
import com.dorrobex.A6977052155909.data.RecordFSEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.utils.HJSUtil;

/**
 * 复投记录页面 <br>
 */
public class InvestFSRecord extends AppFragmentActivity implements IInvestFSCancel {

    /**
     * Bundle key under which the loaded detail reaches the hosted fragment.
     */
    public static final String RECORDDATA = "recordData";

    /**
     * Request code for the redemption screen, matched in onActivityResult.
     */
    private static final int REQ_REDEP = 101;

    @Override
    public int getLayoutResID() {
        return R.layout.frame_title;
    }

    @Override
    public void initView() {
        new AppHeader(this, getResources().getString(R.string.textview_record),
            true);
    }

    @Override
    public void initData() {
        RecordEntity record = (RecordEntity) getIntent().getSerializableExtra(
            "record");
        if (record == null) {
            finish();
            return;
        }
        // The numeric record id is sent to the server as text.
        refresh(String.valueOf(record.recordId));
    }

    private void refresh(final String recordId) {
        new AppAsyncTask<HttpResponse<RecordFSEntity>>(this, true, true) {

            @Override
            public HttpResponse<RecordFSEntity> getData() {
                return AppBusinessByHttp.getInstance().investRecordDetailForTty(
                    recordId);
            }

            @Override
            public void onSucceed(HttpResponse<RecordFSEntity> result) {
                if (result != null && result.ret != null) {
                    final RecordFSEntity data = result.ret;
                    Fragment fragment;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(RECORDDATA, data);
                    String status = data.invs_status;
                    // Status "4" selects InvestNormalFsRecord; every other status, including null,
                    // uses InvestedFs2Record.
                    if (TextUtils.equals("4", status)) {
                        fragment = new InvestNormalFsRecord();
                    } else {
                        fragment = new InvestedFs2Record();
                    }
                    fragment.setArguments(bundle);
                    // The load finishes asynchronously, so the transaction is skipped if the
                    // activity is already closing. commitAllowingStateLoss lets it commit even
                    // after the activity state has been saved.
                    if (!isFinishing()) {
                        getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_contain, fragment)
                            .commitAllowingStateLoss();
                    }
                }
            }
        };
    }

    @Override
    public void cancelredeemInvest(String recordId) {
    }

    @Override
    public void investDetail(String borrowId) {
        Intent intent = new Intent();
        intent.setClass(this, TenderDetail.class);
        // borrowId is converted to an int through HJSUtil.getInt, and is_tty "1" and isRecord true
        // go along as extra flags.
        intent.putExtra("Investid", HJSUtil.getInt(borrowId));
        intent.putExtra("is_tty", "1");
        intent.putExtra("isRecord",true);
        startActivity(intent);
    }

    @Override
    public void redeemInvest(String recordId) {
        Intent intent = new Intent();
        intent.setClass(this, RedemptionTtyActivity.class);
        intent.putExtra("recordId", recordId);
        startActivityForResult(intent,REQ_REDEP);
    }

    @Override
    public void reddemInvestRecords(String recordId) {
        Intent intent = new Intent();
        intent.setClass(this, RedemptionRecordListActivity.class);
        intent.putExtra("recordId", recordId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_REDEP) {
            // A confirmed redemption passes RESULT_OK on to this screen's own caller and closes
            // it; other results leave the record shown.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
