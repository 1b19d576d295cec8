package com.dorrobex.server;

import com.dorrobex.server.ApiServer.Call;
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
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import static com.dorrobex.server.ApiServer.map;
import static com.dorrobex.server.State.fmt;
import static com.dorrobex.server.State.money;
import static com.dorrobex.server.State.str;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Records and assets: the user's investments (running, paid back, pre-ordered), their transfer,
 * pledge and exchange code, offline and trust (满斗金) records with redemption, fund holdings, fund
 * flows and earnings, the asset calendar, coupons and exchange codes. Seeded from records.json:
 * its users join the shared users, its arrays (each item with its owner's userId) join the data's
 * arrays of the same name.
 */
class RecordsApi {
	private static final int PAGE_SIZE = 10;
	/** The transfer fee: this percent of the price. */
	private static final String FEE_PERCENT = "0.1";
	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	static void register(ApiServer s) throws IOException {
		State st = s.state;
		seed(st);
		s.api("/api/investRecordList", c -> {
			List<JsonObject> rows = investments(st, c, r -> inList(r, num(c, "type")));
			BigDecimal total = BigDecimal.ZERO;
			for (JsonObject r : rows) {
				total = total.add(money(r, "investor_capital"));
			}
			Map<String, Object> ret = page(c, rows);
			ret.put("investMoneyTotal", total);
			return ret;
		});
		s.api("/api/investRecordDetail", c -> investment(st, c, num(c, "tId")));
		s.api("/api/getUserInvestTransfer", c -> {
			List<JsonObject> rows = new ArrayList<>();
			boolean held = num(c, "type") == 1;
			for (JsonObject r : investments(st, c, r -> held ? inList(r, 1) && str(r, "debt_type").matches("[12]") : sold(r))) {
				JsonObject row = r.deepCopy();
				int status = sold(r) ? 3 : "2".equals(str(r, "debt_type")) ? 2 : 1;
				row.addProperty("status", status);
				row.addProperty("status_name", new String[] {"可转让", "转让中", "已转让"}[status - 1]);
				row.addProperty("desc", str(r, "borrow_name_cut"));
				row.addProperty("amount", str(r, status == 3 ? "transfer_price" : "investor_capital"));
				row.addProperty("date", str(r, status == 3 ? "date" : "y_repayment_date_short"));
				rows.add(row);
			}
			return page(c, rows);
		});
		s.api("/api/investTransfer", c -> {
			JsonObject r = transferable(st, c, num(c, "id"), "1");
			return map("recordId", r.get("recordId"), "borrow_id", r.get("borrow_id"), "borrow_name_cut", str(r, "borrow_name_cut"),
					"investor_capital", str(r, "investor_capital"), "max_investor_capital", fmt(maxPrice(r)), "debt_value", str(r, "investor_capital"),
					"max_debt_value", fmt(dueAmount(r)), "limit_days", str(r, "lefttimeStr"), "debt_fee_percent", FEE_PERCENT,
					"min_debt_fee_percent", "6", "max_fee_percent_low", "7", "max_fee_percent_midle", "8",
					"score_available", str(c.user(), "score_available"), "score_percent", "0.01");
		});
		s.api("/api/transferPassword", c -> {
			JsonObject u = c.user();
			JsonObject r = transferable(st, c, num(c, "recordId"), "1");
			BigDecimal price = new BigDecimal(c.p("money"));
			if (price.compareTo(money(r, "investor_capital")) < 0 || price.compareTo(maxPrice(r)) > 0) {
				throw new Fail("转让价格须在" + str(r, "investor_capital") + "-" + fmt(maxPrice(r)) + "之间");
			}
			checkTradePwd(u, c.p("tradePwd"));
			int score = Integer.parseInt(c.p("useScore"));
			if (score > money(u, "score_available").intValue()) throw new Fail("可用积分不足");
			u.addProperty("score_available", String.valueOf(money(u, "score_available").intValue() - score));
			BigDecimal rate = dueAmount(r).subtract(price).multiply(new BigDecimal(36000))
					.divide(price.multiply(money(r, "lefttimeStr")), 2, RoundingMode.HALF_UP);
			r.addProperty("debt_type", "2");
			r.addProperty("debt_status", 2);
			r.addProperty("transfer_price", fmt(price));
			r.addProperty("buyedRate", fmt(rate));
			// The transfer fee, less what the points spent cover (a point is 0.01元).
			BigDecimal fee = price.multiply(new BigDecimal(FEE_PERCENT)).divide(new BigDecimal(100), 2, RoundingMode.HALF_EVEN);
			r.addProperty("pay_fee", fmt(fee.subtract(new BigDecimal(score).movePointLeft(2)).max(BigDecimal.ZERO)));
			JsonObject listing = new JsonObject();
			listing.addProperty("investTransferId", 8400 + st.data.getAsJsonArray("transfers").size() + 1);
			for (String key : new String[] {"recordId", "userId", "borrow_id", "borrow_name_cut", "transfer_price", "buyedRate", "lefttimeStr"}) {
				listing.add(key, r.get(key));
			}
			listing.addProperty("lefttimeStr_unit", "天");
			listing.addProperty("status", 2);
			st.data.getAsJsonArray("transfers").add(listing);
			return null;
		});
		s.api("/api/cancelTransfer", c -> {
			JsonObject r = transferable(st, c, num(c, "recordId"), "2");
			int times = num(r, "cancel_times");
			if (times >= num(r, "cancel_max")) throw new Fail("撤销次数已达上限");
			st.data.getAsJsonArray("transfers").asList().removeIf(e -> r.get("recordId").equals(e.getAsJsonObject().get("recordId")));
			r.addProperty("debt_type", "1");
			r.addProperty("debt_status", 0);
			r.addProperty("cancel_times", String.valueOf(times + 1));
			return null;
		});
		s.api("/api/mortgage", c -> {
			JsonObject r = investment(st, c, num(c, "recordId"));
			if (!"1".equals(str(r, "mortgage_type"))) throw new Fail("该笔投资不可质押");
			r.addProperty("mortgage_type", "2");
			r.addProperty("mortgage_name", "已质押");
			return null;
		});
		s.api("/api/exchangeCode", c -> {
			JsonObject r = investment(st, c, num(c, "recordId"));
			if (!"1".equals(str(r, "is_hgb")) || "1".equals(str(r, "is_exchange"))) throw new Fail("该笔投资没有收益兑换码");
			return map("exchange_code", "HGB" + str(r, "userId") + str(r, "recordId"), "exchange_code_time", str(r, "y_repayment_date_short"));
		});
		s.api("/api/investRecordListForOffline", c -> {
			List<JsonObject> held = mine(st, c, "offline_records", r -> num(r, "status") == 1);
			Map<String, Object> page = page(c, mine(st, c, "offline_records", r -> num(r, "status") == num(c, "type")));
			page.put("balance", fmt(money(c.user(), "account_money")));
			page.put("daishou_capital", fmt(sum(held, "invest_capital")));
			page.put("daishou_interest", fmt(sum(held, "invest_interest")));
			return page;
		});
		s.api("/api/investRecordDetailForOffline", c -> one(mine(st, c, "offline_records", r -> str(r, "invest_id").equals(c.p("investId")))));
		s.api("/api/investRecordListForTty", c -> {
			int type = num(c, "type");
			if (type == 2) return page(c, mine(st, c, "redemptions", r -> true));
			return page(c, mine(st, c, "tty_records", r -> "4".equals(str(r, "invs_status")) == (type == 1)));
		});
		s.api("/api/investRecordDetailForTty", c -> tty(st, c, false));
		s.api("/api/redemptionTtyInfo", c -> tty(st, c, true));
		s.api("/api/redemptionTty", c -> {
			JsonObject u = c.user();
			JsonObject r = tty(st, c, true);
			BigDecimal amount = new BigDecimal(c.p("strMoney"));
			if (amount.signum() <= 0 || amount.compareTo(money(r, "fund_capital")) > 0) throw new Fail("赎回金额须大于0且不超过持有金额");
			checkTradePwd(u, c.p("strTradePwd"));
			BigDecimal interest = amount.multiply(money(r, "borrow_interest_rate_show")).multiply(money(r, "inv_days"))
					.divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
			plus(r, "fund_capital", amount.negate());
			plus(r, "redeem_capital", amount);
			plus(r, "redeem_interest", interest);
			plus(u, "in_invest_tty", amount.negate());
			if (money(r, "fund_capital").signum() == 0) {
				r.addProperty("invs_status", "5");
				r.addProperty("is_redeem", "0");
				r.addProperty("status_name", "已赎回");
				r.addProperty("finish_time", LocalDate.now().toString());
			}
			JsonObject red = new JsonObject();
			for (String key : new String[] {"recordId", "userId", "borrow_name_cut", "inv_days", "pay_date"}) {
				red.add(key, r.get(key));
			}
			red.addProperty("add_time", LocalDate.now().toString());
			red.addProperty("inv_days_text", "持有天数");
			red.addProperty("redeem_capital", fmt(amount));
			red.addProperty("redeem_capital_text", "赎回本金");
			red.addProperty("redeem_interest", fmt(interest));
			red.addProperty("redeem_interest_text", "赎回收益");
			red.addProperty("status", "0");
			red.addProperty("status_name", "已申请");
			st.data.getAsJsonArray("redemptions").add(red);
			return map("redemption_msg", "赎回" + fmt(amount) + "元已申请，预计" + str(r, "pay_date") + "到账");
		});
		s.api("/api/redemptionRecordList", c -> page(c, mine(st, c, "redemptions", r -> str(r, "recordId").equals(c.p("recordId")))));
		s.api("/hundsun/getHoldList", c -> page(c, mine(st, c, "fund_holds", r -> true)));
		s.api("/hundsun/getSubscribeList", c -> page(c, mine(st, c, "fund_subscribes", r -> true)));
		// Fund flows, newest first. Types: 1 all, 2 income, 3 invest, 4 recharge, 5 withdraw, 6 repayment, 7 award, 10 fee.
		s.api("/api/getUserMoneyDetail", c -> {
			List<JsonObject> flows = mine(st, c, "flows", r -> num(c, "type") == 1 || num(r, "type") == num(c, "type"));
			Collections.reverse(flows);
			return page(c, flows);
		});
		// Earnings: 1 all, 2 investment income (flows of type 2), 3 platform awards (flows of type 7).
		s.api("/api/getUserEarningsDetail", c -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject r : mine(st, c, "flows", r -> num(r, "type") == 2 && num(c, "type") != 3 || num(r, "type") == 7 && num(c, "type") != 2)) {
				rows.add(obj("desc", str(r, "descfull").isEmpty() ? str(r, "desc") : str(r, "descfull"), "date", str(r, "dt"), "amount", str(r, "amount")));
			}
			return page(c, rows);
		});
		s.api("/api/assetCalendar", c -> {
			TreeMap<String, List<JsonObject>> months = new TreeMap<>();
			for (JsonObject r : investments(st, c, r -> (inList(r, 1) || inList(r, 4)) && str(r, "y_repayment_date_short").matches("\\d{4}-.*"))) {
				String date = str(r, "y_repayment_date_short");
				months.computeIfAbsent(date.substring(0, 7), k -> new ArrayList<>()).add(
						obj("pname", str(r, "borrow_name_cut"), "current_bx", fmt(money(r, "investor_capital").add(money(r, "investor_interest"))),
								"expire_date", date, "status_name", "待回款"));
			}
			List<Object> monthList = new ArrayList<>();
			BigDecimal total = BigDecimal.ZERO;
			for (Map.Entry<String, List<JsonObject>> m : months.entrySet()) {
				m.getValue().sort((a, b) -> str(a, "expire_date").compareTo(str(b, "expire_date")));
				BigDecimal due = sum(m.getValue(), "current_bx");
				total = total.add(due);
				monthList.add(map("month_time", m.getKey(), "month_daishou", fmt(due), "day_list", m.getValue()));
			}
			return map("month_list", monthList, "total_daishou", fmt(total));
		});
		// type_app 1 vouchers, 2 rate coupons; "3" asks for the experience coupons (type 3).
		s.api("/api/myCouponList", c -> page(c, mine(st, c, "coupons", r -> c.p("type_app").equals(str(r, "3".equals(c.p("type_app")) ? "type" : "type_app")))));
		s.api("/api/exchangeCoupon", c -> {
			JsonObject u = c.user();
			for (JsonElement e : st.data.getAsJsonArray("exchange_codes")) {
				JsonObject code = e.getAsJsonObject();
				if (str(code, "code").equals(c.p("code"))) {
					if (code.has("userId")) throw new Fail("该兑换码已被使用");
					code.add("userId", u.get("userId"));
					JsonObject coupon = code.getAsJsonObject("coupon").deepCopy();
					coupon.addProperty("couponId", "EX" + str(code, "code"));
					coupon.add("userId", u.get("userId"));
					st.data.getAsJsonArray("coupons").add(coupon);
					return null;
				}
			}
			throw new Fail("兑换码不存在");
		});
	}

	/** Adds records.json to the state: its users to the users, each array to the data's array of that name. */
	private static void seed(State st) throws IOException {
		JsonObject seed;
		try (InputStream in = State.class.getResourceAsStream("/records.json")) {
			seed = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{host}", st.host)).getAsJsonObject();
		}
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			JsonArray to = e.getKey().equals("users") ? st.users : st.data.getAsJsonArray(e.getKey());
			if (to == null) {
				st.data.add(e.getKey(), to = new JsonArray());
			}
			to.addAll(e.getValue().getAsJsonArray());
		}
	}

	/** Adds a fund flow of the user (a type of getUserMoneyDetail's) to the flows, after its balance changed by amount. */
	static void flow(State st, JsonObject u, int type, String desc, String descfull, BigDecimal amount) {
		JsonObject f = obj("userId", str(u, "userId"), "desc", desc, "descfull", descfull, "dt", LocalDateTime.now().format(MINUTE),
				"amount", fmt(amount), "balance", fmt(money(u, "account_money")));
		f.addProperty("type", type);
		st.data.getAsJsonArray("flows").add(f);
	}

	/** investRecordList types: 1 running, 2 paid back, 3 pre-ordered (not yet on sale), 4 pre-orders that went on sale. Sold debts are in none. */
	private static boolean inList(JsonObject r, int type) {
		boolean yugou = "1".equals(str(r, "is_yugou_borrow"));
		boolean yugouOpen = yugou && str(r, "borrow_status").matches("1?");
		boolean paid = "7".equals(str(r, "borrow_status"));
		switch (type) {
			case 1: return !yugou && !paid && !sold(r);
			case 2: return !yugou && paid;
			case 3: return yugouOpen;
			default: return yugou && !yugouOpen;
		}
	}

	/** Sold to its buyer (debt_uid), or by the buying area (status 3). */
	private static boolean sold(JsonObject r) {
		return !str(r, "debt_uid").isEmpty() || num(r, "status") == 3;
	}

	/**
	 * The account tab's counts of u by these lists' rules: pre-orders not yet on sale, running
	 * investments that may be offered for transfer, what falls due this month (as in the asset
	 * calendar), the interest of the trust holdings held, and the unused coupons.
	 */
	static Map<String, Object> counts(State st, JsonObject u) {
		List<JsonObject> rows = investments(st, u, r -> true);
		String month = YearMonth.now().toString();
		BigDecimal due = BigDecimal.ZERO;
		for (JsonObject r : rows) {
			if ((inList(r, 1) || inList(r, 4)) && str(r, "y_repayment_date_short").startsWith(month)) {
				due = due.add(money(r, "investor_capital")).add(money(r, "investor_interest"));
			}
		}
		long yugou = rows.stream().filter(r -> inList(r, 3)).count();
		return map("yugou_num", String.valueOf(yugou), "is_yugou", yugou > 0 ? "1" : "0",
				"transable_num", String.valueOf(rows.stream().filter(r -> inList(r, 1) && "1".equals(str(r, "debt_type"))).count()),
				"month_daishou", fmt(due), "daishou_tty", fmt(sum(mine(st, u, "tty_records", r -> "4".equals(str(r, "invs_status"))), "interest")),
				"coupon_count_index", mine(st, u, "coupons", r -> "0".equals(str(r, "status"))).size());
	}

	/** The logged-in user's items of a data array that pass the filter, in their order. */
	private static List<JsonObject> mine(State st, Call c, String array, Predicate<JsonObject> filter) {
		return mine(st, c.user(), array, filter);
	}

	private static List<JsonObject> mine(State st, JsonObject u, String array, Predicate<JsonObject> filter) {
		String userId = str(u, "userId");
		List<JsonObject> items = new ArrayList<>();
		for (JsonElement e : st.data.getAsJsonArray(array)) {
			JsonObject r = e.getAsJsonObject();
			if (userId.equals(str(r, "userId")) && filter.test(r)) {
				items.add(r);
			}
		}
		return items;
	}

	/** The user's investments; a purchase recorded by the buying area gets its product's display fields. */
	private static List<JsonObject> investments(State st, Call c, Predicate<JsonObject> filter) {
		return investments(st, c.user(), filter);
	}

	private static List<JsonObject> investments(State st, JsonObject u, Predicate<JsonObject> filter) {
		List<JsonObject> rows = mine(st, u, "investments", filter);
		for (JsonObject r : rows) {
			for (JsonElement e : st.data.getAsJsonArray("products")) {
				JsonObject p = e.getAsJsonObject();
				for (String key : new String[] {"borrow_name_cut", "borrow_interest_rate_show", "borrow_duration", "borrow_duration_unit"}) {
					if (num(p, "investId") == num(r, "borrow_id") && !r.has(key)) r.add(key, p.get(key));
				}
			}
			if (!r.has("investor_capital")) r.add("investor_capital", r.get("amount"));
		}
		return rows;
	}

	private static JsonObject one(List<JsonObject> found) {
		if (found.isEmpty()) throw new Fail("记录不存在");
		return found.get(0);
	}

	private static JsonObject investment(State st, Call c, int recordId) {
		return one(investments(st, c, r -> num(r, "recordId") == recordId));
	}

	/** A running investment whose debt_type is "1" (may be offered) or "2" (offered). */
	private static JsonObject transferable(State st, Call c, int recordId, String debtType) {
		JsonObject r = investment(st, c, recordId);
		if (!inList(r, 1) || !debtType.equals(str(r, "debt_type"))) throw new Fail("2".equals(debtType) ? "该债权不在转让中" : "该债权不可转让");
		return r;
	}

	/** A trust record; for a redemption it must be held and redeemable. */
	private static JsonObject tty(State st, Call c, boolean toRedeem) {
		JsonObject r = one(mine(st, c, "tty_records", t -> str(t, "recordId").equals(c.p("recordId"))));
		if (toRedeem && !"1".equals(str(r, "is_redeem"))) throw new Fail("该笔投资暂不可赎回");
		return r;
	}

	/** What the debt still pays: the capital and the interest of its remaining days (360-day year). */
	private static BigDecimal dueAmount(JsonObject r) {
		return money(r, "investor_capital").add(money(r, "investor_capital").multiply(money(r, "borrow_interest_rate_show"))
				.multiply(money(r, "lefttimeStr")).divide(new BigDecimal(36000), 2, RoundingMode.HALF_UP));
	}

	/** The highest price at which the buyer still earns the minimum 6% a year. */
	private static BigDecimal maxPrice(JsonObject r) {
		BigDecimal days = money(r, "lefttimeStr");
		return dueAmount(r).multiply(new BigDecimal(36000)).divide(new BigDecimal(36000).add(days.multiply(new BigDecimal(6))), 2, RoundingMode.DOWN);
	}

	private static void checkTradePwd(JsonObject u, String pwd) {
		if (!str(u, "tradePwd").equals(pwd)) throw new Fail("交易密码错误");
	}

	private static void plus(JsonObject o, String key, BigDecimal amount) {
		o.addProperty(key, fmt(money(o, key).add(amount)));
	}

	private static BigDecimal sum(List<JsonObject> rows, String key) {
		BigDecimal total = BigDecimal.ZERO;
		for (JsonObject r : rows) {
			total = total.add(money(r, key));
		}
		return total;
	}

	private static int num(JsonObject o, String key) {
		return str(o, key).isEmpty() ? 0 : Integer.parseInt(str(o, key));
	}

	private static int num(Call c, String field) {
		return Integer.parseInt(c.p(field));
	}

	private static JsonObject obj(String... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.addProperty(pairs[i], pairs[i + 1]);
		}
		return o;
	}

	/** ListResult: the asked page (10 a page, the first when none is asked) of rows, with the page count and the total. */
	private static Map<String, Object> page(Call c, List<JsonObject> rows) {
		return ApiServer.listPage(rows, c.p("page"), PAGE_SIZE);
	}
}
