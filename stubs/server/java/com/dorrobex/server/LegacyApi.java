package com.dorrobex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.Map;

import static com.dorrobex.server.ApiServer.map;
import static com.dorrobex.server.PointsApi.array;
import static com.dorrobex.server.State.fmt;
import static com.dorrobex.server.State.money;
import static com.dorrobex.server.State.str;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The calls only the old screens make: the activity list (an activity whose end date has passed is
 * over), the shake (摇一摇: the user's chances, and a draw from the lucky pan's common prizes as
 * PointsApi spins it) and the invite summary (from the invite area's data). Seeded from
 * legacy.json: its users join the shared users, its investments the data's investments.
 */
class LegacyApi {

	static void register(ApiServer s) throws IOException {
		State st = s.state;
		JsonObject seed = load(st, "/legacy.json");
		st.users.addAll(seed.getAsJsonArray("users"));
		st.data.getAsJsonArray("investments").addAll(seed.getAsJsonArray("investments"));
		JsonObject pan = load(st, "/points.json").getAsJsonObject("pans").getAsJsonObject("1");

		s.api("/api/activityList", c -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : seed.getAsJsonArray("activities")) {
				JsonObject a = e.getAsJsonObject().deepCopy();
				a.addProperty("is_guoqi", LocalDate.parse(str(a, "end_time")).isBefore(LocalDate.now()) ? "1" : "0");
				list.add(a);
			}
			return PointsApi.page(list, c.p("page"));
		});
		s.api("/api/shakeInfo", c -> shake(st, c.user()));
		s.api("/api/shakeLuckyDraw", c -> {
			JsonObject u = c.user();
			Map<String, Object> prize = PointsApi.spin(u, pan, "摇一摇");
			Map<String, Object> shake = shake(st, u);
			shake.putAll(prize);
			// A prize (is_award 1) told as text (shake_type 2).
			shake.putAll(map("is_award", 1, "shake_type", "2", "shakeText", prize.get("shakeTextNew"), "content4", prize.get("shakeTextNew")));
			return shake;
		});
		s.api("/api/myInvite", c -> {
			JsonObject u = c.user();
			JsonArray friends = InviteApi.invitees(st, u);
			int invested = 0;
			for (JsonElement friend : friends) {
				invested += "1".equals(str(friend.getAsJsonObject(), "is_invest")) ? 1 : 0;
			}
			return map("expand_num", InviteApi.inviteCode(u), "expandUrl", InviteApi.inviteLink(st, u),
					"inviteReg_num", String.valueOf(friends.size()), "inviteInvest_num", String.valueOf(invested),
					"areadlyPromotion", fmt(InviteApi.sum(array(u, "invite_rewards"), "amount", null)),
					"timerange", str(seed, "invite_days"), "picUrl", st.host + "/img/invite.png");
		});
	}

	/** ShakeEntity: the user's chances and the link a share sends. */
	private static Map<String, Object> shake(State st, JsonObject u) {
		return map("chancenum", money(u, "chancenum").intValue(), "shareUrl", InviteApi.inviteLink(st, u));
	}

	private static JsonObject load(State st, String file) throws IOException {
		try (InputStream in = State.class.getResourceAsStream(file)) {
			return JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{host}", st.host)).getAsJsonObject();
		}
	}
}
