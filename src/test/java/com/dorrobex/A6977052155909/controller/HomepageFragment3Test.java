package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.baseframework.AppTestRunner;
import app.baseframework.widget.pulltorefresh.PullToRefreshScrollView;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class HomepageFragment3Test {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void bannersAndProductsFromServerOpenTheirScreensAndPullReloads() {
        jobs.login("13800005001", "abc12345");
        MainActivity main = MainTabs.start(jobs);
        View home = MainTabs.tab(main, R.id.fragment_homepage);
        ViewGroup gallery = home.findViewById(R.id.gallery);
        assertTrue(gallery.isShown());
        assertEquals("新手体验标", name(gallery.getChildAt(0)));
        assertEquals("定期宝12个月", name(gallery.getChildAt(1)));
        assertTrue(home.findViewById(R.id.ll_transfer).isShown());

        ViewPager banners = (ViewPager) ((ViewGroup) home.findViewById(R.id.ad_view)).getChildAt(0);
        JsonObject banner = jobs.server.server.state.data.getAsJsonArray("banners").get(0).getAsJsonObject();
        assertEquals(jobs.server.server.state.data.getAsJsonArray("banners").size(), banners.getAdapter().getCount());
        banners.getChildAt(0).performClick();
        Intent web = Jobs.next(main);
        assertEquals(WebFrame.class.getName(), web.getComponent().getClassName());
        assertEquals(banner.get("url").getAsString(), web.getStringExtra("url"));

        gallery.getChildAt(0).performClick();
        assertEquals(FinancialSystem.class.getName(), Jobs.next(main).getComponent().getClassName());
        home.findViewById(R.id.ll_fs_invest).performClick();
        assertTrue(Jobs.next(main).getStringExtra("url").contains("/wechat/points/mall?token="));
        gallery.getChildAt(1).performClick();
        Intent detail = Jobs.next(main);
        assertEquals(TenderDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("Investid", -1));

        jobs.server.server.state.data.getAsJsonArray("products").get(1).getAsJsonObject().addProperty("need", "0");
        MainTabs.expireCache(main);
        ((PullToRefreshScrollView) home.findViewById(R.id.pullToRefreshScrollView)).setRefreshing(true);
        jobs.drain();
        assertEquals("定期宝3个月", name(gallery.getChildAt(1)));
    }

    @Test
    public void loggedOutProductsAskForLoginAndTheAdIsKeptForTheSplash() {
        MainActivity main = MainTabs.start(jobs);
        View home = MainTabs.tab(main, R.id.fragment_homepage);
        ((ViewGroup) home.findViewById(R.id.gallery)).getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), Jobs.next(main).getComponent().getClassName());
        home.findViewById(R.id.ll_new).performClick();
        assertEquals(LoginActivity.class.getName(), Jobs.next(main).getComponent().getClassName());

        JsonObject ad = jobs.server.server.state.data.getAsJsonObject("advertisement");
        assertEquals(ad.get("img").getAsString(), AppStorageByFile.getInstance().getAdvertisement().img);
    }


    private static String name(View item) {
        return ((TextView) item.findViewById(R.id.tv_product_name)).getText().toString();
    }
}
