package com.dorrobex.server;

import com.dorrobex.server.ApiServer.Fail;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;

import static com.dorrobex.server.ApiServer.map;
import static com.dorrobex.server.State.str;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Sign-in area: account check, registration, login, setting and resetting the login password, and
 * binding a phone. Passwords come AES-encrypted for login and register, plain for the others.
 * The area's own users (phones 13800004xxx) come from signin.json.
 */
class SignInApi {

	static void register(ApiServer s) throws IOException {
		State st = s.state;
		try (InputStream in = State.class.getResourceAsStream("/signin.json")) {
			st.users.addAll(JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonArray());
		}
		s.api("/api/verifyAccount", c -> {
			JsonObject u = st.account(c.p("tel"));
			return map("isReg", u == null ? "0" : "1", "isPwd", u == null || str(u, "password").isEmpty() ? "0" : "1");
		});
		s.api("/api/registerVcode", c -> {
			if (st.user("cell_phone", c.p("tel")) != null) throw new Fail("该手机号已注册");
			c.retMsg = st.sms(c.p("tel"), "register");
			return null;
		});
		s.api("/api/register", c -> {
			String phone = c.p("mobilePhone");
			if (st.user("cell_phone", phone) != null) throw new Fail("该手机号已注册");
			st.useCode(phone, "register", c.p("vCode"));
			JsonObject u = new JsonObject();
			u.addProperty("userId", String.valueOf(1001 + st.users.size()));
			u.addProperty("user_name", phone);
			u.addProperty("cell_phone", phone);
			u.addProperty("password", st.decrypt(c.p("password")));
			u.addProperty("invitedBy", c.p("inviteCode"));
			u.addProperty("regTime", PointsApi.now());
			st.users.add(u);
			return st.login(u, c.p("rsa_se"));
		});
		s.api("/api/login", c -> {
			JsonObject u = st.account(c.p("username"));
			if (u == null) throw new Fail("该账号未注册");
			if (!str(u, "password").equals(st.decrypt(c.p("password")))) throw new Fail("密码错误");
			return st.login(u, c.p("rsa_se"));
		});
		s.api("/api/vCodeForSetLoginPwd", c -> {
			st.phoneUser(c.p("tel"));
			c.retMsg = st.sms(c.p("tel"), "setLoginPwd");
			return null;
		});
		s.api("/api/setLoginPwd", c -> {
			JsonObject u = st.phoneUser(c.p("phone"));
			if (!str(u, "password").isEmpty()) throw new Fail("已设置登录密码，请用密码登录");
			st.useCode(c.p("phone"), "setLoginPwd", c.p("vcode"));
			u.addProperty("password", c.p("password"));
			return st.login(u, c.p("rsa_se"));
		});
		// A user with an ID card on file proves it (id_status 1) before the code is sent.
		s.api("/api/vCodeForResetLoginPwd", c -> {
			boolean hasIdcard = !str(st.phoneUser(c.p("tel")), "idcard").isEmpty();
			if (!hasIdcard) c.retMsg = st.sms(c.p("tel"), "resetLoginPwd");
			return map("id_status", hasIdcard ? 1 : 0);
		});
		s.api("/api/vCodeForResetLoginPwd2", c -> {
			if (!str(st.phoneUser(c.p("tel")), "idcard").equalsIgnoreCase(c.p("identify"))) throw new Fail("身份证号码不正确");
			c.retMsg = st.sms(c.p("tel"), "resetLoginPwd");
			return null;
		});
		s.api("/api/verifyForResetLoginPwd", c -> {
			st.checkCode(c.p("tel"), "resetLoginPwd", c.p("code"));
			return null;
		});
		s.api("/api/resetLoginPwd2", c -> {
			JsonObject u = st.phoneUser(c.p("tel"));
			st.useCode(c.p("tel"), "resetLoginPwd", c.p("code"));
			u.addProperty("password", c.p("pwd"));
			return null;
		});
		s.api("/api/phoneBindVcode", c -> {
			c.user();
			if (st.user("cell_phone", c.p("tel")) != null) throw new Fail("该手机号已被绑定");
			c.retMsg = st.sms(c.p("tel"), "phoneBind");
			return null;
		});
		s.api("/api/phoneBind", c -> {
			JsonObject u = c.user();
			st.useCode(c.p("strPhone"), "phoneBind", c.p("strVCode"));
			u.addProperty("cell_phone", c.p("strPhone"));
			return null;
		});
	}
}
