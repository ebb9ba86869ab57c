/*
 * Stand-in for the health centre's backend, which cannot be had: a small HTTP server on this machine
 * (JDK HttpServer, JSON by Gson). Every request is a form POST carrying an `action`; the reply is
 * {status, code, msg, data}. State lives in memory; content only the real server owns comes from seed.json.
 */
package com.velnotra.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

	/** One request: its form fields (repeated keys kept in order) and the server it reached. */
	public static class Req {
		public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		public StubServer server;

		public String p(String key) {
			List<String> v = params.get(key);
			return v == null || v.isEmpty() ? null : v.get(0);
		}

		public List<String> all(String key) {
			List<String> v = params.get(key);
			return v == null ? new ArrayList<String>() : v;
		}

		public int i(String key, int def) {
			try {
				return Integer.parseInt(p(key).trim());
			} catch (Exception e) {
				return def;
			}
		}
	}

	/** A reply; `data` is turned to JSON by Gson (a String stays a bare string). */
	public static class Reply {
		public int status;
		public String msg;
		public Object data;

		public Reply(int status, String msg, Object data) {
			this.status = status;
			this.msg = msg;
			this.data = data;
		}
	}

	public interface Api {
		Reply call(Req r) throws Exception;
	}

	public static Reply ok(Object data) {
		return new Reply(200, "成功", data);
	}

	public static Reply fail(int status, String msg) {
		return new Reply(status, msg, null);
	}

	public final Gson gson = new Gson();
	public final JsonObject seed;
	public final Store store;
	final Map<String, Api> actions = new HashMap<String, Api>();
	private HttpServer http;

	public StubServer() {
		seed = json("/seed.json");
		store = new Store(this);
	}

	/** A JSON object from a resource of the server's (its seed data files). */
	public static JsonObject json(String resource) {
		InputStream in = StubServer.class.getResourceAsStream(resource);
		return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	public void on(String action, Api api) {
		actions.put(action, api);
	}

	public String baseUrl() {
		return "http://localhost:" + http.getAddress().getPort() + "/";
	}

	public StubServer start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", ex -> {
			byte[] body;
			try {
				Req r = new Req();
				r.server = this;
				parse(ex.getRequestURI().getRawQuery(), r);
				parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r);
				String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
				if (ex.getRequestMethod().equals("GET") && files.containsKey(path)) {
					body = files.get(path);
				} else {
					Api api = actions.get(r.p("action"));
					Reply reply = api == null ? fail(404, "未知请求：" + r.p("action")) : api.call(r);
					JsonObject o = new JsonObject();
					o.addProperty("status", reply.status);
					o.addProperty("code", String.valueOf(reply.status));
					o.addProperty("msg", reply.msg);
					if (reply.data != null)
						o.add("data", gson.toJsonTree(reply.data));
					body = o.toString().getBytes(StandardCharsets.UTF_8);
					System.out.println("[stub server] " + path + " " + r.p("action") + " -> " + reply.status);
				}
				ex.sendResponseHeaders(200, body.length);
			} catch (Exception e) {
				e.printStackTrace();
				body = new byte[0];
				ex.sendResponseHeaders(500, -1);
			}
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** Files the server hands out by GET (uploaded avatars and post pictures), by path. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	private static void parse(String form, Req r) throws Exception {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			r.params.computeIfAbsent(k, x -> new ArrayList<String>()).add(v);
		}
	}

	public static void main(String[] args) throws Exception {
		StubServer s = Server.create().start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("stub server on " + s.baseUrl());
	}
}
