package com.dorrobex.A6977052155909.controller;

import static com.dorrobex.A6977052155909.Jobs.next;
import static com.dorrobex.A6977052155909.Jobs.text;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.dialog;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.open;
import static com.dorrobex.A6977052155909.controller.PointsJobsTest.shown;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The old screens, opened from their old hosts (the main shell's tabs, the find tab) against the server. */
@RunWith(AppTestRunner.class)
public class LegacyJobsTest {
    @Rule public Jobs jobs = new Jobs();

    /** Puts an old tab fragment into the main shell, where the old tabs were. */
    private <F extends Fragment> F tab(F fragment) {
        MainActivity main = MainTabs.start(jobs);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.tabcontent, fragment).commitNow();
        jobs.drain();
        return fragment;
    }

    /** Logs in, clicks id on the old find tab and opens what it started, as screen. */
    private <T extends Activity> T fromFind(int id, Class<T> screen) {
        jobs.login("13800011001", "abc12345");
        Fragment find = tab(new FindFragment());
        find.getView().findViewById(id).performClick();
        jobs.drain();
        return open(jobs, screen, next(find.getActivity()));
    }

    private JsonObject user() {
        return jobs.server.server.state.user("cell_phone", "13800011001");
    }

    @Test
    public void theOldHomePagesShowTheServersProducts() {
        Fragment fragment = tab(new HomepageFragment());
        View home = fragment.getView();
        assertEquals("起投金额100元", shown(home, R.id.textview_money));
        assertEquals("期限30天", shown(home, R.id.textview_time));
        assertEquals("9%", shown(home, R.id.textview_invest));
        assertEquals("立即投资", shown(home, R.id.button_buy));
        assertEquals("恒盈计划", shown(home, R.id.tv_invest_name));
        assertEquals("5.00%", shown(home, R.id.tv_interest));
        home.findViewById(R.id.button_buy).performClick();
        assertEquals(1, next(fragment.getActivity()).getIntExtra("Investid", 0));

        View home2 = tab(new HomepageFragment2()).getView();
        assertEquals("年化高达9%", shown(home2, R.id.tv_b2c_invest_desc));
        assertEquals("新手专享-9%年化", shown(home2, R.id.tv_invest_new_rate));
        assertEquals("恒盈计划", shown(home2, R.id.tv_fs_product_name));
        ListView debts = home2.findViewById(R.id.listView);
        assertEquals("转让5,020.00元", shown(debts.getAdapter().getView(0, null, debts), R.id.tv_transfer_price));
    }

    @Test
    public void shakingDrawsAPrize() {
        Shake shake = fromFind(R.id.ll_shake, Shake.class);
        assertEquals("你还剩2次机会", text(shake, R.id.tv_shake_tip));

        jobs.click(shake, R.id.iv_shake_up);
        jobs.later(3000);

        String prize = user().getAsJsonArray("draws").get(0).getAsJsonObject().get("prinfo").getAsString();
        assertEquals("恭喜您获得" + prize, shown(dialog(shake, "dialog").getView(), R.id.tv_tip));
        assertEquals("你还剩1次机会", text(shake, R.id.tv_shake_tip));
        assertEquals("1", user().get("chancenum").getAsString());
    }
}
