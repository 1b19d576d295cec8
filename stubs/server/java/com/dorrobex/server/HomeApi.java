package com.dorrobex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

import static com.dorrobex.server.ApiServer.map;
import static com.dorrobex.server.State.money;
import static com.dorrobex.server.State.str;

/** Home page: banners, links, the experience tender and the products still on sale (need > 0), from the data file's current state. */
class HomeApi {

	static void register(ApiServer s) {
		ApiServer.Endpoint home = c -> homepage(s.state, c.userOrNull());
		s.api("/api/homepage", home);
		s.api("/api/homepageData", home);
	}

	/** HomepageEntity. The novice product shows to visitors and users who have not invested yet. */
	static Map<String, Object> homepage(State st, JsonObject user) {
		JsonArray onSale = new JsonArray();
		JsonObject tty = null;
		JsonObject novice = null;
		BigDecimal maxRate = BigDecimal.ZERO;
		JsonObject recommend = null;
		for (JsonElement e : st.data.getAsJsonArray("products")) {
			JsonObject p = e.getAsJsonObject();
			maxRate = maxRate.max(money(p, "borrow_interest_rate_show"));
			if (p.get("recommend_type").getAsInt() == 13) {
				recommend = MainApi.onSale(p);
				recommend.add("borrowId", p.get("investId"));
			}
			if (money(p, "need").signum() <= 0) {
				continue;
			}
			if ("1".equals(str(p, "is_tty"))) {
				tty = p;
			} else if (p.get("recommend_type").getAsInt() == 13) {
				novice = p;
			} else {
				onSale.add(p);
			}
		}
		Map<String, Object> home = map("bannerList", st.data.get("banners"), "investList", onSale, "investRecommend_tty", tty,
				"max_interestrate", maxRate.stripTrailingZeros().toPlainString(), "hundsun", st.data.get("hundsun"),
				"hds_prod", st.data.get("hds_prod"), "advertisement", st.data.get("advertisement"));
		// The old home pages' sections: the novice product sold or not, the fund product, the debts on sale.
		JsonObject hds = st.data.getAsJsonObject("hds_prod");
		JsonArray debts = new JsonArray();
		for (JsonElement e : st.data.getAsJsonArray("transfers")) {
			if ("2".equals(str(e.getAsJsonObject(), "status"))) debts.add(e);
		}
		home.putAll(map("investRecommend", recommend, "investTransferList", debts, "hdsProduct", MainApi.employeeProduct(0, "0",
				str(hds, "hds_prod_title"), str(hds, "hds_prod_interestrate"), str(hds, "hds_prod_describe"), str(hds, "hds_prod_detail"))));
		JsonObject experience = st.data.getAsJsonObject("experience");
		home.put("experience", map("experience_title", str(experience, "experience_name"), "experience_interestrate", str(experience, "experience_rate"),
				"experience_interestrate_text", "体验年化收益", "experience_duration", str(experience, "experience_deadline") + "天",
				"experience_detail", str(experience, "rule_link"), "type", "1", "experience_type", "1"));
		if (novice != null && (user == null || !"1".equals(str(user, "is_invest")))) {
			home.put("novice", map("borrowId", novice.get("investId"), "borrow_min", str(novice, "borrow_min"),
					"borrow_duration", str(novice, "borrow_duration"), "novice_interestrate", str(novice, "borrow_interest_rate_show"),
					"novice_describe", str(novice, "borrow_describe")));
		}
		return home;
	}
}
