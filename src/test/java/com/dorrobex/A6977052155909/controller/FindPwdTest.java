package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class FindPwdTest {
    @Rule public Jobs jobs = new Jobs();

    @Test
    public void verifiedAccountResetsItsPasswordWithIdCardAndSmsCode() {
        FindPwd find = Robolectric.buildActivity(FindPwd.class).setup().get();
        Jobs.type(find, R.id.edittext_tel, "13800004001");
        jobs.click(find, R.id.textview_step_tell);
        assertEquals("验证身份", Jobs.text(find, R.id.tv_header_title));
        Jobs.type(find, R.id.edittext_identfy, "110105198801010014");
        jobs.click(find, R.id.textview_step_identify);
        String code = Jobs.toast().replace("模拟验证码：", "");
        assertTrue(Jobs.text(find, R.id.textview_verify_new).endsWith("秒后重发"));

        Jobs.type(find, R.id.edittext_verify_new, code);
        jobs.click(find, R.id.textview_ok2);
        assertEquals("重置密码", Jobs.text(find, R.id.tv_header_title));
        Jobs.type(find, R.id.editText_new_pwd, "new12345");
        Jobs.type(find, R.id.editText_agin_pwd, "new12345");
        jobs.click(find, R.id.btn_login);

        assertEquals("密码重置成功", Jobs.toast());
        assertTrue(find.isFinishing());
        assertEquals("密码错误", AppBusinessByHttp.getInstance().login("13800004001", "abc12345").retMsg);
        jobs.login("13800004001", "new12345");
    }
}
