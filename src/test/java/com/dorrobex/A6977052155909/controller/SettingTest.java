package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.Constant;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.umeng.message.PushAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(AppTestRunner.class)
public class SettingTest {
    @Rule
    public Jobs jobs = new Jobs();

    /**
     * Push off and on again; logout ends the session on the server, drops the user's push
     * alias, and the row then opens the login screen.
     */
    @Test
    public void pushSwitchAndLogout() throws InterruptedException {
        jobs.login("13800010001", "abc12345");
        Map<String, String> aliases = ReflectionHelpers.getField(PushAgent.getInstance(), "aliases");
        assertEquals("10001", aliases.get("hjs"));
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        jobs.drain();
        View push = setting.findViewById(R.id.btn_switch);
        push.performClick();
        assertFalse(AppStoreByConfig.getInstance().getPushStatus());
        assertFalse(ReflectionHelpers.<Boolean>getField(PushAgent.getInstance(), "enabled"));
        push.performClick();
        assertTrue(AppStoreByConfig.getInstance().getPushStatus());
        assertTrue(ReflectionHelpers.<Boolean>getField(PushAgent.getInstance(), "enabled"));

        assertEquals("安全退出", Jobs.text(setting, R.id.textview_ok));
        jobs.click(setting, R.id.ll_quit);
        PopupWindow exit = shadowOf(setting.getApplication()).getLatestPopupWindow();
        exit.getContentView().findViewById(R.id.textview_exit).performClick();
        jobs.drain();
        assertFalse(AppBusinessByHttp.getInstance().isLogin());
        assertFalse(jobs.server.server.state.user("userId", "10001").has("token"));
        for (int i = 0; i < 500 && aliases.containsKey("hjs"); i++) {
            Thread.sleep(10);
        }
        assertFalse(aliases.containsKey("hjs"));
        assertEquals("登录", Jobs.text(setting, R.id.textview_ok));
        jobs.click(setting, R.id.ll_quit);
        assertEquals(LoginActivity.class.getName(), Jobs.next(setting).getComponent().getClassName());
    }

    /** About us opens the company page, the guide for a look, and copies the WeChat id. */
    @Test
    public void aboutAndItsPages() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        jobs.click(setting, R.id.ll_about_us);
        AboutMe about = Robolectric.buildActivity(AboutMe.class, Jobs.next(setting)).setup().get();

        jobs.click(about, R.id.rl_company_desc);
        Intent page = Jobs.next(about);
        assertEquals(WebFrame.class.getName(), page.getComponent().getClassName());
        assertEquals(Constant.URL_ABOUT_ME, page.getStringExtra("url"));
        jobs.click(about, R.id.ll_welcom);
        Intent guide = Jobs.next(about);
        assertEquals(GuidePageActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("lookup", false));

        jobs.click(about, R.id.rl_weixin);
        about.getFragmentManager().findFragmentByTag("weixin").getView().findViewById(R.id.textview_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sample-channel", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
