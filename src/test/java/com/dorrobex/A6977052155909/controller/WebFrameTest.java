package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStorageByFile;
import com.dorrobex.A6977052155909.model.HttpAPI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class WebFrameTest {
    @Rule
    public Jobs jobs = new Jobs();

    /** Setting's link opens its page with its title; the page opens a named screen and a product. */
    @Test
    public void pageOpensScreensThroughTheBridge() {
        jobs.login("13800010001", "abc12345");
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        jobs.drain();
        jobs.click(setting, R.id.ll_hfb);
        WebFrame page = Robolectric.buildActivity(WebFrame.class, Jobs.next(setting)).setup().get();
        assertEquals("汇付宝", Jobs.text(page, R.id.tv_header_title));
        WebView web = webView(page, R.id.ll_content);
        String token = AppStorageByFile.getInstance().getUserCookie().token;
        assertEquals(HttpAPI.base_host + "/wechat/hcb?token=" + token, shadowOf(web).getLastLoadedUrl());

        WebFrame.JavaScriptObject hjsapp = (WebFrame.JavaScriptObject) shadowOf(web).getJavascriptInterface("hjsapp");
        hjsapp.startPage("{\"activity\":\"com.dorrobex.A6977052155909.controller.AboutMe\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AboutMe.class.getName(), Jobs.next(page).getComponent().getClassName());
        hjsapp.investDetail("2");
        Intent product = Jobs.next(page);
        assertEquals(TenderDetail.class.getName(), product.getComponent().getClassName());
        assertEquals(2, product.getIntExtra("Investid", 0));
    }

    /** The fund system's page logs the user out, here and on the server. */
    @Test
    public void fundSystemPageLogsOut() {
        jobs.login("13800010001", "abc12345");
        Intent intent = new Intent().putExtra(FinancialSystem.FSURL, HttpAPI.base_host + "/wechat/hundsun/index");
        FinancialSystem page = Robolectric.buildActivity(FinancialSystem.class, intent).setup().get();
        WebView web = webView(page, R.id.ll_content);
        assertEquals(HttpAPI.base_host + "/wechat/hundsun/index", shadowOf(web).getLastLoadedUrl());

        ((FinancialSystem.JavaScriptObject) shadowOf(web).getJavascriptInterface("hjsapp")).logout();
        jobs.drain();
        assertFalse(AppBusinessByHttp.getInstance().isLogin());
        assertFalse(jobs.server.server.state.user("userId", "10001").has("token"));
    }

    private static WebView webView(android.app.Activity activity, int container) {
        return (WebView) ((ViewGroup) activity.findViewById(container)).getChildAt(0);
    }
}
