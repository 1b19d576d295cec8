package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.dorrobex.A6977052155909.model.HttpAPI;
import com.dorrobex.A6977052155909.skinhelper.SkinUtils;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

@RunWith(AppTestRunner.class)
public class DownloadServiceTest {
    @Rule
    public Jobs jobs = new Jobs();

    /** The start fetches the skin packages the server names into SkinUtils' folder; a skin no longer named is removed. */
    @Test
    public void startDownloadsTheSkins() throws Exception {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        DownloadService service = Robolectric.buildService(DownloadService.class, started).create().get();
        String homeUrl = HttpAPI.base_host + "/res/skin_shake_homepage_v2.apk";
        // The settings outlive a test (AppStoreByConfig keeps its first context): start with no skin stored.
        AppStoreByConfig config = AppStoreByConfig.getInstance();
        config.putSkinShakeUrl("");
        config.putSkinHomeUrl("");
        service.onHandleIntent(started);
        for (int i = 0; i < 1000 && (config.getSkinShakeUrl().isEmpty() || config.getSkinHomeUrl().isEmpty()); i++) {
            Thread.sleep(10);
        }

        File home = new File(SkinUtils.getApkPluginPath(), "skin_shake_homepage.apk");
        File shakeFile = new File(SkinUtils.getApkPluginPath(), "skin_shake.apk");
        assertEquals("/res/skin_shake_homepage_v2.apk", entry(home));
        assertEquals("/res/skin_shake_v2.apk", entry(shakeFile));
        assertEquals(homeUrl, config.getSkinHomeUrl());

        JsonObject named = jobs.server.server.state.data.getAsJsonObject("appResDownload");
        named.addProperty("android_res_shake", "");
        service.onHandleIntent(started);
        for (int i = 0; i < 1000 && shakeFile.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(shakeFile.exists());
        assertEquals("", config.getSkinShakeUrl());
        assertTrue(home.exists());
    }

    /** A contract is downloaded into the download folder and offered to the installed PDF viewers. */
    @Test
    public void contractDownloadOffersAViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName viewer = new ComponentName("com.example.pdf", "com.example.pdf.Viewer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, new IntentFilter(Intent.ACTION_VIEW, "application/pdf"));
        Intent intent = new Intent(app, DownloadService.class).putExtra("plugin_classic", "download_service")
                .putExtra("url", HttpAPI.base_host + "/contract/1001.pdf").putExtra("fileName", "contract1001");
        Robolectric.buildService(DownloadService.class, intent).create().get().onHandleIntent(intent);
        Intent chooser = null;
        for (int i = 0; i < 1000 && chooser == null; i++) {
            Thread.sleep(10);
            chooser = shadowOf(app).getNextStartedActivity();
        }

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.pdf", view.getPackage());
        File contract = new File(AppStorageByFile.getInstance().getDownloadPath(), "contract1001.pdf");
        assertEquals(contract.getPath(), view.getData().getPath());
        assertTrue(new String(Files.readAllBytes(contract.toPath()), "UTF-8").startsWith("%PDF"));
    }

    /** What the one entry of a package says. */
    private static String entry(File apk) throws Exception {
        try (ZipFile zip = new ZipFile(apk)) {
            return new String(zip.getInputStream(zip.getEntry("name.txt")).readAllBytes(), "UTF-8");
        }
    }
}
