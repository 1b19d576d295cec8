package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.next;
import static com.dorrobex.A6977052155909.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class AccountInvestB2COfflineTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void anOfflineUserLandsOnTheOfflinePortfolioAndOpensARecord() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        Jobs.type(login, R.id.et_tel, "13800008002");
        jobs.click(login, R.id.btn_next);
        Jobs.type(login, R.id.et_pwd, "abc12345");
        jobs.click(login, R.id.btn_login);
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            jobs.later(10);
        }

        AccountInvestB2COffline offline = Robolectric.buildActivity(AccountInvestB2COffline.class, next(login)).setup().get();
        jobs.drain();
        assertEquals("20,000.00", text(offline, R.id.textview_money));
        assertEquals("1,800.00", text(offline, R.id.tv_income));
        View page = offline.getSupportFragmentManager().getFragments().get(0).getView();
        Rows.click(page, R.id.tv_product_name, "线下直投A");

        InvestRecord record = Robolectric.buildActivity(InvestRecord.class, next(offline)).setup().get();
        jobs.drain();
        assertEquals("线下直投A", text(record, R.id.textview_product_name));
        assertEquals("12个月", text(record, R.id.textView_time));
    }
}
