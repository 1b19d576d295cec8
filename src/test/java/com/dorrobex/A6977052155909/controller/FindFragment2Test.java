package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class FindFragment2Test {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void transfersSortedByRateDurationAndPriceOpenTheirDetail() {
        jobs.login("13800005001", "abc12345");
        MainActivity main = MainTabs.start(jobs);
        jobs.click(main, R.id.button_tab_invest);
        jobs.click(main, R.id.tabpage_indicator_center);
        View page = MainTabs.investPage(main, 1);
        ListView list = MainTabs.list(page);
        assertEquals(Arrays.asList("定期宝12个月", "定期宝6个月", "定期宝3个月", "定期宝12个月转让", "定期宝12个月"), MainTabs.rows(list, R.id.textView_transfer_name));
        assertEquals(View.VISIBLE, MainTabs.row(list, 2).findViewById(R.id.v_transfer).getVisibility());

        page.findViewById(R.id.ll_sort_rate).performClick();
        jobs.drain();
        assertEquals(Arrays.asList("定期宝12个月转让", "定期宝3个月", "定期宝12个月", "定期宝6个月", "定期宝12个月"), MainTabs.rows(list, R.id.textView_transfer_name));
        page.findViewById(R.id.ll_time).performClick();
        jobs.drain();
        assertEquals(Arrays.asList("定期宝12个月转让", "定期宝6个月", "定期宝12个月", "定期宝12个月", "定期宝3个月"), MainTabs.rows(list, R.id.textView_transfer_name));
        page.findViewById(R.id.ll_price).performClick();
        jobs.drain();
        assertEquals(Arrays.asList("定期宝3个月", "定期宝6个月", "定期宝12个月", "定期宝12个月转让", "定期宝12个月"), MainTabs.rows(list, R.id.textView_transfer_name));
        page.findViewById(R.id.ll_price).performClick();
        jobs.drain();
        assertEquals(Arrays.asList("定期宝12个月", "定期宝12个月转让", "定期宝12个月", "定期宝6个月", "定期宝3个月"), MainTabs.rows(list, R.id.textView_transfer_name));

        MainTabs.clickRow(list, 2);
        Intent detail = Jobs.next(main);
        assertEquals(TransferDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(501, detail.getIntExtra("Investid", -1));
        TransferDetail transfer = Robolectric.buildActivity(TransferDetail.class, detail).setup().get();
        jobs.drain();
        assertEquals("定期宝12个月", Jobs.text(transfer, R.id.tv_header_title));
    }
}
