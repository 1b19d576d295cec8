package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.server.State;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class PhoneBindActivityTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void accountWithoutPhoneBindsOneWithTheSmsCode() {
        jobs.login("signin4003", "abc12345");
        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class).setup().get();
        View phone = bind.findViewById(R.id.include_username);
        View code = bind.findViewById(R.id.include_vcode);
        ((TextView) phone.findViewById(R.id.app_edittext)).setText("13800004003");
        code.findViewById(R.id.app_edittext_btn).performClick();
        jobs.drain();
        ((TextView) code.findViewById(R.id.app_edittext)).setText(Jobs.toast().replace("模拟验证码：", ""));
        jobs.click(bind, R.id.btn_bind);

        assertEquals("绑定成功", Jobs.toast());
        assertEquals(GesturePasswordActivity.class.getName(), Jobs.next(bind).getComponent().getClassName());
        assertEquals("13800004003", State.str(jobs.server.server.state.user("user_name", "signin4003"), "cell_phone"));
    }
}
