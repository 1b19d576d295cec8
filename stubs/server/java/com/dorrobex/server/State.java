package com.dorrobex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The server stand-in's memory: server-data.json ("{host}" in it becomes the server's own address)
 * with its users, products, banners and keys, changed by the requests; and the SMS codes sent.
 */
public class State {
	public final String host;
	public final JsonObject data;
	public final JsonArray users;
	private final Map<String, String> codes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	State(String host) throws IOException {
		this.host = host;
		try (InputStream in = State.class.getResourceAsStream("/server-data.json")) {
			data = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{host}", host)).getAsJsonObject();
		}
		users = data.getAsJsonArray("users");
	}

	/** A field as text, "" when absent or null. */
	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** A money field, 0 when absent or empty. */
	public static BigDecimal money(JsonObject o, String key) {
		String s = str(o, key);
		return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
	}

	/** Money as the app shows it, e.g. "1000.00". */
	public static String fmt(BigDecimal m) {
		return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The first user whose field key equals a non-empty value, or null. */
	public JsonObject user(String key, String value) {
		for (JsonElement e : users) {
			if (!value.isEmpty() && value.equals(str(e.getAsJsonObject(), key))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The user an account name (phone number or user name) names, or null. */
	public JsonObject account(String name) {
		JsonObject u = user("cell_phone", name);
		return u != null ? u : user("user_name", name);
	}

	/** The user a phone number names; an unknown number is an error. */
	public JsonObject phoneUser(String phone) {
		JsonObject u = user("cell_phone", phone);
		if (u == null) throw new ApiServer.Fail("该手机号未注册");
		return u;
	}

	JsonObject userByToken(String userid, String token) {
		JsonObject u = token == null ? null : user("token", token);
		return u != null && str(u, "userId").equals(userid) ? u : null;
	}

	/** Sends a new code for phone and purpose: returns the message that says it. */
	public String sms(String phone, String purpose) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone + "/" + purpose, code);
		return "模拟验证码：" + code;
	}

	/** A wrong code is an error; the code stays valid. */
	public void checkCode(String phone, String purpose, String code) {
		if (code.isEmpty() || !code.equals(codes.get(phone + "/" + purpose))) throw new ApiServer.Fail("验证码错误");
	}

	/** Checks the code and spends it. */
	public void useCode(String phone, String purpose, String code) {
		checkCode(phone, purpose, code);
		codes.remove(phone + "/" + purpose);
	}

	/** Decrypts what the app's AESCrypt encrypted (AES-128/CBC, key and IV from the data file); anything else is a wrong password. */
	public String decrypt(String base64) {
		try {
			JsonObject aes = data.getAsJsonObject("aes");
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(str(aes, "key").getBytes(UTF_8), "AES"), new IvParameterSpec(str(aes, "iv").getBytes(UTF_8)));
			return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), UTF_8);
		} catch (Exception e) {
			throw new ApiServer.Fail("密码错误");
		}
	}

	/** Logs the user in: a new token (the old one is no longer known) and the RSA-encrypted se as it came. */
	public Map<String, Object> login(JsonObject u, String rsaSe) {
		u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		u.addProperty("se", rsaSe);
		return ApiServer.map("userid", str(u, "userId"), "token", str(u, "token"));
	}
}
