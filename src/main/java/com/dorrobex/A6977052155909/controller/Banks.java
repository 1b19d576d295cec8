/*
 * Hosts the bank list. initView sets the header title from the TITLE extra when it is non-empty,
 * and initData places a BanksFragment in R.id.container with a boolean CHOICE_BANK argument that
 * decides whether tapping a bank returns it to the caller.
 */
package com.dorrobex.A6977052155909.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.baseframework.controller.AppFragmentActivity;

import com.dorrobex.A6977052155909.R;

/**
 * 功能：  银行信息页面
 */
public class Banks extends AppFragmentActivity {
    /**
     * Intent and result keys shared with BanksFragment and BanksFragmentH; CHOICE_BANK is read
     * here as a string and passed on as a boolean.
     */
    public static final String BANK_DATA = "data";
    public static final String TITLE = "title";
    public static final String CHOICE_BANK = "isRecharge";

    @Override
    public int getLayoutResID() {
        return R.layout.act_container;
    }

    @Override
    public void initView() {
        AppHeader header = new AppHeader(this, "选择银行卡", true);
        if (getIntent() != null){
            String title = getIntent().getStringExtra(TITLE);
            if (!TextUtils.isEmpty(title)){
                TextView tvTitle = header.getTitle();
                tvTitle.setText(title);
            }
        }
    }

    @Override
    public void initData() {
        String choiceBank = getIntent().getStringExtra(CHOICE_BANK);
        Bundle args = new Bundle();
        // Only the exact string "true" turns on choice mode; a missing extra or any other value
        // gives false.
        if (TextUtils.equals(choiceBank,String.valueOf(true))) {//表示要充值
            args.putBoolean(CHOICE_BANK, true);
        } else {
            args.putBoolean(CHOICE_BANK, false);
        }
        BanksFragment fragment = new BanksFragment();
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment,"banks").commitAllowingStateLoss();
    }
}
