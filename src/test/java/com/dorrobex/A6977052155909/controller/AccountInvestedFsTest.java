package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.next;
import static com.dorrobex.A6977052155909.Jobs.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AccountInvestedFsTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void currentDepositHoldingsAndSubscriptions() {
        Rows.login(jobs, "13800008001");
        AccountInvestedFs fs = Robolectric.buildActivity(AccountInvestedFs.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountInvestedFs.class)).setup().get();
        jobs.drain();
        assertEquals("3,000.00", text(fs, R.id.textview_money));
        AccountInvestingRecordsFs holds = (AccountInvestingRecordsFs) fs.getSupportFragmentManager().getFragments().get(0);
        assertEquals("[2,000.00元, 1,000.00元]", Rows.texts(holds.getView(), R.id.tv_money).toString());
        assertEquals("[工商银行-尾号8001, 航交所账户]", Rows.texts(holds.getView(), R.id.tv_source).toString());
        assertEquals("[0.40元, 2026-06-30]", Rows.texts(holds.getView(), R.id.tv_income).toString());
        Rows.click(holds.getView(), R.id.tv_product_name, "恒盈货币A");
        jobs.drain();
        assertEquals(jobs.server.server.state.host + "/wechat/hundsun/hold/1", next(fs).getStringExtra("fsurl"));

        jobs.click(fs, R.id.tv_payed);
        AccountInvestedRecordsFs subscribes = (AccountInvestedRecordsFs) fs.getSupportFragmentManager().getFragments().get(1);
        assertEquals("[申购金额]", Rows.texts(subscribes.getView(), R.id.tv_money_desc).toString());
        assertEquals("[2026-03-10]", Rows.texts(subscribes.getView(), R.id.tv_income).toString());
    }
}
