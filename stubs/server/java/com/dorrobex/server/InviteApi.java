package com.dorrobex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.Map;

import static com.dorrobex.server.ApiServer.map;
import static com.dorrobex.server.PointsApi.array;
import static com.dorrobex.server.PointsApi.page;
import static com.dorrobex.server.State.fmt;
import static com.dorrobex.server.State.money;
import static com.dorrobex.server.State.str;

/**
 * Invite area: the user's invite code (its own, else its phone number), the users who registered
 * with it (SignInApi keeps the code given at registration as invitedBy), the invite rewards, and
 * the partner rebate: its page, its commissions and the join page's form, which makes the user a
 * partner of the first grade.
 */
class InviteApi {

	static void register(ApiServer s, JsonObject points) {
		State st = s.state;
		s.api("/api/inviteInfo", c -> {
			JsonObject u = c.user();
			return map("invite_code", inviteCode(u), "invite_num", String.valueOf(invitees(st, u).size()),
					"bonus_sum", fmt(sum(array(u, "invite_rewards"), "amount", null)), "rule_link", st.host + "/wechat/invite/rule",
					"img", st.host + "/img/invite.png", "invite_link", inviteLink(st, u), "is_pilot", "0",
					"img_rule_link", st.host + "/wechat/invite/poster");
		});
		s.api("/api/inviteRecordList", c -> {
			JsonArray records = new JsonArray();
			for (JsonElement e : invitees(st, c.user())) {
				JsonObject friend = e.getAsJsonObject();
				JsonObject r = new JsonObject();
				String phone = str(friend, "cell_phone");
				r.addProperty("mobile", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
				r.addProperty("tm", str(friend, "regTime"));
				r.addProperty("realnamed", str(friend, "idcard").isEmpty() ? "未实名" : "已实名");
				r.addProperty("invested", "1".equals(str(friend, "is_invest")) ? "已投资" : "未投资");
				records.add(r);
			}
			return page(records, c.p("index"));
		});
		s.api("/api/inviteRewardList", c -> {
			JsonArray rewards = array(c.user(), "invite_rewards");
			Map<String, Object> ret = page(rewards, c.p("page"));
			ret.put("daishou", fmt(sum(rewards, "amount", false)));
			ret.put("paid", fmt(sum(rewards, "amount", true)));
			return ret;
		});
		s.api("/api/partnerPage", c -> {
			JsonObject u = c.user();
			String joinUrl = st.host + "/wechat/partner/join";
			if (!u.has("partner")) {
				return map("join_status", "0", "join_url", joinUrl);
			}
			JsonObject partner = u.getAsJsonObject("partner");
			JsonArray commissions = array(u, "commissions");
			BigDecimal inInvest = BigDecimal.ZERO;
			for (JsonElement friend : invitees(st, u)) {
				inInvest = inInvest.add(money(friend.getAsJsonObject(), "in_invest"));
			}
			String yesterday = LocalDate.now().minusDays(1).toString();
			String lastMonth = YearMonth.now().minusMonths(1).toString();
			BigDecimal day = BigDecimal.ZERO;
			BigDecimal month = BigDecimal.ZERO;
			BigDecimal waiting = BigDecimal.ZERO;
			for (JsonElement e : commissions) {
				JsonObject m = e.getAsJsonObject();
				day = str(m, "add_time").equals(yesterday) ? day.add(money(m, "day_commssion")) : day;
				month = str(m, "add_time").startsWith(lastMonth) ? month.add(money(m, "day_commssion")) : month;
				waiting = "待发放".equals(str(m, "status")) ? waiting.add(money(m, "day_commssion")) : waiting;
			}
			return map("join_status", "1", "join_url", joinUrl, "expandUrl", inviteLink(st, u), "grade", str(partner, "grade"),
					"grade_rate", str(partner, "grade_rate"), "grade_desc", str(partner, "grade_desc"),
					"invite_num", String.valueOf(invitees(st, u).size()), "in_invest", inInvest.setScale(0, RoundingMode.DOWN).toPlainString(),
					"day_commssion", fmt(day), "mouth_commssion", fmt(month), "daishou_commssion", fmt(waiting),
					"total_commssion", fmt(sum(commissions, "day_commssion", null)));
		});
		s.api("/api/commissionDetail", c -> page(array(c.user(), "commissions"), c.p("page")));
		// The join page's form posts the token its address carries.
		s.api("/wechat/partner/join", c -> {
			JsonObject u = st.user("token", c.p("token"));
			if (u == null) throw new ApiServer.Fail(10001, "登录已过期，请重新登录");
			u.add("partner", points.getAsJsonObject("partner_grade").deepCopy());
			return null;
		});
	}

	static String inviteCode(JsonObject u) {
		return str(u, "invite_code").isEmpty() ? str(u, "cell_phone") : str(u, "invite_code");
	}

	static String inviteLink(State st, JsonObject u) {
		return st.host + "/wechat/invite/register?code=" + inviteCode(u);
	}

	/** The users who registered with u's invite code. */
	static JsonArray invitees(State st, JsonObject u) {
		JsonArray friends = new JsonArray();
		for (JsonElement e : st.users) {
			if (!inviteCode(u).isEmpty() && inviteCode(u).equals(str(e.getAsJsonObject(), "invitedBy"))) {
				friends.add(e);
			}
		}
		return friends;
	}

	/** The sum of field over the items whose "paid" is paid, or over all when paid is null. */
	static BigDecimal sum(JsonArray items, String field, Boolean paid) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject();
			if (paid == null || paid == (item.has("paid") && item.get("paid").getAsBoolean())) {
				sum = sum.add(money(item, field));
			}
		}
		return sum;
	}
}
