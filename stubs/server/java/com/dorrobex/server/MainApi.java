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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static com.dorrobex.server.State.fmt;
import static com.dorrobex.server.State.money;
import static com.dorrobex.server.State.str;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Main shell and its tabs: the app's latest version and skins, stored timed-out requests, the
 * account tab's counts, the invest tab's lists (regular products, employee products, debt
 * transfers) and the intimate relationships. Texts, skins and the version come from main.json.
 */
class MainApi {
	static final int PAGE_SIZE = 5;

	static void register(ApiServer s) throws IOException {
		State st = s.state;
		JsonObject seed;
		try (InputStream in = State.class.getResourceAsStream("/main.json")) {
			seed = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{host}", st.host)).getAsJsonObject();
		}
		st.data.add("appUpdate", seed.get("appUpdate"));
		s.api("/api/appUpdate", c -> st.data.get("appUpdate"));
		s.api("/api/appResDownload", c -> seed.get("appRes"));
		s.api("/api/apiTimeout", c -> {
			if (!st.data.has("apiTimeouts")) st.data.add("apiTimeouts", new JsonArray());
			st.data.getAsJsonArray("apiTimeouts").addAll(JsonParser.parseString(c.p("json")).getAsJsonArray());
			return null;
		});
		s.api("/api/accountMoreInfo", c -> accountMoreInfo(st, c.user()));
		s.api("/api/investList", c -> {
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement e : st.data.getAsJsonArray("products")) {
				if (!"1".equals(str(e.getAsJsonObject(), "is_tty"))) list.add(onSale(e.getAsJsonObject()));
			}
			sort(list, c.p("rSort"), p -> money(p, "borrow_interest_rate_show"));
			sort(list, c.p("rTime"), p -> days(p, "borrow_duration", "borrow_duration_unit"));
			return page(list, c.p("page"));
		});
		s.api("/api/getHdsProdList", c -> {
			c.user();
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement e : st.data.getAsJsonArray("products")) {
				JsonObject p = e.getAsJsonObject();
				if ("1".equals(str(p, "is_tty"))) {
					list.add(employeeProduct(p.get("investId").getAsInt(), "1", str(p, "borrow_name"), str(p, "borrow_interest_rate_show"),
							str(p, "borrow_min") + "元起投", st.host + "/wechat/invest/detail?investId=" + p.get("investId")));
				}
			}
			JsonObject hds = st.data.getAsJsonObject("hds_prod");
			list.add(employeeProduct(0, "0", str(hds, "hds_prod_title"), str(hds, "hds_prod_interestrate"), str(hds, "hds_prod_describe"),
					str(hds, "hds_prod_detail")));
			return page(list, "1");
		});
		s.api("/api/investTransferList", c -> {
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement e : st.data.getAsJsonArray("transfers")) {
				list.add(e.getAsJsonObject());
			}
			sort(list, c.p("interestrateSort"), t -> money(t, "buyedRate"));
			sort(list, c.p("durationSort"), t -> days(t, "lefttimeStr", "lefttimeStr_unit"));
			sort(list, c.p("priceSort1"), t -> money(t, "transfer_price"));
			Map<String, Object> ret = page(list, c.p("page"));
			ret.put("succeedCount", list.stream().filter(t -> "1".equals(str(t, "status"))).count());
			return ret;
		});
		s.api("/api/intimateRelationshipList", c -> {
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement e : relations(c.user())) {
				list.add(e.getAsJsonObject());
			}
			Map<String, Object> ret = page(list, c.p("page"));
			ret.put("rule_description", str(seed, "rule_description"));
			ret.put("empty_hint", str(seed, "empty_hint"));
			return ret;
		});
		s.api("/api/addIntimateRelationshipInfo", c -> {
			JsonArray relations = relations(c.user());
			String relationship = str(seed.getAsJsonObject("relations"), c.p("type"));
			if (relationship.isEmpty()) throw new Fail("请选择亲密关系");
			if (relations.size() >= seed.get("maxRelations").getAsInt()) throw new Fail("最多添加五个亲密账号");
			for (JsonElement e : relations) {
				if (c.p("tel").equals(str(e.getAsJsonObject(), "phone"))) throw new Fail("该手机号已添加");
			}
			JsonObject r = new JsonObject();
			r.addProperty("name", c.p("name"));
			r.addProperty("phone", c.p("tel"));
			r.addProperty("relationship", relationship);
			relations.add(r);
			return null;
		});
	}

	/** UserAssetInfo: the account's amounts and the user's counts, its points and its unused coupons. */
	@SuppressWarnings("unchecked")
	static Object accountMoreInfo(State st, JsonObject u) {
		Map<String, Object> info = (Map<String, Object>) AccountApi.assetInfo(u);
		for (String count : new String[] {"chancenum", "day_commssion", "score_available"}) {
			info.put(count, money(u, count).toPlainString());
		}
		info.putAll(RecordsApi.counts(st, u));
		return info;
	}

	/** A product as the lists show it: its state (2 on sale, 3 sold out), how much is sold and its award rate. */
	static JsonObject onSale(JsonObject p) {
		JsonObject o = p.deepCopy();
		BigDecimal total = money(p, "borrow_money");
		boolean open = money(p, "need").signum() > 0;
		o.addProperty("borrow_status", open ? 2 : 3);
		o.addProperty("borrow_status_name_show", open ? "可投资" : "已售罄");
		o.addProperty("add_award", fmt(money(p, "add_award")));
		o.addProperty("progress", total.signum() == 0 ? 100 : total.subtract(money(p, "need")).multiply(BigDecimal.valueOf(100))
				.divide(total, 2, RoundingMode.DOWN).floatValue());
		return o;
	}

	/** An employee product, earning per 10000 yuan a day at its yearly rate. */
	static JsonObject employeeProduct(int investId, String isTty, String name, String rate, String min, String detailUrl) {
		JsonObject o = new JsonObject();
		o.addProperty("investId", investId);
		o.addProperty("is_tty", isTty);
		o.addProperty("name", name);
		o.addProperty("interest_rate", rate + "%");
		o.addProperty("interest_rate_text", "预期年化收益");
		o.addProperty("earnings", fmt(new BigDecimal(rate).multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(365), 2, RoundingMode.HALF_UP)) + "元");
		o.addProperty("earnings_text", "每万元日收益");
		o.addProperty("min", min);
		o.addProperty("detailUrl", detailUrl);
		return o;
	}

	/** Sorts by key: "1" ascending, "2" descending, anything else keeps the order. */
	static void sort(List<JsonObject> list, String order, Function<JsonObject, BigDecimal> key) {
		if ("1".equals(order)) list.sort(Comparator.comparing(key));
		if ("2".equals(order)) list.sort(Comparator.comparing(key).reversed());
	}

	/** A duration in days: months count 30, years 365. */
	static BigDecimal days(JsonObject o, String value, String unit) {
		String u = str(o, unit);
		return money(o, value).multiply(BigDecimal.valueOf(u.equals("个月") ? 30 : u.equals("年") ? 365 : 1));
	}

	/** ListResult: page (from 1) of PAGE_SIZE items. */
	static Map<String, Object> page(List<JsonObject> all, String page) {
		return ApiServer.listPage(all, page, PAGE_SIZE);
	}

	static JsonArray relations(JsonObject u) {
		if (!u.has("intimates")) u.add("intimates", new JsonArray());
		return u.getAsJsonArray("intimates");
	}
}
