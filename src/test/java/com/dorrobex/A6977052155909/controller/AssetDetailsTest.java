package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

@RunWith(AppTestRunner.class)
public class AssetDetailsTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void fundFlowsFilteredByType() {
        Rows.login(jobs, "13800008001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssetDetails.class);
        intent.putExtra("ASSET_TYPE", 1);
        AssetDetails details = Robolectric.buildActivity(AssetDetails.class, intent).setup().get();
        jobs.drain();
        View screen = details.getWindow().getDecorView();
        assertEquals(6, Rows.texts(screen, R.id.textview_avilable_buy_money).size());

        assertEquals("[充值（工商银行）]", filter(details, R.id.ll_in, "充值"));
        assertEquals("[+30,000.00元]", Rows.texts(screen, R.id.textview_avilable_buy_money).toString());
        assertEquals("[投资定期宝6个月, 投资定期宝12个月]", filter(details, R.id.ll_invest, "投资"));
        assertEquals("[-5,000.00元, -10,000.00元]", Rows.texts(screen, R.id.textview_avilable_buy_money).toString());
        assertEquals("[取现（工商银行）]", filter(details, R.id.ll_out, "取现"));
        assertEquals("[可用余额19,000.00元]", Rows.texts(screen, R.id.textView_state).toString());
    }

    /** Picks a type in the title's drop-down; returns the rows' names once the title shows the type. */
    private String filter(AssetDetails details, int type, String title) {
        jobs.click(details, R.id.topBar);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(type).performClick();
        jobs.drain();
        assertEquals(title, text(details, R.id.tv_header_title));
        return Rows.texts(details.getWindow().getDecorView(), R.id.textView_transfer_name).toString();
    }
}
