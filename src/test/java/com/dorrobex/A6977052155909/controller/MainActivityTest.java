package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.dialog.DialogOpenPay2;
import com.dorrobex.A6977052155909.dialog.DialogRechargeState;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.HttpAPI;
import com.dorrobex.A6977052155909.utils.ApiTimeoutUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.HashMap;

@RunWith(AppTestRunner.class)
public class MainActivityTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void tabsSwitchBroadcastPicksTabAndPageBackAsksTwice() {
        jobs.login("13800005001", "abc12345");
        MainActivity main = MainTabs.start(jobs);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals("homepage", tabs.getCurrentTabTag());
        assertIcons(main, R.drawable.new_tab_homepage_select, R.drawable.new_tab_invest_default, R.drawable.new_tab_account_default);
        assertEquals(View.GONE, main.findViewById(R.id.button_tab_find).getVisibility());

        jobs.click(main, R.id.button_tab_invest);
        assertEquals("invest", tabs.getCurrentTabTag());
        assertIcons(main, R.drawable.new_tab_homepage_default, R.drawable.new_tab_invest_select, R.drawable.new_tab_account_default);

        jobs.click(main, R.id.button_tab_account);
        assertEquals("account", tabs.getCurrentTabTag());
        assertIcons(main, R.drawable.new_tab_homepage_default, R.drawable.new_tab_invest_default, R.drawable.new_tab_account_select);

        main.sendOrderedBroadcast(new Intent("ACTION_HOMEPAGE").putExtra("EXTRA_TAB", "invest").putExtra("selectItem", 1), null);
        jobs.drain();
        assertEquals("invest", tabs.getCurrentTabTag());
        ViewPager pager = MainTabs.tab(main, R.id.fragment_invest).findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());

        main.onBackPressed();
        assertEquals("再按一次退出", Jobs.toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeTabPromptsAPasswordChangeAccountTabAnAccountOpening() {
        jobs.login("13800005003", "abc12345");
        AppStorageByFile.getInstance().writeUserAccount(AppBusinessByHttp.getInstance().accountInfo().ret);
        MainActivity main = MainTabs.start(jobs);

        jobs.click(main, R.id.button_tab_homepage);
        DialogRechargeState prompt = (DialogRechargeState) main.getFragmentManager().findFragmentByTag("modifyPwdDialog");
        assertNull(prompt.getView().findViewById(R.id.textview_ok));
        prompt.getView().findViewById(R.id.btn_header_close).performClick();
        ModifyLoginPwd modify = Robolectric.buildActivity(ModifyLoginPwd.class, Jobs.next(main)).setup().get();
        jobs.drain();
        assertTrue(modify.getSupportFragmentManager().findFragmentById(R.id.fragment_contain) instanceof ValidPhoneSmsFragment);

        jobs.click(main, R.id.button_tab_account);
        DialogOpenPay2 open = (DialogOpenPay2) main.getFragmentManager().findFragmentByTag("open_dialog");
        open.getView().findViewById(R.id.iv_open).performClick();
        Intent opening = Jobs.next(main);
        assertEquals(HuiFuActivity2.class.getName(), opening.getComponent().getClassName());
        assertEquals("account_open", opening.getStringExtra("account_oper_type"));
    }

    @Test
    public void startSendsStoredTimedOutRequestsAndOffersANewerVersion() {
        jobs.login("13800005001", "abc12345");
        ApiTimeoutUtil.writeApiTimeout(HttpAPI.base_host + "/api/investList", new HashMap<String, Object>(),
                new HashMap<String, Object>(Collections.singletonMap("page", 1)));
        JsonObject version = jobs.server.server.state.data.getAsJsonObject("appUpdate");
        version.addProperty("new_version_code", 3);
        version.addProperty("min_version_code", 2);
        MainActivity main = MainTabs.start(jobs);

        JsonArray sent = jobs.server.server.state.data.getAsJsonArray("apiTimeouts");
        assertEquals(HttpAPI.base_host + "/api/investList", sent.get(0).getAsJsonObject().get("url").getAsString());
        assertNull(AppStorageByFile.getInstance().getHttpRequestListEntity());
        Intent update = Jobs.next(main);
        assertEquals(ForceUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getBooleanExtra("ForceUpdate", false));
    }

    private static void assertIcons(MainActivity main, int homepage, int invest, int account) {
        assertEquals(homepage, shadowOf(main.findViewById(R.id.icon_tab_homepage).getBackground()).getCreatedFromResId());
        assertEquals(invest, shadowOf(main.findViewById(R.id.icon_tab_invest).getBackground()).getCreatedFromResId());
        assertEquals(account, shadowOf(main.findViewById(R.id.icon_tab_account).getBackground()).getCreatedFromResId());
    }
}
