package com.dorrobex.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

import static com.dorrobex.server.ApiServer.map;
import static com.dorrobex.server.State.fmt;
import static com.dorrobex.server.State.money;
import static com.dorrobex.server.State.str;

/** Account area: the user's account (personal data with its points-mall page, and assets) and the fund system's account. */
class AccountApi {

	static void register(ApiServer s) {
		s.api("/api/accountInfo", c -> {
			JsonObject u = c.user();
			JsonObject p = personalData(u);
			p.addProperty("my_interal_url", s.state.host + "/wechat/points/mall?token=" + str(u, "token"));
			return map("personalData", p, "assetInfo", assetInfo(u));
		});
		s.hundsun("/hundsun/accountInfo", c -> fundAccount(c.user()));
	}

	/** The user's own fields without its secrets, with the states that follow from them. */
	static JsonObject personalData(JsonObject u) {
		JsonObject p = u.deepCopy();
		for (String secret : new String[] {"password", "token", "se", "tradePwd"}) {
			p.remove(secret);
		}
		p.addProperty("id_status", str(u, "idcard").isEmpty() ? 0 : 1);
		p.addProperty("phone_status", str(u, "cell_phone").isEmpty() ? 0 : 1);
		p.addProperty("is_bank", u.has("user_bank") ? 1 : 0);
		p.addProperty("tradePwdStatus", str(u, "tradePwd").isEmpty() ? "0" : "1");
		p.addProperty("is_checkin", PointsApi.checkedIn(u, LocalDate.now()) ? "1" : "0");
		return p;
	}

	static Object assetInfo(JsonObject u) {
		BigDecimal balance = money(u, "account_money");
		BigDecimal total = balance.add(money(u, "freeze")).add(money(u, "in_invest"));
		Map<String, Object> info = map("account_money", fmt(balance), "availableWithdrawal", fmt(balance), "freeze", fmt(money(u, "freeze")),
				"in_invest", fmt(money(u, "in_invest")), "total_assets", fmt(total),
				"sum_profit", fmt(money(u, "sum_profit")), "daishou_profit", fmt(money(u, "daishou_profit")));
		for (String key : new String[] {"freeze_withdrawal", "in_invest_tty", "sum_interest", "sum_interest_tty", "receive_award",
				"daishou_interest", "daishou_interest_tty", "daishou_award"}) {
			info.put(key, fmt(money(u, key)));
		}
		return info;
	}

	/** HundsunAccountEntity: the user's fund shares and income. */
	static Object fundAccount(JsonObject u) {
		String shares = fmt(money(u, "fund_share"));
		return map("code", "ETS-5BP0000", "message", "成功", "total_share", shares, "enable_shares", shares,
				"today_income", fmt(money(u, "fund_today_income")), "accum_income", fmt(money(u, "fund_income")),
				"bank_num", u.has("user_bank") ? "1" : "0");
	}
}
