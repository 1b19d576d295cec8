package com.dorrobex.A6977052155909.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import app.baseframework.AppTestRunner;

import com.dorrobex.A6977052155909.Jobs;
import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.model.AppStoreByConfig;
import com.dorrobex.server.State;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {
    @Rule public Jobs jobs = new Jobs();

    /** The login screen as LaunchActivity opens it, its privacy notice closed and the phone permission granted. */
    private LoginActivity open(Intent intent, String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        Jobs.type(login, R.id.et_tel, phone);
        jobs.click(login, R.id.btn_next);
        return login;
    }

    /** Clicks, then waits for the account fetch that follows a login to finish the screen. */
    private void submit(Activity login, int button) {
        jobs.click(login, button);
        for (int i = 0; i < 200 && !login.isFinishing(); i++) {
            jobs.later(10);
        }
    }

    private static String nextName(Activity activity) {
        return Jobs.next(activity).getComponent().getClassName();
    }

    /** The SMS code the server said in its message. */
    private static String code() {
        return Jobs.toast().replace("模拟验证码：", "");
    }

    @Test
    public void knownPhoneLogsInWithPasswordAndMainOpens() {
        AppStoreByConfig.getInstance().putAppFirstStart(false);
        AppStoreByConfig.getInstance().putAppFirstStartV255(false);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        jobs.later(1000);
        Intent intent = Jobs.next(launch);
        LoginActivity login = open(intent, "13800004001");
        assertEquals("登录", Jobs.text(login, R.id.tv_header_title));

        Jobs.type(login, R.id.et_pwd, "abc99999");
        jobs.click(login, R.id.btn_login);
        assertEquals("密码错误", Jobs.toast());
        Jobs.type(login, R.id.et_pwd, "abc12345");
        submit(login, R.id.btn_login);

        assertEquals(GesturePasswordActivity.class.getName(), nextName(login));
        shadowOf(launch).receiveResult(intent, shadowOf(login).getResultCode(), null);
        jobs.later(10);
        assertEquals(MainActivity.class.getName(), nextName(launch));
    }

    @Test
    public void newPhoneRegistersWithTheSmsCode() {
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "13800004005");
        assertEquals("注册", Jobs.text(login, R.id.tv_header_title));
        Jobs.type(login, R.id.et_pwd, "abc12345");
        jobs.click(login, R.id.btn_register);
        assertEquals("请输入短信验证码", Jobs.toast());

        jobs.click(login, R.id.tv_vcode);
        Jobs.type(login, R.id.et_vcode, code());
        Jobs.type(login, R.id.et_pwd, "12345678");
        jobs.click(login, R.id.btn_register);
        assertEquals("密码为8-20位，数字、字母或符号至少包含2种", Jobs.toast());

        Jobs.type(login, R.id.et_pwd, "abc12345");
        submit(login, R.id.btn_register);
        assertEquals(GesturePasswordActivity.class.getName(), nextName(login));
        assertEquals("abc12345", State.str(jobs.server.server.state.user("cell_phone", "13800004005"), "password"));
    }

    @Test
    public void phoneWithoutPasswordSetsOneWithTheSmsCode() {
        LoginActivity login = open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "13800004002");
        jobs.click(login, R.id.tv_vcode);
        Jobs.type(login, R.id.et_vcode, code());
        Jobs.type(login, R.id.et_pwd, "new12345");
        submit(login, R.id.btn_login);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(GesturePasswordActivity.class.getName(), nextName(login));
        assertEquals("new12345", State.str(jobs.server.server.state.user("cell_phone", "13800004002"), "password"));
    }
}
