package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.widget.chart.PieGraph;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class AccountPropertyTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void assetAndIncomeChartsFromTheAccountThenTheProfitDetail() {
        Rows.login(jobs, "13800008001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountProperty.class);
        intent.putExtra("property", "0");
        AccountProperty property = Robolectric.buildActivity(AccountProperty.class, intent).setup().get();
        View assets = chart(property, AssetsChartFragment.class);
        assertEquals("49,076.67", text(assets, R.id.tv_total));
        assertEquals("26,000.00", text(assets, R.id.tv_hold));
        assertEquals("3,000.00", text(assets, R.id.tv_fs_money));
        assertEquals("1,000.00", text(assets, R.id.tv_freeze));
        assertEquals(5, ((PieGraph) assets.findViewById(R.id.piegraph)).getSlices().size());

        jobs.click(property, R.id.tabpage_indicator_right);
        View income = chart(property, IncomeChartFragment.class);
        assertEquals("108.67", text(income, R.id.tv_total));
        assertEquals("66.67", text(income, R.id.tv_income));
        assertEquals("10.00", text(income, R.id.tv_award));
        assertEquals(4, ((PieGraph) income.findViewById(R.id.piegraph)).getSlices().size());

        income.findViewById(R.id.ll_income).performClick();
        TotalProfitDetail detail = Robolectric.buildActivity(TotalProfitDetail.class, next(property)).setup().get();
        jobs.drain();
        View screen = detail.getWindow().getDecorView();
        assertEquals("[定期宝12个月]", Rows.texts(screen, R.id.textView_transfer_name).toString());
        assertEquals("[+66.67元]", Rows.texts(screen, R.id.textview_avilable_buy_money).toString());
    }

    private static View chart(AccountProperty property, Class<? extends Fragment> type) {
        for (Fragment fragment : property.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
