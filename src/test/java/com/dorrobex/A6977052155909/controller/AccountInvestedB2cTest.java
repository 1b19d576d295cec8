package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.next;
import static com.dorrobex.A6977052155909.Jobs.text;
import static com.dorrobex.A6977052155909.Jobs.toast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.dialog.TextDialog2;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AccountInvestedB2cTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void j28RunningInvestmentsOpenTheirRecordWhichPledges() {
        Rows.login(jobs, "13800008001");
        AccountInvestedB2c b2c = Robolectric.buildActivity(AccountInvestedB2c.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountInvestedB2c.class)).setup().get();
        jobs.drain();
        assertEquals("26,000.00", text(b2c, R.id.textview_money));
        View page = b2c.getSupportFragmentManager().getFragments().get(0).getView();
        Rows.click(page, R.id.tv_product_name, "定期宝6个月");

        InvestRecord record = Robolectric.buildActivity(InvestRecord.class, next(b2c)).setup().get();
        jobs.drain();
        assertEquals("5,000.00元", text(record, R.id.textview_money));
        assertEquals("确认质押", text(record, R.id.btn_transfer));
        jobs.click(record, R.id.btn_transfer);
        TextDialog2 confirm = (TextDialog2) record.getFragmentManager().findFragmentByTag("textDialog");
        confirm.getDialog().findViewById(R.id.btn_ok).performClick();
        jobs.drain();
        assertEquals("质押成功", toast());
        assertEquals("2", Rows.item(jobs, "investments", "recordId", "8102").get("mortgage_type").getAsString());
    }
}
