// Part of a stand-in shop server for tests, NOT the real shop backend.
// Start: ShopServer.start(0) from a test, or `java -cp <test classes>:<fastjson.jar> shopserver.ShopServer [port]` (default 8686).
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP plumbing and routing of the stand-in server.
 * POST /scm/service/PATH (JSON body or multipart/form-data), GET /scm/... pages and images.
 */
public class ShopServer {

	/** One endpoint. */
	interface Handler {
		JSONObject handle(Req r) throws Exception;
	}

	/** One part of a multipart body. */
	static class Part {
		String name;
		String filename;
		byte[] bytes;
	}

	static final String SERVICE = "/scm/service/";

	private final HttpServer http;
	private final ExecutorService pool;
	private final Map<String, Handler> routes = new HashMap<>();
	private final String baseUrl;
	final Db db;
	boolean verbose;

	private ShopServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		db = new Db(baseUrl);
		SysApi.register(this);
		Area.register(this);
		Account.register(this);
		MainPage.register(this);
		Goods.register(this);
		Cart.register(this);
		Orders.register(this);
		Wallet.register(this);
		Show.register(this);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.createContext("/", this::exchange);
		http.start();
	}

	/** Starts the server on 127.0.0.1; port 0 takes any free port. */
	public static ShopServer start(int port) throws IOException {
		return new ShopServer(port);
	}

	/** "http://127.0.0.1:PORT/": put it in place of https://www.shop.example/ and https://files.shop.example/. */
	public String baseUrl() {
		return baseUrl;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8686;
		ShopServer s = start(port);
		s.verbose = true;
		System.out.println("stand-in shop server at " + s.baseUrl());
		Thread.currentThread().join();
	}

	void route(String path, Handler h) {
		routes.put(path, h);
	}

	// ---------- replies ----------

	static JSONObject ok(Object data) {
		JSONObject o = new JSONObject(true);
		o.put("result", "0");
		o.put("data", data == null ? "" : data);
		return o;
	}

	static JSONObject err(String code, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("result", code);
		o.put("data", msg);
		return o;
	}

	/** result "10000": a message the app shows. */
	static JSONObject fail(String msg) {
		return err("10000", msg);
	}

	/** result "2": no or invalid session. */
	static JSONObject login() {
		return err("2", "请先登录");
	}

	// ---------- HTTP ----------

	private void exchange(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if ("POST".equalsIgnoreCase(ex.getRequestMethod()) && path.startsWith(SERVICE)) {
				service(ex, path.substring(SERVICE.length()));
			} else if ("GET".equalsIgnoreCase(ex.getRequestMethod()) && path.startsWith("/scm/")) {
				resource(ex, path);
			} else {
				send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			send(ex, 500, "application/json;charset=UTF-8",
					JSON.toJSONString(err("-1", String.valueOf(t))).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void service(HttpExchange ex, String path) throws Exception {
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		JSONObject params;
		List<Part> files = new ArrayList<>();
		boolean multipart = type != null && type.toLowerCase().contains("multipart/form-data");
		if (multipart) {
			params = new JSONObject(true);
			for (Part part : multipart(body, boundary(type))) {
				if (part.filename == null && "data".equals(part.name)) {
					params = parseJson(new String(part.bytes, StandardCharsets.UTF_8));
				} else if (part.filename != null) {
					files.add(part);
				} else {
					params.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
				}
			}
		} else {
			params = parseJson(new String(body, StandardCharsets.UTF_8));
		}
		Req r = new Req(db, path, params, files);
		JSONObject reply;
		synchronized (db) {
			Handler h = routes.get(path);
			reply = h != null ? h.handle(r) : err("-1", "没有这个接口：" + path);
		}
		if (multipart && !reply.containsKey("msg")) {
			reply.put("msg", reply.get("data") instanceof String ? reply.get("data") : "");
		}
		String text = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
		if (verbose) {
			System.out.println("POST " + path + " " + params.toJSONString() + "\n  -> " + text);
		}
		send(ex, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private void resource(HttpExchange ex, String path) throws IOException {
		String rel = path.substring("/scm/".length());
		Map<String, String> query = query(ex.getRequestURI().getRawQuery());
		if (verbose) {
			System.out.println("GET " + ex.getRequestURI());
		}
		byte[] upload;
		synchronized (db) {
			upload = db.uploads.get(rel);
		}
		if (upload != null) {
			send(ex, 200, "image/jpeg", upload);
		} else if (isImage(rel)) {
			send(ex, 200, "image/png", Png.square(rel));
		} else {
			String html;
			synchronized (db) {
				html = Pages.page(db, rel, query);
			}
			send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static boolean isImage(String rel) {
		String l = rel.toLowerCase();
		return l.startsWith("img/") || l.endsWith(".png") || l.endsWith(".jpg") || l.endsWith(".jpeg")
				|| l.endsWith(".gif");
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static JSONObject parseJson(String text) {
		try {
			JSONObject o = JSON.parseObject(text.trim());
			return o != null ? o : new JSONObject(true);
		} catch (Exception e) {
			return new JSONObject(true);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw == null) {
			return m;
		}
		for (String kv : raw.split("&")) {
			int i = kv.indexOf('=');
			try {
				if (i > 0) {
					m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			} catch (Exception e) {
				// ignore a bad pair
			}
		}
		return m;
	}

	// ---------- multipart ----------

	private static String boundary(String type) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		return m.find() ? m.group(1).trim() : "";
	}

	static List<Part> multipart(byte[] body, String boundary) {
		List<Part> parts = new ArrayList<>();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start = skipCrlf(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			}
			byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
			int headEnd = indexOf(body, crlf2, start);
			if (headEnd >= 0 && headEnd <= end) {
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				Part p = new Part();
				Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(";" + head);
				p.name = n.find() ? n.group(1) : "";
				Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
				p.filename = f.find() ? f.group(1) : null;
				int from = headEnd + 4;
				p.bytes = new byte[Math.max(0, end - from)];
				System.arraycopy(body, from, p.bytes, 0, p.bytes.length);
				parts.add(p);
			}
			pos = next;
		}
		return parts;
	}

	private static int skipCrlf(byte[] b, int i) {
		if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
			return i + 2;
		}
		return i;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
