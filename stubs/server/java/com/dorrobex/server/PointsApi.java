package com.dorrobex.server;

import com.dorrobex.server.ApiServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import static com.dorrobex.server.ApiServer.map;
import static com.dorrobex.server.State.fmt;
import static com.dorrobex.server.State.money;
import static com.dorrobex.server.State.str;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Points area: check-in (once a day, adds points), the points and their records, and the lucky pan
 * (a spin uses the pan's chances and draws a weighted prize from points.json, which is paid out and
 * recorded). points.json also seeds this area's users, which join the shared users; the invite and
 * message areas register from here with it.
 */
class PointsApi {
	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(ApiServer s) throws IOException {
		State st = s.state;
		JsonObject points;
		try (InputStream in = State.class.getResourceAsStream("/points.json")) {
			points = JsonParser.parseString(new String(in.readAllBytes(), UTF_8).replace("{host}", st.host)).getAsJsonObject();
		}
		st.users.addAll(points.getAsJsonArray("users"));
		int checkinScore = points.get("checkin_score").getAsInt();

		s.api("/api/newCheckin", c -> {
			JsonObject u = c.user();
			checkIn(u, checkinScore);
			JsonArray week = new JsonArray();
			LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
			for (int i = 0; i < 7; i++) {
				LocalDate d = monday.plusDays(i);
				JsonObject day = new JsonObject();
				day.addProperty("week", "一二三四五六日".substring(i, i + 1));
				day.addProperty("day", String.valueOf(d.getDayOfMonth()));
				day.addProperty("is_today", d.equals(LocalDate.now()) ? "1" : "0");
				day.addProperty("is_checkin", checkedIn(u, d) ? "1" : "0");
				week.add(day);
			}
			int streak = 0;
			while (checkedIn(u, LocalDate.now().minusDays(streak))) {
				streak++;
			}
			return map("score", String.valueOf(checkinScore), "hint_text", "已连续签到" + streak + "天", "date_list", week);
		});
		// The find tab's header: the platform link, and for a logged-in user the points and today's check-in.
		s.api("/api/circleConfig", c -> {
			JsonObject u = c.userOrNull();
			return map("hcb", st.data.getAsJsonObject("circleConfig").get("hcb"), "news", points.getAsJsonArray("news"),
					"is_checkin", u != null && checkedIn(u, LocalDate.now()) ? "1" : "0",
					"score", u == null ? null : map("score_available", num(u, "score_available"), "score_if_checkin", String.valueOf(checkinScore)));
		});
		s.api("/api/checkinEveryday", c -> {
			JsonObject u = c.user();
			checkIn(u, checkinScore);
			int sum = 0;
			for (JsonElement r : array(u, "score_records")) {
				if ("每日签到".equals(str(r.getAsJsonObject(), "event"))) {
					sum += Integer.parseInt(str(r.getAsJsonObject(), "score"));
				}
			}
			return map("today_scoreadd", String.valueOf(checkinScore), "sum_scoreadd", String.valueOf(sum),
					"score_available", num(u, "score_available"), "score_sum", num(u, "score_sum"));
		});
		s.api("/api/getMyIntegral", c -> map("score_available", num(c.user(), "score_available"), "score_sum", num(c.user(), "score_sum")));
		s.api("/api/getMyIntegralRewardList", c -> page(newestFirst(array(c.user(), "score_records")), c.p("page")));

		s.api("/api/shakeInfoNew", c -> pan(st, c.user()));
		s.api("/api/shakeLuckyDrawNew", c -> {
			JsonObject u = c.user();
			JsonObject pan = points.getAsJsonObject("pans").getAsJsonObject(c.p("type"));
			if (pan == null) throw new Fail("转盘类型错误");
			Map<String, Object> prize = spin(u, pan, "幸运大转盘");
			Map<String, Object> result = pan(st, u);
			result.putAll(prize);
			return result;
		});
		s.api("/api/luckyDrawList", c -> page(newestFirst(array(c.user(), "draws")), c.p("page")));
		// The points mall: the points of the user whose token its address carries.
		s.page("/wechat/points/mall", c -> {
			JsonObject u = st.user("token", c.p("token"));
			return MoneyApi.page("积分商城", "<p>可用积分：" + (u == null ? "请先登录" : num(u, "score_available")) + "</p>");
		});

		InviteApi.register(s, points);
		MessageApi.register(s, points);
	}

	/**
	 * A spin of pan for u: uses the pan's chances, draws a weighted prize, pays it out and records
	 * it under event. Returns the prize: its award_no, kind (shake_type_new), value and unit.
	 */
	static Map<String, Object> spin(JsonObject u, JsonObject pan, String event) {
		int use = pan.get("use").getAsInt();
		int chances = Integer.parseInt(num(u, "chancenum"));
		if (chances < use) throw new Fail(use > 1 ? "抽奖机会不足" + use + "次" : "抽奖机会已用完");
		u.addProperty("chancenum", String.valueOf(chances - use));

		JsonArray prizes = pan.getAsJsonArray("prizes");
		int total = 0;
		for (JsonElement p : prizes) {
			total += p.getAsJsonObject().get("weight").getAsInt();
		}
		int ticket = RANDOM.nextInt(total);
		JsonObject prize = null;
		for (JsonElement p : prizes) {
			prize = p.getAsJsonObject();
			ticket -= prize.get("weight").getAsInt();
			if (ticket < 0) break;
		}
		String value = str(prize, "value");
		boolean isScore = "score".equals(str(prize, "kind"));
		String unit = isScore ? "积分" : "元现金";
		if (isScore) {
			addScore(u, Integer.parseInt(value), event);
		} else {
			u.addProperty("account_money", fmt(money(u, "account_money").add(new BigDecimal(value))));
		}
		JsonObject record = new JsonObject();
		record.addProperty("shake_type", isScore ? 1 : 2);
		record.addProperty("shake_type_info", event);
		record.addProperty("prinfo", value + unit);
		record.addProperty("awardtime", now());
		array(u, "draws").add(record);
		return map("award_no", str(prize, "award_no"), "shake_type_new", isScore ? "7" : "1",
				"shake_text1", value, "shake_text2", unit, "shakeTextNew", "恭喜您获得" + value + unit);
	}

	/** LuckyPanEntity: the user's chances and the pans' pictures and share link. */
	private static Map<String, Object> pan(State st, JsonObject u) {
		return map("chancenum", num(u, "chancenum"), "expireTips", "0".equals(num(u, "chancenum")) ? "" : "抽奖机会当月有效",
				"picUrl", st.host + "/img/luckypan.png", "picPlusUrl", st.host + "/img/luckypan_super.png",
				"shareUrl", InviteApi.inviteLink(st, u));
	}

	static boolean checkedIn(JsonObject u, LocalDate day) {
		return array(u, "checkins").contains(JsonParser.parseString('"' + day.toString() + '"'));
	}

	/** Today's check-in: once a day, it adds the check-in points. */
	private static void checkIn(JsonObject u, int score) {
		if (checkedIn(u, LocalDate.now())) throw new Fail("今天已经签到过了，明天再来吧");
		array(u, "checkins").add(LocalDate.now().toString());
		addScore(u, score, "每日签到");
	}

	private static void addScore(JsonObject u, int score, String event) {
		u.addProperty("score_available", String.valueOf(Integer.parseInt(num(u, "score_available")) + score));
		u.addProperty("score_sum", String.valueOf(Integer.parseInt(num(u, "score_sum")) + score));
		JsonObject record = new JsonObject();
		record.addProperty("event", event);
		record.addProperty("score", "+" + score);
		record.addProperty("score_time", now());
		array(u, "score_records").add(record);
	}

	/** A count field, "0" when absent. */
	private static String num(JsonObject u, String key) {
		return str(u, key).isEmpty() ? "0" : str(u, key);
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** The user's list under key (records are added at its end), made when absent. */
	static JsonArray array(JsonObject u, String key) {
		if (!u.has(key)) {
			u.add(key, new JsonArray());
		}
		return u.getAsJsonArray(key);
	}

	private static JsonArray newestFirst(JsonArray records) {
		List<JsonElement> list = records.asList();
		JsonArray reversed = new JsonArray();
		for (int i = list.size() - 1; i >= 0; i--) {
			reversed.add(list.get(i));
		}
		return reversed;
	}

	/** ListResponse's ret: page number (from 1; "" is 1) of all, ten to a page. */
	static Map<String, Object> page(JsonArray all, String number) {
		return ApiServer.listPage(all.asList(), number, 10);
	}
}
