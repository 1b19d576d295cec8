package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class InvestFragmentB2cTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void productsInServerOrderResortedByRateAndTimeNextPageLoads() {
        jobs.login("13800005001", "abc12345");
        MainActivity main = MainTabs.start(jobs);
        jobs.click(main, R.id.button_tab_invest);
        View page = MainTabs.investPage(main, 0);
        ListView list = MainTabs.list(page);
        assertEquals(Arrays.asList("新手专享", "定期宝12个月", "定期宝3个月", "定期宝60天", "定期宝6个月"),
                MainTabs.rows(list, R.id.textView_transfer_name));

        page.findViewById(R.id.ll_sort_rate).performClick();
        jobs.drain();
        assertEquals(Arrays.asList("新手专享", "定期宝12个月", "定期宝6个月", "定期宝60天", "定期宝6个月预购"),
                MainTabs.rows(list, R.id.textView_transfer_name));

        page.findViewById(R.id.ll_time).performClick();
        jobs.drain();
        assertEquals(Arrays.asList("定期宝12个月", "定期宝6个月", "定期宝6个月预购", "定期宝3个月", "定期宝60天"),
                MainTabs.rows(list, R.id.textView_transfer_name));

        list.setSelection(list.getCount() - 1);
        jobs.drain();
        assertEquals("新手专享", MainTabs.rows(list, R.id.textView_transfer_name).get(5));
    }

    @Test
    public void aTapAsksForLoginThenOpensAProductOnSaleOnly() {
        MainActivity main = MainTabs.start(jobs);
        ListView list = MainTabs.list(MainTabs.investPage(main, 0));
        MainTabs.clickRow(list, 1);
        assertEquals(LoginActivity.class.getName(), Jobs.next(main).getComponent().getClassName());

        jobs.login("13800005001", "abc12345");
        MainTabs.clickRow(list, 3);
        assertNull(Jobs.next(main));
        MainTabs.clickRow(list, 1);
        Intent detail = Jobs.next(main);
        assertEquals(TenderDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("Investid", -1));
        assertEquals("0", detail.getStringExtra("is_tty"));
    }
}
