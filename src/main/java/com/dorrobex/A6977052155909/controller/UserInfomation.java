/*
 * Hosts the personal-information screen by placing a UserInfomationV3 fragment, tagged "uf_3",
 * into the container when the view is set up. initData has nothing to load.
 */
package com.dorrobex.A6977052155909.controller;

import app.baseframework.controller.AppFragmentActivity;

import com.dorrobex.A6977052155909.R;

/**
 * 
 * 
 * 个人信息管理
 */
public class UserInfomation extends AppFragmentActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_container;
    }


    @Override
    public void initView() {
        UserInfomationV3 fragment3 = new UserInfomationV3();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment3, "uf_3").commitAllowingStateLoss();


    }


    @Override
    public void initData() {

    }
}
