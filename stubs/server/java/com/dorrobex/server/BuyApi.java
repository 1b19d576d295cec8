package com.dorrobex.server;

import com.dorrobex.server.ApiServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Map;

import static com.dorrobex.server.ApiServer.map;
import static com.dorrobex.server.State.fmt;
import static com.dorrobex.server.State.money;
import static com.dorrobex.server.State.str;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Buying area: a product's detail and earnings, the coupons usable for a purchase, buying with the
 * trade password (regular and pre-order products, debt transfers, the experience tender), the risk
 * notice and the share after a purchase. Its seed buy.json adds users, a product, coupons,
 * investments and transfers to the shared arrays of those names, and holds each product's detail
 * fields by investId (also the data's details) and the experience tender (also the data's experience).
 */
class BuyApi {

	static void register(ApiServer s) throws IOException {
		State st = s.state;
		JsonObject seed;
		try (InputStream in = State.class.getResourceAsStream("/buy.json")) {
			seed = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{host}", st.host)).getAsJsonObject();
		}
		for (String name : new String[] {"users", "products", "coupons", "investments", "transfers"}) {
			array(st, name).addAll(seed.getAsJsonArray(name));
		}
		JsonObject details = seed.getAsJsonObject("details");
		st.data.add("details", details);
		JsonObject experience = seed.getAsJsonObject("experience");
		st.data.add("experience", experience);

		s.api("/api/investDetail", c -> detail(st, details, c.p("investId"), c.userOrNull()));
		s.api("/api/calculateEarnings", c -> map("investor_interest", fmt(earnings(detail(st, details, c.p("investId"), null), amount(c.p("money"))))));
		s.api("/api/couponList", c -> page(usable(st, c.user(), detail(st, details, c.p("investId"), null), amount(c.p("money")))));
		s.api("/api/payInvestProjectPassword", c -> {
			JsonObject u = c.user();
			checkTradePwd(u, c.p("password"));
			return map("orderId", str(purchase(st, details, u, c.p("investId"), c.p("money"), c.p("finalCouponId"), true), "orderId"));
		});
		s.api("/api/risktestInfo", c -> {
			JsonObject u = c.user();
			boolean hint = str(u, "risktest_type").isEmpty() && !"1".equals(str(u, "risktest_closed"));
			return map("risktest_hint", hint ? "1" : "0", "risktest_text1", "您尚未进行风险承受能力评测",
					"risktest_text2", "投资前请先完成评测，了解适合您的产品", "risktest_url", st.host + "/wechat/risktest");
		});
		s.api("/api/closeRisktest", c -> {
			c.user().addProperty("risktest_closed", "1");
			return null;
		});
		s.api("/api/share", c -> {
			JsonObject r = find(array(st, "investments"), "orderId", c.p("orderId"));
			if (r == null || !str(r, "userId").equals(str(c.user(), "userId")) || !str(r, "userId").equals(c.p("userId"))) throw new Fail("订单不存在");
			return map("title", "我在示例平台投资了" + str(r, "borrow_name"), "content", "投资" + str(r, "amount") + "元，预计收益" + str(r, "investor_interest") + "元，一起来赚收益吧！",
					"url", st.host + "/wechat/share?orderId=" + str(r, "orderId"));
		});
		// The debt's fields over its product's detail.
		s.api("/api/investTransferDetail", c -> {
			JsonObject t = transfer(st, c.p("investTransferId"));
			JsonObject d = detail(st, details, str(t, "borrow_id"), null);
			t.entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
			d.remove("userId");
			d.addProperty("pay_total", fmt(money(d, "transfer_price").add(money(d, "pay_fee"))));
			return d;
		});
		s.api("/api/payDebtProjectPassword", c -> {
			JsonObject u = c.user();
			checkTradePwd(u, c.p("tradePwd"));
			return map("orderId", str(buyDebt(st, u, c.p("id"), true), "orderId"));
		});
		s.api("/api/experienceInvestDetail", c -> {
			JsonObject u = c.userOrNull();
			JsonObject coupon = u == null ? null : experienceCoupon(st, u, c.p("mCouponId"));
			BigDecimal pra = coupon == null ? BigDecimal.ZERO : money(coupon, "practice_money");
			JsonObject d = experience.deepCopy();
			d.addProperty("pra_id", coupon == null ? "" : str(coupon, "couponId"));
			d.addProperty("pra_money", fmt(pra));
			d.addProperty("pra_interest", fmt(experienceEarnings(experience, pra)));
			return d;
		});
		s.api("/api/payExperienceInvest", c -> {
			JsonObject u = c.user();
			JsonObject coupon = c.p("experienceId").isEmpty() ? null : experienceCoupon(st, u, c.p("experienceId"));
			if (coupon == null) throw new Fail("体验券不可用");
			coupon.addProperty("status", "2");
			coupon.addProperty("status_name", "已使用");
			BigDecimal pra = money(coupon, "practice_money");
			record(st, u, 0, str(experience, "experience_name"), pra, experienceEarnings(experience, pra));
			LocalDate today = LocalDate.now();
			return map("start_day", today.toString(), "end_day", today.plusDays(money(experience, "experience_deadline").longValue()).toString());
		});
	}

	/**
	 * Checks the user's purchase of a product (remaining amount, limits, coupon); with make, makes
	 * it: the user pays (less a red packet), the remaining amount drops, the coupon is used, and the
	 * investment is recorded (with a rate coupon's earnings) and returned. Without make, null.
	 */
	static JsonObject purchase(State st, JsonObject details, JsonObject u, String investId, String money, String couponId, boolean make) {
		JsonObject d = detail(st, details, investId, u);
		BigDecimal amount = amount(money);
		BigDecimal need = money(d, "need");
		BigDecimal min = money(d, "borrow_min");
		BigDecimal max = money(d, "borrow_max");
		if (need.signum() <= 0) throw new Fail("项目已售罄");
		if ("1".equals(str(d, "is_yugou"))) throw new Fail("您已投资过此项目，不可再次投资");
		if (amount.compareTo(min) < 0) throw new Fail("最低投资金额为" + plain(min) + "元");
		if (max.signum() > 0 && amount.compareTo(max) > 0) throw new Fail("单笔投资不能超过" + plain(max) + "元");
		if (amount.compareTo(need) > 0) throw new Fail("投标金额不能大于项目可投金额");
		BigDecimal pay = amount;
		BigDecimal interest = earnings(d, amount);
		JsonObject coupon = null;
		if (!"0".equals(couponId)) {
			coupon = find(usable(st, u, d, amount), "couponId", couponId);
			if (coupon == null) throw new Fail("该优惠券不可用于本次投资");
			// A red packet lowers what is paid; a rate coupon adds its rate's earnings over the term.
			if ("1".equals(str(coupon, "is_deduction"))) pay = pay.subtract(money(coupon, "deduction_money"));
			if ("1".equals(str(coupon, "type")) || "4".equals(str(coupon, "type"))) interest = interest.add(yearly(amount, money(coupon, "interest"), days(d), yearDays(d)));
		}
		if (!make) return null;
		pay(u, pay);
		RecordsApi.flow(st, u, 3, "投资", str(d, "borrow_name"), pay.negate());
		u.addProperty("is_invest", "1");
		find(array(st, "products"), "investId", investId).addProperty("need", fmt(need.subtract(amount)));
		if (coupon != null) {
			coupon.addProperty("status", "2");
			coupon.addProperty("status_name", "已使用");
		}
		if ("1".equals(str(d, "is_tty"))) {
			u.addProperty("in_invest_tty", fmt(money(u, "in_invest_tty").add(amount)));
			return trust(st, u, d, amount, interest);
		}
		u.addProperty("in_invest", fmt(money(u, "in_invest").add(amount)));
		JsonObject r = record(st, u, d.get("investId").getAsInt(), str(d, "borrow_name"), amount, interest);
		r.addProperty("is_yugou_borrow", str(d, "is_yugou_borrow"));
		r.addProperty("coupon_describe", coupon == null ? "" : str(coupon, "name"));
		r.addProperty("y_repayment_date_short", LocalDate.now().plusDays(days(d).longValue()).toString());
		return r;
	}

	/**
	 * Records the user's trust (满斗金) holding of product d, redeemable at any time and held for the
	 * product's year, with the fields the records area's tty_records have, and returns it.
	 */
	static JsonObject trust(State st, JsonObject u, JsonObject d, BigDecimal amount, BigDecimal interest) {
		JsonArray holdings = array(st, "tty_records");
		int id = 30001 + holdings.size();
		LocalDate today = LocalDate.now();
		JsonObject r = new JsonObject();
		r.addProperty("recordId", id);
		r.addProperty("orderId", "HJ" + id);
		r.addProperty("userId", str(u, "userId"));
		r.add("borrow_id", d.get("investId"));
		r.addProperty("borrow_name_cut", str(d, "borrow_name_cut"));
		r.addProperty("borrow_interest_rate_show", str(d, "borrow_interest_rate_show"));
		r.addProperty("fund_capital", fmt(amount));
		r.addProperty("investor_capital", fmt(amount));
		r.addProperty("redeem_capital", "0.00");
		r.addProperty("redeem_interest", "0.00");
		r.addProperty("interest", fmt(interest));
		r.addProperty("add_time", today.toString());
		r.addProperty("y_interest", today.toString());
		r.addProperty("fund_deadline", today.plusDays(yearDays(d)).toString());
		r.addProperty("y_repayment_date", today.plusDays(yearDays(d)).toString());
		r.addProperty("fund_duration", yearDays(d) + "天");
		r.addProperty("repayment_type_name", str(d, "repayment_type_name"));
		r.addProperty("inv_days", "0");
		r.addProperty("pay_date", "T+1工作日");
		r.addProperty("redeem_type_name", "部分赎回");
		r.addProperty("invs_status", "4");
		r.addProperty("is_redeem", "1");
		r.addProperty("status_name", "持有中");
		holdings.add(r);
		return r;
	}

	/**
	 * Checks the user's purchase of a debt on sale; with make, makes it: the buyer pays the price
	 * and the fee, the seller gets the price and its record is transferred, and the buyer's
	 * investment is recorded and returned. Without make, null.
	 */
	static JsonObject buyDebt(State st, JsonObject u, String id, boolean make) {
		JsonObject t = transfer(st, id);
		if (!"2".equals(str(t, "status"))) throw new Fail("该债权已售出");
		if (str(t, "userId").equals(str(u, "userId"))) throw new Fail("不能购买自己转让的债权");
		if (!make) return null;
		BigDecimal price = money(t, "transfer_price");
		pay(u, price.add(money(t, "pay_fee")));
		RecordsApi.flow(st, u, 3, "投资", str(t, "borrow_name_cut"), price.add(money(t, "pay_fee")).negate());
		u.addProperty("in_invest", fmt(money(u, "in_invest").add(price)));
		JsonObject seller = st.user("userId", str(t, "userId"));
		JsonObject sold = find(array(st, "investments"), "recordId", str(t, "recordId"));
		seller.addProperty("account_money", fmt(money(seller, "account_money").add(price)));
		seller.addProperty("in_invest", fmt(money(seller, "in_invest").subtract(money(sold, "amount"))));
		sold.addProperty("status", 3);
		sold.addProperty("status_name", "已转让");
		t.addProperty("status", "1");
		return record(st, u, t.get("borrow_id").getAsInt(), str(t, "borrow_name"), price, money(t, "money").subtract(price));
	}

	/** The shared array of that name in the state's data, made when missing. */
	static JsonArray array(State st, String name) {
		if (!st.data.has(name)) st.data.add(name, new JsonArray());
		return st.data.getAsJsonArray(name);
	}

	/** The first object whose field key reads value, or null. */
	static JsonObject find(JsonArray a, String key, String value) {
		for (JsonElement e : a) {
			if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
		}
		return null;
	}

	/**
	 * InvestDetailEntity: the product as it stands, its detail fields, on sale (borrow_status 2) while
	 * some amount remains, and for a pre-order whether this user has pre-ordered it already.
	 */
	static JsonObject detail(State st, JsonObject details, String investId, JsonObject user) {
		JsonObject p = find(array(st, "products"), "investId", investId);
		if (p == null) throw new Fail("项目不存在");
		JsonObject d = p.deepCopy();
		if (details.has(investId)) {
			details.getAsJsonObject(investId).entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
		}
		d.addProperty("borrow_interest_rate", str(p, "borrow_interest_rate_show"));
		d.addProperty("borrow_status", money(p, "need").signum() > 0 ? 2 : 3);
		boolean invested = user != null && "1".equals(str(d, "is_yugou_borrow")) && array(st, "investments").asList().stream()
				.anyMatch(r -> str(r.getAsJsonObject(), "userId").equals(str(user, "userId")) && str(r.getAsJsonObject(), "borrow_id").equals(investId));
		d.addProperty("is_yugou", invested ? "1" : "0");
		return d;
	}

	/** Earnings of amount over the product's term at its rate (with any award rate), in a year of 360 days (365 for is_tty). */
	static BigDecimal earnings(JsonObject d, BigDecimal amount) {
		return yearly(amount, money(d, "borrow_interest_rate").add(money(d, "add_award")), days(d), yearDays(d));
	}

	/** The term in days: borrow_duration counts days, months of 30 days or years, by duration_type, else by borrow_duration_unit. */
	static BigDecimal days(JsonObject d) {
		BigDecimal duration = money(d, "borrow_duration");
		switch (str(d, "duration_type")) {
		case "m":
			return duration.multiply(BigDecimal.valueOf(30));
		case "y":
			return duration.multiply(BigDecimal.valueOf(yearDays(d)));
		default:
			return MainApi.days(d, "borrow_duration", "borrow_duration_unit");
		}
	}

	static int yearDays(JsonObject d) {
		return "1".equals(str(d, "is_tty")) ? 365 : 360;
	}

	/** amount × rate% × days / yearDays, to the fen. */
	static BigDecimal yearly(BigDecimal amount, BigDecimal rate, BigDecimal days, int yearDays) {
		return amount.multiply(rate).multiply(days).divide(BigDecimal.valueOf(100L * yearDays), 2, RoundingMode.HALF_UP);
	}

	static BigDecimal experienceEarnings(JsonObject experience, BigDecimal amount) {
		return yearly(amount, money(experience, "experience_rate"), money(experience, "experience_deadline"), 365);
	}

	static BigDecimal amount(String money) {
		try {
			return new BigDecimal(money);
		} catch (NumberFormatException e) {
			throw new Fail("请输入投资金额");
		}
	}

	static String plain(BigDecimal m) {
		return m.stripTrailingZeros().toPlainString();
	}

	static void checkTradePwd(JsonObject u, String tradePwd) {
		if (str(u, "tradePwd").isEmpty()) throw new Fail("请先设置交易密码");
		if (!str(u, "tradePwd").equals(tradePwd)) throw new Fail("交易密码错误");
	}

	/** Takes pay from the user's balance; a short balance is an error. */
	static void pay(JsonObject u, BigDecimal pay) {
		BigDecimal balance = money(u, "account_money");
		if (balance.compareTo(pay) < 0) throw new Fail("账户余额不足，请先充值");
		u.addProperty("account_money", fmt(balance.subtract(pay)));
	}

	/**
	 * The user's unused coupons (not experience coupons) that this amount may use on this product:
	 * the product allows coupons (isShowCoupon "1") and the amount is within the coupon's minimum and
	 * maximum (0: no limit).
	 */
	static JsonArray usable(State st, JsonObject u, JsonObject d, BigDecimal amount) {
		JsonArray usable = new JsonArray();
		for (JsonElement e : array(st, "coupons")) {
			JsonObject k = e.getAsJsonObject();
			BigDecimal max = money(k, "maxMoney");
			if (str(k, "userId").equals(str(u, "userId")) && "0".equals(str(k, "status")) && !"3".equals(str(k, "type"))
					&& "1".equals(str(d, "isShowCoupon")) && amount.compareTo(money(k, "minMoney")) >= 0
					&& (max.signum() == 0 || amount.compareTo(max) <= 0)) {
				usable.add(k);
			}
		}
		return usable;
	}

	/** The user's unused experience coupon with this id, or with an empty id the first one; else null. */
	static JsonObject experienceCoupon(State st, JsonObject u, String couponId) {
		for (JsonElement e : array(st, "coupons")) {
			JsonObject k = e.getAsJsonObject();
			if (str(k, "userId").equals(str(u, "userId")) && "3".equals(str(k, "type")) && "0".equals(str(k, "status"))
					&& (couponId.isEmpty() || couponId.equals(str(k, "couponId")))) {
				return k;
			}
		}
		return null;
	}

	static JsonObject transfer(State st, String id) {
		JsonObject t = find(array(st, "transfers"), "investTransferId", id);
		if (t == null) throw new Fail("债权不存在");
		return t;
	}

	static Map<String, Object> page(JsonArray list) {
		return map("list", list, "page", 1, "pageCount", 1, "total", list.size(), "dataCount", list.size());
	}

	/** Records the user's investment (RecordEntity's fields) and returns it. */
	static JsonObject record(State st, JsonObject u, int investId, String name, BigDecimal amount, BigDecimal interest) {
		JsonArray investments = array(st, "investments");
		int id = 10001 + investments.size();
		JsonObject r = new JsonObject();
		r.addProperty("recordId", id);
		r.addProperty("orderId", "HJ" + id);
		r.addProperty("userId", str(u, "userId"));
		r.addProperty("borrow_id", investId);
		r.addProperty("borrow_name", name);
		r.addProperty("amount", fmt(amount));
		r.addProperty("investor_interest", fmt(interest));
		r.addProperty("add_time", LocalDate.now().toString());
		r.addProperty("status", 1);
		r.addProperty("status_name", "持有中");
		investments.add(r);
		return r;
	}
}
