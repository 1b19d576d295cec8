package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class UserInfomationTest {
    @Rule
    public Jobs jobs = new Jobs();

    /** From Setting, set the user name and the e-mail (an invalid one is refused); both show on return. */
    @Test
    public void setUserNameAndEmail() {
        UserInfomation info = openUserInfo();

        jobs.click(info, R.id.rl_modify_nike);
        Intent nameIntent = Jobs.next(info);
        ModifyName name = Robolectric.buildActivity(ModifyName.class, nameIntent).setup().get();
        jobs.click(name, R.id.btn_header_right_tv);
        Jobs.type(name, R.id.editText_new_pwd, "lisi2017");
        jobs.click(name, R.id.btn_login);
        shadowOf(info).receiveResult(nameIntent, shadowOf(name).getResultCode(), null);
        jobs.drain();
        assertEquals("lisi2017", Jobs.text(info, R.id.textview_modify_nike));

        jobs.click(info, R.id.rl_modify_email);
        Intent emailIntent = Jobs.next(info);
        ModifyEmail email = Robolectric.buildActivity(ModifyEmail.class, emailIntent).setup().get();
        Jobs.type(email, R.id.edittext_verify_old, "lisi@example");
        jobs.click(email, R.id.textview_ok);
        assertEquals("请输入有效的邮箱", Jobs.toast());
        Jobs.type(email, R.id.edittext_verify_old, "lisi@example.com");
        jobs.click(email, R.id.textview_ok);
        shadowOf(info).receiveResult(emailIntent, shadowOf(email).getResultCode(), null);
        jobs.drain();
        assertEquals("已绑定", Jobs.text(info, R.id.textview_modify_email));

        JsonObject user = jobs.server.server.state.user("userId", "10001");
        assertEquals("lisi2017", user.get("user_name").getAsString());
        assertEquals("lisi@example.com", user.get("user_email").getAsString());
    }

    /** A user name another user has is refused with the server's message, and the name stays. */
    @Test
    public void takenUserNameIsRefused() {
        UserInfomation info = openUserInfo();
        jobs.click(info, R.id.rl_modify_nike);
        ModifyName name = Robolectric.buildActivity(ModifyName.class, Jobs.next(info)).setup().get();
        jobs.click(name, R.id.btn_header_right_tv);
        Jobs.type(name, R.id.editText_new_pwd, "lisi2016");
        jobs.click(name, R.id.btn_login);
        assertEquals("该用户名已存在", Jobs.toast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(name).getResultCode());
        assertEquals("13800010001", jobs.server.server.state.user("userId", "10001").get("user_name").getAsString());
    }

    private UserInfomation openUserInfo() {
        jobs.login("13800010001", "abc12345");
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        jobs.drain();
        jobs.click(setting, R.id.rl_account_info);
        UserInfomation info = Robolectric.buildActivity(UserInfomation.class, Jobs.next(setting)).setup().get();
        jobs.drain();
        return info;
    }
}
