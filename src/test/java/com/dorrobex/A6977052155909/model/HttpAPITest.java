package com.dorrobex.A6977052155909.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import app.baseframework.AppTestRunner;
import app.baseframework.data.HttpResponse;

import com.dorrobex.A6977052155909.ServerRule;
import com.dorrobex.A6977052155909.data.UserCookie;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The API as the app calls it (AppBusinessByHttp encrypts, stores the cookie) against the server stand-in. */
@RunWith(AppTestRunner.class)
public class HttpAPITest {
    @Rule public ServerRule server = new ServerRule();
    private final AppBusinessByHttp api = AppBusinessByHttp.getInstance();

    @Before
    public void loggedOut() {
        api.init(RuntimeEnvironment.getApplication());
        api.logout(false);
    }

    private static String smsCode(HttpResponse<?> sent) {
        return sent.retMsg.replace("模拟验证码：", "");
    }

    @Test
    public void registerWithTheSmsCodeThenLogInWithThePassword() {
        String phone = "13911112222";
        assertEquals("0", api.verifyAccount(phone).ret.isReg);
        assertEquals(200, api.register(phone, smsCode(api.registerVcode(phone)), "abc12345", "").retCode);
        assertEquals(phone, api.accountInfo().ret.personalData.cell_phone);
        api.logout(true);

        assertEquals("1", api.verifyAccount(phone).ret.isPwd);
        assertEquals(200, api.login(phone, "abc12345").retCode);
        assertEquals(phone, api.accountInfo().ret.personalData.cell_phone);
        assertEquals("ETS-5BP0000", HundsunAPI.getInstance().accountInfo().result.code);
    }

    @Test
    public void aWrongSmsCodeOrPasswordGetsTheServersMessage() {
        api.registerVcode("13911113333");
        assertEquals("验证码错误", api.register("13911113333", "12345", "abc12345", "").retMsg);
        assertEquals("密码错误", api.login("13800000001", "abc123456").retMsg);
        assertFalse(api.isLogin());
    }

    @Test
    public void aTokenReplacedByANewerLoginAnswers10001() {
        api.login("13800000001", "abc12345");
        String oldToken = AppStorageByFile.getInstance().getUserCookie().token;
        api.login("13800000001", "abc12345");
        UserCookie cookie = AppStorageByFile.getInstance().getUserCookie();
        cookie.token = oldToken;
        AppStorageByFile.getInstance().writeUserCookie(cookie);
        assertEquals(10001, api.accountInfo().retCode);
    }

    @Test
    public void aUserWithoutPasswordSetsOneWithAnSmsCodeAndIsLoggedIn() {
        String phone = "13800000002";
        assertEquals("0", api.verifyAccount(phone).ret.isPwd);
        assertEquals(200, api.setLoginPwd(phone, smsCode(api.vCodeForSetLoginPwd(phone)), "newpass88").retCode);
        assertEquals(phone, api.accountInfo().ret.personalData.cell_phone);
        api.logout(true);
        assertEquals(200, api.login(phone, "newpass88").retCode);
    }

    @Test
    public void aUserWithAnIdCardGivesItToResetThePassword() {
        String phone = "13800000001";
        assertEquals(1, api.vCodeForResetLoginPwd(phone).ret.id_status);
        assertEquals("身份证号码不正确", api.vCodeForResetLoginPwd2(phone, "110101199001010000").retMsg);
        String code = smsCode(api.vCodeForResetLoginPwd2(phone, "110101199003071234"));
        assertEquals(200, api.verifyForResetLoginPwd(phone, code).retCode);
        assertEquals(200, api.resetLoginPwd2(phone, code, "reset1234").retCode);
        assertEquals(200, api.login(phone, "reset1234").retCode);
    }

    @Test
    public void aUserWithoutPhoneBindsOne() {
        api.login("olduser", "abc12345");
        assertEquals("", api.accountInfo().ret.personalData.cell_phone);
        String code = smsCode(api.phoneBindVcode("13911114444"));
        assertEquals(200, api.phoneBind("13911114444", code).retCode);
        assertEquals("13911114444", api.accountInfo().ret.personalData.cell_phone);
    }
}
