package com.dorrobex.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Replaces the app's API server (base_host). The app POSTs form fields to /api/<method> and
 * /hundsun/<method>; each answer is computed from the in-memory State and the request, and so are
 * the web pages an area registers for GET (fields from the query). Any other GET gets a plain web
 * page naming its path. Each area's handlers register their paths in their
 * own class, listed once in the constructor.
 */
public class ApiServer {

	/** Computes the payload of an answer, or throws Fail for an error answer. */
	public interface Endpoint {
		Object answer(Call call) throws Exception;
	}

	/** An error answer: its code and its message for the user. */
	public static class Fail extends RuntimeException {
		final int code;

		public Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}

		public Fail(String msg) {
			this(400, msg);
		}
	}

	/** One request: its form fields, its user (from the userid and token headers) and the answer's message. */
	public static class Call {
		public final State state;
		public final String path;
		public String retMsg = "成功";
		private final Map<String, String> form = new HashMap<>();
		private final Headers headers;

		Call(State state, HttpExchange x) throws IOException {
			this.state = state;
			path = x.getRequestURI().getPath();
			headers = x.getRequestHeaders();
			for (String pair : (new String(x.getRequestBody().readAllBytes(), UTF_8) + "&" + x.getRequestURI().getRawQuery()).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
			}
		}

		/** A form field, "" when absent. */
		public String p(String name) {
			return form.getOrDefault(name, "");
		}

		/** The logged-in user, or null. */
		public JsonObject userOrNull() {
			return state.userByToken(headers.getFirst("userid"), headers.getFirst("token"));
		}

		/** The logged-in user; an unknown token answers 10001. */
		public JsonObject user() {
			JsonObject u = userOrNull();
			if (u == null) throw new Fail(10001, "登录已过期，请重新登录");
			return u;
		}
	}

	public final State state;
	private final HttpServer http;
	private final Map<String, Endpoint> routes = new HashMap<>();
	private final Map<String, Map.Entry<String, Endpoint>> gets = new HashMap<>();
	private final Gson gson = new Gson();

	public ApiServer(int port) throws IOException {
		state = new State("http://127.0.0.1:" + port);
		SignInApi.register(this);
		AccountApi.register(this);
		HomeApi.register(this);
		MoneyApi.register(this);
		BuyApi.register(this);
		PointsApi.register(this);
		MainApi.register(this);
		SettingsApi.register(this);
		RecordsApi.register(this);
		LegacyApi.register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
	}

	public static ApiServer start(int port) throws IOException {
		ApiServer server = new ApiServer(port);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18686;
		start(port);
		System.out.println("ApiServer: http://127.0.0.1:" + port);
	}

	/** Answers path as {retCode, retMsg, ret} (the app's HttpResponse and ListResponse). */
	public void api(String path, Endpoint e) {
		routes.put(path, c -> {
			try {
				Object ret = e.answer(c);
				return map("retCode", 200, "retMsg", c.retMsg, "ret", ret);
			} catch (Fail f) {
				return map("retCode", f.code, "retMsg", f.getMessage());
			}
		});
	}

	/** Answers path as {success, code, reason, result} (the app's HundsunResponse). */
	public void hundsun(String path, Endpoint e) {
		routes.put(path, c -> {
			try {
				Object result = e.answer(c);
				return map("success", true, "code", 200, "reason", c.retMsg, "result", result);
			} catch (Fail f) {
				return map("success", false, "code", f.code, "reason", f.getMessage());
			}
		});
	}

	/**
	 * Answers GETs of path (or, for a path ending in "/", of the files in it) with what e computes
	 * from the request: text, or bytes, of the given type.
	 */
	public void get(String path, String type, Endpoint e) {
		gets.put(path, Map.entry(type, e));
	}

	/** Answers GET path with the web page (HTML text) computed from the query's fields. */
	public void page(String path, Endpoint e) {
		get(path, "text/html; charset=utf-8", e);
	}

	/** ListResponse's ret: page number (from 1; "" is 1) of all, size to a page, with the page count and the total. */
	public static Map<String, Object> listPage(List<?> all, String number, int size) {
		int page = number.isEmpty() ? 1 : Integer.parseInt(number);
		int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
		return map("list", all.subList(from, Math.min(all.size(), from + size)), "page", page,
				"pageCount", Math.max(1, (all.size() + size - 1) / size), "total", all.size(), "dataCount", all.size());
	}

	/** A JSON object from name, value, name, value...; null values are left out. */
	public static Map<String, Object> map(Object... pairs) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put((String) pairs[i], pairs[i + 1]);
		}
		return m;
	}

	private void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		Endpoint route = routes.get(path);
		Map.Entry<String, Endpoint> get = gets.getOrDefault(path, gets.get(path.substring(0, path.lastIndexOf('/') + 1)));
		String type = "application/json; charset=utf-8";
		String body;
		byte[] bytes = null;
		int status = 200;
		try {
			if (route != null && "POST".equals(x.getRequestMethod())) {
				body = gson.toJson(route.answer(new Call(state, x)));
			} else if (get != null && "GET".equals(x.getRequestMethod())) {
				type = get.getKey();
				Object out = get.getValue().answer(new Call(state, x));
				bytes = out instanceof byte[] ? (byte[]) out : null;
				body = String.valueOf(out);
			} else if ("GET".equals(x.getRequestMethod())) {
				type = "text/html; charset=utf-8";
				body = "<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1><p>模拟环境页面</p></body></html>";
			} else {
				body = gson.toJson(map("retCode", 404, "retMsg", "模拟环境暂无此接口：" + path));
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e);
		}
		if (bytes == null) bytes = body.getBytes(UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, bytes.length);
		x.getResponseBody().write(bytes);
		x.close();
	}
}
