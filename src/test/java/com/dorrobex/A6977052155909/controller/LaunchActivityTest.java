package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.BannerEntity;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.dorrobex.A6977052155909.model.HttpAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class LaunchActivityTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void firstStartShowsTheGuideThenLoginLaterStartsSkipIt() {
        // A fresh install: AppStoreByConfig keeps the config of the first test that ran.
        AppStoreByConfig.getInstance().putAppFirstStart(true);
        AppStoreByConfig.getInstance().putAppFirstStartV255(true);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent guide = Jobs.next(launch);
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());

        GuidePageActivity page = Robolectric.buildActivity(GuidePageActivity.class, guide).setup().get();
        jobs.later(1000);
        jobs.click(page, R.id.iv_skip);
        shadowOf(launch).receiveResult(guide, Activity.RESULT_OK, null);
        jobs.drain();
        assertEquals(LoginActivity.class.getName(), Jobs.next(launch).getComponent().getClassName());

        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        jobs.later(1000);
        assertEquals(LoginActivity.class.getName(), Jobs.next(again).getComponent().getClassName());
    }

    @Test
    public void backPressedTwiceDuringTheAdOpensMainOnce() {
        AppStoreByConfig.getInstance().putAppFirstStart(false);
        AppStoreByConfig.getInstance().putAppFirstStartV255(false);
        BannerEntity ad = new BannerEntity();
        ad.img = HttpAPI.base_host + "/img/ad.png";
        AppStorageByFile.getInstance().writeAdvertisement(ad);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.onBackPressed();
        launch.onBackPressed();
        jobs.later(1000);
        int mains = 0;
        for (Intent next; (next = shadowOf(launch).getNextStartedActivity()) != null; ) {
            mains += MainActivity.class.getName().equals(next.getComponent().getClassName()) ? 1 : 0;
        }
        AppStorageByFile.getInstance().delAdvertisement();
        assertEquals(1, mains);
    }
}
