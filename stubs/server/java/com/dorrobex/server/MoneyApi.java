package com.dorrobex.server;

import com.dorrobex.server.ApiServer.Fail;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import static com.dorrobex.server.ApiServer.map;
import static com.dorrobex.server.State.fmt;
import static com.dorrobex.server.State.money;
import static com.dorrobex.server.State.str;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Money area: opening an account (real name, bank card, trade password), recharge, withdrawal, the
 * trade password, the bank card and its reserved phone, the account migration, and the
 * depository's (Huifu) pages (the migration's and HuifuApi's operations). Its own users come from
 * money.json. A request serial number (reqSn) or key the server hands out is good once, for the
 * user, step and values it was given for.
 */
class MoneyApi {
	static final BigDecimal MIN_TOPUP = new BigDecimal("100");
	static final BigDecimal FEE = new BigDecimal("2");
	static final BigDecimal WITHDRAW_LIMIT = new BigDecimal("50000");
	static final int WITHDRAWALS_A_DAY = 3;

	static void register(ApiServer s) throws IOException {
		State st = s.state;
		try (InputStream in = State.class.getResourceAsStream("/money.json")) {
			st.users.addAll(JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{host}", st.host)).getAsJsonArray());
		}
		MoneyApi m = new MoneyApi(st);

		s.api("/api/idcardAuthentication", c -> {
			JsonObject u = c.user();
			if (!str(u, "idcard").isEmpty()) throw new Fail("已完成实名认证");
			if (c.p("name").trim().length() < 2) throw new Fail("姓名不能少于两个字");
			if (!validIdcard(c.p("idcard"))) throw new Fail("身份证号码不正确");
			if (st.user("idcard", c.p("idcard").toUpperCase()) != null) throw new Fail("该身份证号已被认证");
			u.addProperty("real_name", c.p("name").trim());
			u.addProperty("idcard", c.p("idcard").toUpperCase());
			return null;
		});
		s.api("/api/getBankList", c -> {
			List<Object> list = new ArrayList<>();
			for (JsonElement b : st.data.getAsJsonArray("banks")) {
				list.add(bink(b.getAsJsonObject()));
			}
			return map("list", list, "page", 1, "pageCount", 1, "total", list.size());
		});
		s.api("/api/getBankByNum", c -> bink(m.bankOf(c.p("iin"))));
		s.api("/api/sendVCodeForBindBank", c -> {
			JsonObject u = c.user();
			if (str(u, "idcard").isEmpty()) throw new Fail("请先完成实名认证");
			if (u.has("user_bank")) throw new Fail("已绑定银行卡");
			if (!str(m.bankOf(c.p("bankNum")), "bank_id").equals(c.p("bankId"))) throw new Fail("银行卡号与所选银行不符");
			if (!c.p("phone").matches("1\\d{10}")) throw new Fail("手机号码不正确");
			c.retMsg = st.sms(c.p("phone"), "bindBank");
			return map("reqSn", m.issue(u, "bindBank", c, "bankId", "bankNum", "phone"), "smsInterval", "60");
		});
		s.api("/api/bindBank2", c -> {
			JsonObject u = c.user();
			m.check(u, "bindBank", c.p("reqSn"), c, "bankId", "bankNum", "phone");
			st.useCode(c.p("phone"), "bindBank", c.p("smsCode"));
			m.keys.remove(c.p("reqSn"));
			m.bind(u, m.bankOf(c.p("bankNum")), c.p("bankNum"), c.p("phone"));
			return map("setTradePwdKey", m.issue(u, "setTradePwd", c));
		});
		// Sends the code that both setting a first trade password (without a key) and recovering it use.
		s.api("/api/sendVCodeForForgetTradePwd", c -> {
			c.retMsg = st.sms(str(c.user(), "cell_phone"), "forgetTradePwd");
			return null;
		});
		s.api("/api/setTradePwd", c -> {
			JsonObject u = c.user();
			if (!str(u, "tradePwd").isEmpty()) throw new Fail("已设置交易密码");
			if (c.p("setTradePwdKey").isEmpty()) {
				st.useCode(str(u, "cell_phone"), "forgetTradePwd", c.p("vcode"));
			} else {
				m.take(u, "setTradePwd", c.p("setTradePwdKey"));
			}
			u.addProperty("tradePwd", validTradePwd(c.p("tradePwd")));
			return null;
		});

		s.api("/api/getTopupLimit", c -> {
			JsonObject card = m.card(c.user());
			BigDecimal perLimit = money(card, "single_limit");
			BigDecimal dayLeft = m.topupLeftToday(c.user());
			return map("per_limit", fmt(perLimit), "day_limit", fmt(dayLeft),
					"limit_text", "单笔限额" + wan(perLimit) + "，今日还可充值" + wan(dayLeft));
		});
		s.api("/api/sendVCodeForTopup", c -> {
			JsonObject u = c.user();
			m.checkTopup(u, amount(c.p("money")));
			m.checkTradePwd(u, c.p("tradePwd"));
			String phone = str(m.card(u), "phone");
			c.retMsg = st.sms(phone, "topup");
			return map("reqSn", m.issue(u, "topup", c, "money"), "phone", phone, "smsInterval", "60");
		});
		s.api("/api/topup", c -> {
			JsonObject u = c.user();
			BigDecimal amount = amount(c.p("money"));
			m.check(u, "topup", c.p("reqSn"), c, "money");
			m.checkTopup(u, amount);
			m.checkTradePwd(u, c.p("pwd"));
			st.useCode(str(m.card(u), "phone"), "topup", c.p("smsCode"));
			m.keys.remove(c.p("reqSn"));
			m.topup(u, amount);
			return null;
		});

		s.api("/api/getEnchashmentBalance", c -> m.enchashmentBalance(c.user()));
		s.api("/api/sendVCodeForEnchashment", c -> {
			JsonObject u = c.user();
			m.checkWithdrawal(u, amount(c.p("money")), c.p("useCoupon"));
			m.checkTradePwd(u, c.p("tradePwd"));
			String phone = str(m.card(u), "phone");
			c.retMsg = st.sms(phone, "enchashment");
			return map("reqSn", m.issue(u, "enchashment", c, "money", "useCoupon"), "phone", phone, "smsInterval", "60");
		});
		s.api("/api/enchashment", c -> {
			JsonObject u = c.user();
			BigDecimal amount = amount(c.p("money"));
			m.check(u, "enchashment", c.p("reqSn"), c, "money", "useCoupon");
			BigDecimal fee = m.checkWithdrawal(u, amount, c.p("useCoupon"));
			m.checkTradePwd(u, c.p("tradePwd"));
			st.useCode(str(m.card(u), "phone"), "enchashment", c.p("smsCode"));
			m.keys.remove(c.p("reqSn"));
			m.withdraw(u, amount, fee);
			return null;
		});

		s.api("/api/sendVCodeForUpdateTradePwd", c -> {
			JsonObject u = c.user();
			m.tradePwd(u);
			c.retMsg = st.sms(str(u, "cell_phone"), "updateTradePwd");
			return null;
		});
		s.api("/api/verifyVCodeForUpdateTradePwd", c -> {
			JsonObject u = c.user();
			st.useCode(str(u, "cell_phone"), "updateTradePwd", c.p("smsCode"));
			return map("updateTradePwdKey", m.issue(u, "updateTradePwd", c));
		});
		s.api("/api/updateTradePwd", c -> {
			JsonObject u = c.user();
			if (!m.tradePwd(u).equals(c.p("oldTradePwd"))) throw new Fail("原交易密码错误");
			m.take(u, "updateTradePwd", c.p("pwdKey"));
			u.addProperty("tradePwd", validTradePwd(c.p("newTradePwd")));
			return null;
		});
		s.api("/api/verifyVCodeForForgetTradePwd", c -> {
			JsonObject u = c.user();
			st.useCode(str(u, "cell_phone"), "forgetTradePwd", c.p("smsCode"));
			return map("forgetTradePwdKey", m.issue(u, "forgetTradePwd", c));
		});
		s.api("/api/verifyIdcardForForgetTradePwd", c -> {
			JsonObject u = c.user();
			if (!str(u, "real_name").equals(c.p("name").trim()) || !str(u, "idcard").equalsIgnoreCase(c.p("idcard").trim())) {
				throw new Fail("姓名或身份证号码不正确");
			}
			return map("forgetTradePwdKey2", m.issue(u, "forgetTradePwd2", c));
		});
		s.api("/api/forgetTradePwd", c -> {
			JsonObject u = c.user();
			String pwd = validTradePwd(c.p("newTradePwd"));
			m.check(u, "forgetTradePwd", c.p("forgetTradePwdKey"), c);
			m.take(u, "forgetTradePwd2", c.p("forgetTradePwdKey2"));
			m.keys.remove(c.p("forgetTradePwdKey"));
			u.addProperty("tradePwd", pwd);
			return null;
		});

		s.api("/api/timeDepositCard", c -> {
			JsonObject card = m.card(c.user());
			String num = str(card, "bank_num");
			return map("card_name", str(card, "bank_name"), "card_type", "储蓄卡",
					"card_no", num.substring(0, 4) + " **** **** " + num.substring(num.length() - 4),
					"card_limit", "单笔限额" + wan(money(card, "single_limit")) + "，单日限额" + wan(money(card, "day_limit")));
		});
		s.api("/api/sendCodeForDelTimeDepositCard", c -> {
			m.bankPhone(c.user(), c.p("tel"));
			c.retMsg = st.sms(c.p("tel"), "delCard");
			return null;
		});
		s.api("/api/delTimeDepositCard1", c -> {
			JsonObject u = c.user();
			m.bankPhone(u, c.p("tel"));
			m.checkTradePwd(u, c.p("tradePwd"));
			st.useCode(c.p("tel"), "delCard", c.p("smsCode"));
			return map("delTimeDepositCardKey", m.issue(u, "delCard", c));
		});
		s.api("/api/delTimeDepositCard2", c -> {
			JsonObject u = c.user();
			if (!str(u, "real_name").equals(c.p("userName")) || !str(u, "idcard").equalsIgnoreCase(c.p("identify"))
					|| !str(m.card(u), "bank_num").equals(c.p("bankCard"))) {
				throw new Fail("持卡人信息与银行卡不符");
			}
			m.take(u, "delCard", c.p("reqSn"));
			u.remove("user_bank");
			return null;
		});
		s.api("/api/vCodeForUpdateBankPhone1", c -> {
			JsonObject u = c.user();
			m.card(u);
			c.retMsg = st.sms(str(u, "cell_phone"), "bankPhone1");
			return null;
		});
		s.api("/api/verifyVCodeForUpdateBankPhone1", c -> {
			JsonObject u = c.user();
			st.useCode(str(u, "cell_phone"), "bankPhone1", c.p("bankname_vcode"));
			return map("updateBankPhoneKey", m.issue(u, "bankPhone1", c));
		});
		s.api("/api/vCodeForUpdateBankPhone2", c -> {
			JsonObject u = c.user();
			if (!c.p("phone").matches("1\\d{10}")) throw new Fail("手机号码不正确");
			if (c.p("phone").equals(str(m.card(u), "phone"))) throw new Fail("新手机号与原预留手机号相同");
			c.retMsg = st.sms(c.p("phone"), "bankPhone2");
			m.newBankPhone.put(str(u, "userId"), c.p("phone"));
			return null;
		});
		s.api("/api/updateBankPhone", c -> {
			JsonObject u = c.user();
			String phone = m.newBankPhone.getOrDefault(str(u, "userId"), "");
			m.check(u, "bankPhone1", c.p("updateBankPhoneKey"), c);
			st.useCode(phone, "bankPhone2", c.p("phone_vcode"));
			m.keys.remove(c.p("updateBankPhoneKey"));
			m.card(u).addProperty("phone", phone);
			return null;
		});

		s.api("/api/unmigrationAmount", c -> {
			JsonObject u = c.user();
			return map("unmig_amount", fmt(money(u, "unmig_amount")), "is_bank", u.has("user_bank") ? "1" : "0");
		});
		s.api("/api/cashExpiredMessage", c -> {
			JsonObject u = c.user();
			if (!"1".equals(str(u, "mig_expired"))) throw new Fail("无需取现");
			c.retMsg = "取现提醒短信发送成功";
			return null;
		});
		s.page("/huifu/page", c -> m.operations.containsKey(c.p("sn")) ? m.operationPage(c.p("sn"))
				: m.depositoryPage(c.p("op"), st.user("userId", c.p("userId"))));
		s.page("/huifu/return", c -> m.operations.containsKey(c.p("sn")) ? m.operationReturn(c)
				: m.depositoryReturn("success".equals(c.p("state")), m.keys.remove(c.p("sn"))));
		HuifuApi.register(s, m);
	}

	private final State st;
	/** The reqSns, keys and page serial numbers handed out: each with its user, its step and the values it was given for. */
	final Map<String, JsonObject> keys = new HashMap<>();
	/** What each user has done today: topped up (an amount) or withdrawn (a count). */
	final Map<String, BigDecimal> daily = new HashMap<>();
	/** The new reserved phone each user last asked a code for. */
	final Map<String, String> newBankPhone = new HashMap<>();
	/** The depository operations of the H screens handed out, by serial number. */
	final Map<String, Operation> operations = new HashMap<>();

	private MoneyApi(State st) {
		this.st = st;
	}

	/** Hands out a reqSn or key for the user's step, remembering the named form fields' values. */
	String issue(JsonObject u, String step, ApiServer.Call c, String... fields) {
		JsonObject k = new JsonObject();
		k.addProperty("userId", str(u, "userId"));
		k.addProperty("step", step);
		for (String f : fields) {
			k.addProperty(f, c.p(f));
		}
		String key = UUID.randomUUID().toString().replace("-", "");
		keys.put(key, k);
		return key;
	}

	/** An unknown reqSn or key, or one given for another user, step or values, is an error. */
	void check(JsonObject u, String step, String key, ApiServer.Call c, String... fields) {
		JsonObject k = keys.get(key);
		boolean ok = k != null && str(k, "userId").equals(str(u, "userId")) && str(k, "step").equals(step);
		for (String f : fields) {
			ok = ok && str(k, f).equals(c.p(f));
		}
		if (!ok) throw new Fail("业务流水号无效，请重新获取验证码");
	}

	/** Checks a key and spends it. */
	void take(JsonObject u, String step, String key) {
		check(u, step, key, null);
		keys.remove(key);
	}

	JsonObject card(JsonObject u) {
		if (!u.has("user_bank")) throw new Fail("请先绑定银行卡");
		return u.getAsJsonObject("user_bank");
	}

	void bankPhone(JsonObject u, String tel) {
		if (!str(card(u), "phone").equals(tel)) throw new Fail("手机号与银行预留手机号不一致");
	}

	String tradePwd(JsonObject u) {
		if (str(u, "tradePwd").isEmpty()) throw new Fail("请先设置交易密码");
		return str(u, "tradePwd");
	}

	void checkTradePwd(JsonObject u, String pwd) {
		if (!tradePwd(u).equals(pwd)) throw new Fail("交易密码错误");
	}

	/** The bank whose card numbers start with one of its bins. */
	JsonObject bankOf(String cardNum) {
		String num = cardNum.replace(" ", "");
		if (num.matches("\\d{16,19}")) {
			for (JsonElement b : st.data.getAsJsonArray("banks")) {
				for (JsonElement bin : b.getAsJsonObject().getAsJsonArray("bins")) {
					if (num.startsWith(bin.getAsString())) return b.getAsJsonObject();
				}
			}
		}
		throw new Fail("暂不支持该银行卡");
	}

	String today(JsonObject u, String what) {
		return str(u, "userId") + "/" + what + "/" + LocalDate.now();
	}

	BigDecimal topupLeftToday(JsonObject u) {
		return money(card(u), "day_limit").subtract(daily.getOrDefault(today(u, "topup"), BigDecimal.ZERO));
	}

	int withdrawalsLeftToday(JsonObject u) {
		return WITHDRAWALS_A_DAY - daily.getOrDefault(today(u, "enchashment"), BigDecimal.ZERO).intValue();
	}

	/** A topup is at least 100 and within the card's single and the day's remaining limit. */
	void checkTopup(JsonObject u, BigDecimal amount) {
		if (amount.compareTo(MIN_TOPUP) < 0) throw new Fail("充值金额不低于100元");
		if (amount.compareTo(money(card(u), "single_limit")) > 0) throw new Fail("充值金额不可大于单笔限额");
		if (amount.compareTo(topupLeftToday(u)) > 0) throw new Fail("充值金额超出今日剩余限额");
	}

	void topup(JsonObject u, BigDecimal amount) {
		u.addProperty("account_money", fmt(money(u, "account_money").add(amount)));
		daily.merge(today(u, "topup"), amount, BigDecimal::add);
		RecordsApi.flow(st, u, 4, "充值", "（" + str(card(u), "bank_name") + "）", amount);
	}

	/** Binds the user's card of that bank. */
	void bind(JsonObject u, JsonObject bank, String bankNum, String phone) {
		JsonObject card = new JsonObject();
		card.addProperty("bank_id", str(bank, "bank_id"));
		card.addProperty("bank_code", str(bank, "bank_code"));
		card.addProperty("bank_name", str(bank, "bank_name"));
		card.addProperty("bank_num", bankNum);
		card.addProperty("name", str(u, "real_name"));
		card.addProperty("phone", phone);
		card.addProperty("single_limit", str(bank, "single_limit"));
		card.addProperty("day_limit", str(bank, "day_limit"));
		u.add("user_bank", card);
	}

	/**
	 * A withdrawal costs the amount and the fee (none with a withdrawal coupon), within the balance,
	 * the single limit and the day's count. Returns the fee.
	 */
	BigDecimal checkWithdrawal(JsonObject u, BigDecimal amount, String useCoupon) {
		card(u);
		boolean coupon = "1".equals(useCoupon);
		if (coupon && money(u, "withdraw_coupons").signum() <= 0) throw new Fail("没有可用的提现券");
		BigDecimal fee = coupon ? BigDecimal.ZERO : FEE;
		if (amount.signum() <= 0) throw new Fail("请输入取现金额");
		if (amount.add(fee).compareTo(money(u, "account_money")) > 0) throw new Fail("输入金额超出可取现金额");
		if (amount.compareTo(WITHDRAW_LIMIT) > 0) throw new Fail("超出单笔取现限额");
		if (withdrawalsLeftToday(u) <= 0) throw new Fail("今日取现次数已用完");
		return fee;
	}

	/** Takes the amount and the fee from the balance (a fee of 0 spends a withdrawal coupon). */
	void withdraw(JsonObject u, BigDecimal amount, BigDecimal fee) {
		if (fee.signum() == 0) u.addProperty("withdraw_coupons", String.valueOf(Integer.parseInt(str(u, "withdraw_coupons")) - 1));
		u.addProperty("account_money", fmt(money(u, "account_money").subtract(amount)));
		RecordsApi.flow(st, u, 5, "取现", "（" + str(card(u), "bank_name") + "）", amount.negate());
		if (fee.signum() > 0) {
			u.addProperty("account_money", fmt(money(u, "account_money").subtract(fee)));
			RecordsApi.flow(st, u, 10, "取现手续费", "", fee.negate());
		}
		daily.merge(today(u, "enchashment"), BigDecimal.ONE, BigDecimal::add);
	}

	Map<String, Object> enchashmentBalance(JsonObject u) {
		int left = withdrawalsLeftToday(u);
		return map("enchashmentBalance", fmt(money(u, "account_money").subtract(FEE).max(BigDecimal.ZERO)),
				"couponNum", str(u, "withdraw_coupons").isEmpty() ? "0" : str(u, "withdraw_coupons"),
				"Withdrawal_fee", fmt(FEE), "single_limit", fmt(WITHDRAW_LIMIT), "total_limit", String.valueOf(left),
				"limit_text", "单笔限额" + wan(WITHDRAW_LIMIT) + "，今日还可取现" + left + "笔");
	}

	/**
	 * The depository's page for a user's migration (op=migrate: the old account's money moves into
	 * the balance) or withdrawal of it (op=cash: it goes to the bank card): it completes or cancels
	 * by opening the return address with a serial number of its own.
	 */
	String depositoryPage(String op, JsonObject u) {
		if (u == null || money(u, "unmig_amount").signum() <= 0 || !op.matches("migrate|cash")) {
			return page("汇付天下", "<p>无待办理的业务</p>");
		}
		JsonObject k = new JsonObject();
		k.addProperty("userId", str(u, "userId"));
		k.addProperty("step", op);
		String sn = UUID.randomUUID().toString().replace("-", "");
		keys.put(sn, k);
		String back = st.host + "/huifu/return?sn=" + sn + "&state=";
		return page("汇付天下", "<p>" + ("migrate".equals(op) ? "资金迁移" : "取现") + "：" + fmt(money(u, "unmig_amount")) + " 元</p>"
				+ "<p><a href=\"" + back + "success\">确认</a></p><p><a href=\"" + back + "fail\">取消</a></p>");
	}

	/** The return address: a success with a serial number the page handed out applies its operation. */
	String depositoryReturn(boolean success, JsonObject k) {
		JsonObject u = k == null ? null : st.user("userId", str(k, "userId"));
		if (!success || u == null) {
			return page("汇付天下", "<p>已取消</p>");
		}
		if ("migrate".equals(str(k, "step"))) {
			u.addProperty("account_money", fmt(money(u, "account_money").add(money(u, "unmig_amount"))));
		} else {
			u.addProperty("mig_expired", "0");
		}
		u.addProperty("unmig_amount", "0");
		u.addProperty("mig_time", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
		return page("汇付天下", "<p>办理成功</p>");
	}

	/**
	 * Hands out the depository's page for an operation of the H screens (what it says, the fields it
	 * asks for) as HuifuEntity: its address and its order number (the serial number). A success
	 * return does done with the page's fields.
	 */
	Map<String, Object> operation(String what, Consumer<ApiServer.Call> done, String... fields) {
		String sn = UUID.randomUUID().toString().replace("-", "");
		operations.put(sn, new Operation(what, fields, done));
		return map("hf_url", st.host + "/huifu/page?sn=" + sn, "hf_ord_id", sn);
	}

	/** The operation's page: a form that returns to the app's return address with its fields and state. */
	String operationPage(String sn) {
		Operation op = operations.get(sn);
		StringBuilder form = new StringBuilder("<form action=\"" + st.host + "/huifu/return\"><p>" + op.what()
				+ "</p><input type=\"hidden\" name=\"sn\" value=\"" + sn + "\">");
		for (String f : op.fields()) {
			form.append("<p>").append(f).append(" <input name=\"").append(f).append("\"></p>");
		}
		return page("汇付天下", form + "<button name=\"state\" value=\"success\">确认</button>"
				+ "<button name=\"state\" value=\"fail\">取消</button></form>");
	}

	String operationReturn(ApiServer.Call c) {
		Operation op = operations.remove(c.p("sn"));
		if (!"success".equals(c.p("state"))) return page("汇付天下", "<p>已取消</p>");
		try {
			op.done().accept(c);
		} catch (Fail f) {
			return page("汇付天下", "<p>办理失败：" + f.getMessage() + "</p>");
		}
		return page("汇付天下", "<p>办理成功</p>");
	}

	record Operation(String what, String[] fields, Consumer<ApiServer.Call> done) {
	}

	static String page(String title, String body) {
		return "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
	}

	static JsonObject bink(JsonObject bank) {
		JsonObject b = new JsonObject();
		b.addProperty("bankId", str(bank, "bank_id"));
		b.addProperty("bankName", str(bank, "bank_name"));
		b.addProperty("bankLimit", "单笔限额" + wan(money(bank, "single_limit")) + "，单日限额" + wan(money(bank, "day_limit")));
		return b;
	}

	/** An amount of money the app sent; anything else is an error. */
	static BigDecimal amount(String text) {
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			throw new Fail("请输入正确的金额");
		}
	}

	/** 50000 → "5万元", 800 → "800元". */
	static String wan(BigDecimal m) {
		return m.compareTo(new BigDecimal("10000")) >= 0
				? m.divide(new BigDecimal("10000")).stripTrailingZeros().toPlainString() + "万元"
				: m.stripTrailingZeros().toPlainString() + "元";
	}

	/** An 18-character ID card number with its check character. */
	static boolean validIdcard(String id) {
		if (!id.matches("\\d{17}[\\dXx]")) return false;
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11);
	}

	/** A trade password of 8 to 20 characters. */
	static String validTradePwd(String pwd) {
		if (pwd.length() < 8 || pwd.length() > 20) throw new Fail("密码为8-20位，数字、字母或符号至少包含2种");
		return pwd;
	}
}
