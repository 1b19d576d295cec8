package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ModifyPhoneTest {
    @Rule
    public Jobs jobs = new Jobs();

    /** The old phone's code, then the new phone's code → the new phone logs in, the old one no longer. */
    @Test
    public void changeBoundPhone() {
        ModifyPhone activity = open();
        jobs.click(activity, R.id.textview_verify_old);
        Jobs.type(activity, R.id.edittext_verify_old, code());
        jobs.click(activity, R.id.textview_ok);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_tel_new).getVisibility());

        Jobs.type(activity, R.id.edittext_tel, "13800010009");
        jobs.click(activity, R.id.textview_verify_new);
        Jobs.type(activity, R.id.edittext_verify_new, code());
        jobs.click(activity, R.id.textview_ok2);
        assertEquals("修改手机号成功\n用户名已经同步修改为13800010009", Jobs.toast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        assertNotEquals(200, AppBusinessByHttp.getInstance().login("13800010001", "abc12345").retCode);
        assertEquals(200, AppBusinessByHttp.getInstance().login("13800010009", "abc12345").retCode);
    }

    /** A wrong code for the old phone is refused and clears the field; a new phone another user has gets no code. */
    @Test
    public void wrongOldCodeAndTakenPhoneAreRefused() {
        ModifyPhone activity = open();
        jobs.click(activity, R.id.textview_verify_old);
        String code = code();
        Jobs.type(activity, R.id.edittext_verify_old, "000000".equals(code) ? "111111" : "000000");
        jobs.click(activity, R.id.textview_ok);
        assertEquals("验证码错误", Jobs.toast());
        assertEquals("", Jobs.text(activity, R.id.edittext_verify_old));

        Jobs.type(activity, R.id.edittext_verify_old, code);
        jobs.click(activity, R.id.textview_ok);
        Jobs.type(activity, R.id.edittext_tel, "13800010002");
        jobs.click(activity, R.id.textview_verify_new);
        assertEquals("该手机号已注册", Jobs.toast());
    }

    private ModifyPhone open() {
        jobs.login("13800010001", "abc12345");
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        jobs.drain();
        jobs.click(setting, R.id.rl_account_info);
        UserInfomation info = Robolectric.buildActivity(UserInfomation.class, Jobs.next(setting)).setup().get();
        jobs.drain();
        jobs.click(info, R.id.rl_modify_tel);
        ModifyPhone activity = Robolectric.buildActivity(ModifyPhone.class, Jobs.next(info)).setup().get();
        jobs.click(activity, R.id.rl_modify_tel);
        return activity;
    }

    /** The code the last request sent, as the debug build shows it. */
    private static String code() {
        return Jobs.toast().replace("模拟验证码：", "");
    }
}
