package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.text;
import static org.junit.Assert.assertEquals;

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
public class AssetCalendarActivityTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void repaymentsDueByMonth() {
        Rows.login(jobs, "13800008001");
        AssetCalendarActivity calendar = Robolectric.buildActivity(AssetCalendarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AssetCalendarActivity.class)).setup().get();
        jobs.drain();
        View screen = calendar.getWindow().getDecorView();
        assertEquals("25433.00", text(calendar, R.id.total_daishou));
        assertEquals("[活期宝, 定期宝6个月预购, 定期宝6个月, 定期宝12个月, 定期宝12个月]", Rows.texts(screen, R.id.pname).toString());
        assertEquals("[2026-05-02, 2026-07-05, 2026-07-11, 2026-10-02, 2026-12-02]", Rows.texts(screen, R.id.expire_date).toString());
        assertEquals("[待回款2030.00元, 待回款8283.00元, 待回款8283.00元, 待回款4320.00元, 待回款10800.00元]",
                Rows.texts(screen, R.id.month_daishou).toString());
    }
}
