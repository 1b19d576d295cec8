package com.dorrobex.server;

import com.dorrobex.server.ApiServer.Fail;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.dorrobex.server.ApiServer.map;
import static com.dorrobex.server.State.str;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Settings area: changing the login password, the user name, the e-mail and the bound phone,
 * logout, the settings page's link, the user's last location, the skin packages and the app's
 * latest release (with the files they name), contracts, and the web pages these screens open.
 * settings.json adds its users to the users and its other entries to the data.
 */
class SettingsApi {

	static void register(ApiServer s) throws IOException {
		State st = s.state;
		try (InputStream in = State.class.getResourceAsStream("/settings.json")) {
			JsonObject seed = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{host}", st.host)).getAsJsonObject();
			st.users.addAll(seed.remove("users").getAsJsonArray());
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				st.data.add(e.getKey(), e.getValue());
			}
		}
		// Phones whose owner proved the old phone with its code, and may now bind a new one.
		Set<String> oldPhoneVerified = new HashSet<>();

		s.api("/api/forgetLoginPwdVcode", c -> {
			st.phoneUser(c.p("phone"));
			c.retMsg = st.sms(c.p("phone"), "modifyLoginPwd");
			return null;
		});
		s.api("/api/verifyLoginPwdVcode", c -> {
			st.checkCode(c.p("tel"), "modifyLoginPwd", c.p("vcode"));
			return AccountApi.personalData(st.phoneUser(c.p("tel")));
		});
		s.api("/api/updateLoginPwd", c -> {
			JsonObject u = c.user();
			if (!str(u, "password").equals(c.p("orignPwd"))) throw new Fail("原密码错误");
			setPassword(u, c.p("newPwd"), c.p("aginPwd"));
			return null;
		});
		s.api("/api/resetLoginPwd", c -> {
			JsonObject u = st.phoneUser(c.p("mobilePhone"));
			st.useCode(c.p("mobilePhone"), "modifyLoginPwd", c.p("vCode"));
			setPassword(u, c.p("password"), c.p("verifyPassword"));
			return null;
		});
		s.api("/api/verifyLoginPwdIdcard", c -> {
			JsonObject u = st.phoneUser(c.p("mobilePhone"));
			if (!str(u, "real_name").equals(st.decrypt(c.p("name"))) || !str(u, "idcard").equalsIgnoreCase(st.decrypt(c.p("idcard")))) {
				throw new Fail("姓名或身份证号码不正确");
			}
			return null;
		});
		s.api("/api/setNickname", c -> {
			setNickname(st, c.user(), c.p("name"));
			return null;
		});
		s.api("/api/setEmail", c -> {
			setEmail(c.user(), c.p("email"));
			return null;
		});
		s.api("/api/setNicknameAndEmail", c -> {
			setNickname(st, c.user(), c.p("name"));
			setEmail(c.user(), c.p("email"));
			return null;
		});
		// Without a number the code goes to the user's own phone; with one, to the new number.
		s.api("/api/updatePhoneVcode", c -> {
			JsonObject u = c.user();
			if (c.p("tel1").isEmpty()) {
				c.retMsg = st.sms(str(u, "cell_phone"), "oldPhone");
			} else {
				if (st.user("cell_phone", c.p("tel1")) != null) throw new Fail("该手机号已注册");
				c.retMsg = st.sms(c.p("tel1"), "newPhone");
			}
			return null;
		});
		s.api("/api/verifyOldPhoneVcode", c -> {
			String phone = str(c.user(), "cell_phone");
			if (!phone.equals(c.p("tel"))) throw new Fail("原手机号不正确");
			st.useCode(phone, "oldPhone", c.p("vCode"));
			oldPhoneVerified.add(phone);
			return null;
		});
		// The user name follows the phone when it was the phone number.
		s.api("/api/updatePhone", c -> {
			JsonObject u = c.user();
			String old = str(u, "cell_phone");
			if (!oldPhoneVerified.contains(old)) throw new Fail("请先验证原手机号");
			if (st.user("cell_phone", c.p("tel")) != null) throw new Fail("该手机号已注册");
			st.useCode(c.p("tel"), "newPhone", c.p("vCode"));
			oldPhoneVerified.remove(old);
			u.addProperty("cell_phone", c.p("tel"));
			if (str(u, "user_name").equals(old)) u.addProperty("user_name", c.p("tel"));
			return null;
		});
		s.api("/api/logout", c -> {
			c.user().remove("token");
			return null;
		});
		s.api("/api/uploadLocation", c -> {
			JsonObject location = new JsonObject();
			for (String field : new String[] {"longitude", "latitude", "address", "country", "province", "city", "distric"}) {
				location.addProperty(field, c.p(field));
			}
			c.user().add("location", location);
			return null;
		});
		s.api("/api/appResDownload", c -> st.data.get("appResDownload"));
		s.api("/api/appUpdate", c -> st.data.get("appUpdate"));
		s.get("/res/", "application/vnd.android.package-archive", c -> zip(c.path));
		s.get("/app/", "application/vnd.android.package-archive", c -> zip(c.path));
		s.get("/contract/", "application/pdf", c -> ("%PDF-1.4\n% 合同 " + c.path + "\n%%EOF\n").getBytes(UTF_8));
		for (Map.Entry<String, JsonElement> page : st.data.getAsJsonObject("pages").entrySet()) {
			JsonObject p = page.getValue().getAsJsonObject();
			s.page(page.getKey(), c -> "<html><head><title>" + str(p, "title")
					+ "</title></head><body>" + str(p, "body") + "</body></html>");
		}
	}

	private static void setPassword(JsonObject u, String password, String again) {
		if (!password.equals(again)) throw new Fail("两次密码不一样");
		u.addProperty("password", password);
		u.addProperty("pwdStatus", "1");
		u.remove("pwdUpdateTime");
	}

	/** A user name is chosen once: only while it is still the phone number, and not one another user has. */
	private static void setNickname(State st, JsonObject u, String name) {
		if (!str(u, "user_name").isEmpty() && !str(u, "user_name").equals(str(u, "cell_phone"))) throw new Fail("用户名已设置，不可修改");
		if (st.account(name) != null) throw new Fail("该用户名已存在");
		u.addProperty("user_name", name);
	}

	private static void setEmail(JsonObject u, String email) {
		if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new Fail("请输入有效的邮箱");
		u.addProperty("user_email", email);
	}

	/** A package (a zip) holding one entry that names it. */
	private static byte[] zip(String path) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("name.txt"));
			zip.write(path.getBytes(UTF_8));
		}
		return bytes.toByteArray();
	}
}
