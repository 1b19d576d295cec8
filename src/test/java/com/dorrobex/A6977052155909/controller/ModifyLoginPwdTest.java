package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class ModifyLoginPwdTest {
    @Rule
    public Jobs jobs = new Jobs();

    /** SMS code, a wrong and then the right old password, new password → logged out → log in with it. */
    @Test
    public void changeLoginPassword() {
        Rows.login(jobs, "13800010001");
        PasswordManager manager = Robolectric.buildActivity(PasswordManager.class).setup().get();
        assertEquals("修改", Jobs.text(manager, R.id.textview_modify_pwd));
        jobs.click(manager, R.id.rl_modify_pwd);
        ModifyLoginPwd activity = Robolectric.buildActivity(ModifyLoginPwd.class, Jobs.next(manager)).setup().get();
        jobs.drain();

        View sms = fragment(activity, ValidPhoneSmsFragment.class);
        click(sms, R.id.textview_verify_new);
        type(sms, R.id.edittext_verify_new, Jobs.toast().replace("模拟验证码：", ""));
        click(sms, R.id.textview_ok2);

        View pwd = fragment(activity, ValidPasswordFragment.class);
        type(pwd, R.id.editText_orign_pwd, "wrong1234");
        type(pwd, R.id.editText_new_pwd, "new12345");
        type(pwd, R.id.editText_agin_pwd, "new12345");
        click(pwd, R.id.btn_login);
        assertEquals("原密码错误", Jobs.toast());

        type(pwd, R.id.editText_orign_pwd, "abc12345");
        click(pwd, R.id.btn_login);
        assertFalse(AppBusinessByHttp.getInstance().isLogin());
        click(fragment(activity, ModifySucessFragment.class), R.id.btn_login);
        Intent login = Jobs.next(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        assertNotEquals(200, AppBusinessByHttp.getInstance().login("13800010001", "abc12345").retCode);
        assertEquals(200, AppBusinessByHttp.getInstance().login("13800010001", "new12345").retCode);
    }

    private View fragment(ModifyLoginPwd activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        jobs.drain();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
