package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.zip.ZipFile;

@RunWith(AppTestRunner.class)
public class ForceUpdateActivityTest {
    @Rule
    public Jobs jobs = new Jobs();

    /** A release the server offers opens ForceUpdateActivity at the start; updating downloads it and opens the installer. */
    @Test
    public void offeredUpdateDownloadsAndInstalls() throws Exception {
        release(2, 1);
        ForceUpdateActivity update = Robolectric.buildActivity(ForceUpdateActivity.class, startMain()).setup().get();
        assertTrue(Jobs.text(update, R.id.umeng_update_content).startsWith("最新版本：2.0\n"));
        assertEquals(View.VISIBLE, update.findViewById(R.id.ll_close).getVisibility());

        jobs.click(update, R.id.umeng_update_id_ok);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (ZipFile apk = new ZipFile(new File(install.getData().getPath()))) {
            assertEquals("/app/release_2.apk", new String(apk.getInputStream(apk.getEntry("name.txt")).readAllBytes(), "UTF-8"));
        }
    }

    /** Below the lowest supported version the update is forced: no close row, keys are swallowed; the current version is offered nothing. */
    @Test
    public void updateIsForcedBelowTheMinimumAndNotOfferedWhenCurrent() {
        release(3, 2);
        ForceUpdateActivity update = Robolectric.buildActivity(ForceUpdateActivity.class, startMain()).setup().get();
        assertTrue(Jobs.text(update, R.id.umeng_update_content).startsWith("当前版本太低，请立即更新应用\n"));
        assertEquals(View.GONE, update.findViewById(R.id.ll_close).getVisibility());
        assertTrue(update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        release(1, 1);
        assertNull(startMain());
    }

    /** The server's latest release: version code (name "N.0", file release_N.apk) and the lowest it supports. */
    private void release(int version, int min) {
        JsonObject release = jobs.server.server.state.data.getAsJsonObject("appUpdate");
        release.addProperty("new_version_code", version);
        release.addProperty("new_version_name", version + ".0");
        release.addProperty("min_version_code", min);
        release.addProperty("apk_url", jobs.server.server.state.host + "/app/release_" + version + ".apk");
    }

    /** Starts MainActivity; the ForceUpdateActivity it opened, or null. */
    private Intent startMain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        jobs.drain();
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(ForceUpdateActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }
}
