package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.next;
import static com.dorrobex.A6977052155909.Jobs.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class TenderYuGouManagerTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void preOrdersListAndOpenTheirRecord() {
        MainActivity main = PointsJobsTest.tapOnAccount(jobs, "13800008001", R.id.rl_invest_yugou);
        assertEquals(View.VISIBLE, MainTabs.tab(main, R.id.fragment_account).findViewById(R.id.rl_invest_yugou).getVisibility());
        TenderYuGouManager manager = PointsJobsTest.open(jobs, TenderYuGouManager.class, next(main));
        View ordering = manager.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("[2,000.00元]", Rows.texts(ordering, R.id.tv_money).toString());
        assertEquals("[2026-04-01]", Rows.texts(ordering, R.id.tv_repay_time).toString());
        Rows.click(ordering, R.id.tv_product_name, "定期宝6个月预购");

        InvestRecord record = Robolectric.buildActivity(InvestRecord.class, next(manager)).setup().get();
        jobs.drain();
        assertEquals("我的预购", text(record, R.id.tv_header_title));
        assertEquals("2,000.00元", text(record, R.id.textview_money));
    }
}
