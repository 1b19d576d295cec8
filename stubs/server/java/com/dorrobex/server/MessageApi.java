package com.dorrobex.server;

import com.dorrobex.server.ApiServer.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.dorrobex.server.ApiServer.map;
import static com.dorrobex.server.PointsApi.array;
import static com.dorrobex.server.PointsApi.page;
import static com.dorrobex.server.State.str;

/**
 * Messages: the user's own messages (status 0 unread, 1 read), read one or all (msgId -1), delete
 * one, and a message's detail, which reads it; and the platform news of points.json.
 */
class MessageApi {

	static void register(ApiServer s, JsonObject points) {
		s.api("/api/messageList", c -> page(array(c.user(), "messages"), c.p("pages")));
		s.api("/api/messageRead", c -> {
			JsonArray messages = array(c.user(), "messages");
			int updated = 0;
			for (JsonElement e : "-1".equals(c.p("msgId")) ? messages : single(message(messages, c.p("msgId")))) {
				if (e.getAsJsonObject().get("status").getAsInt() == 0) {
					e.getAsJsonObject().addProperty("status", 1);
					updated++;
				}
			}
			return map("update_num", updated);
		});
		s.api("/api/messageDel", c -> {
			JsonArray messages = array(c.user(), "messages");
			messages.remove(message(messages, c.p("msgId")));
			return null;
		});
		s.api("/api/messageDetail", c -> {
			JsonObject m = message(array(c.user(), "messages"), c.p("msgId"));
			m.addProperty("status", 1);
			return m;
		});
		s.api("/api/platformMessageList", c -> page(points.getAsJsonArray("news"), c.p("pageNum")));
	}

	private static JsonObject message(JsonArray messages, String msgId) {
		for (JsonElement e : messages) {
			if (str(e.getAsJsonObject(), "msgId").equals(msgId)) {
				return e.getAsJsonObject();
			}
		}
		throw new Fail("消息不存在");
	}

	private static JsonArray single(JsonObject m) {
		JsonArray one = new JsonArray();
		one.add(m);
		return one;
	}
}
