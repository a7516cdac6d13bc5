package com.obnotor.house.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the app's HTTP API server. The app posts to
 * "{base}?method=…&sign=…&city=…[&macheId=…]" one form field "data" holding a JSON object; the
 * answer is always HTTP 200 with {"code":"200","msg":"…","data":…}, or an error code with a msg
 * the app shows. GET "{base}files/NAME" serves uploaded files and, for seed pictures, a small
 * solid-colour PNG (for an .apk name, a small archive). GET "{base}geocoder" stands in for the
 * map service's reverse geocoder (see Geocoder). The pages the app loads into WebViews by a method in
 * the query (tool.GetTrendPic, tool.jsq) are served as HTML (see ToolApi). Handlers live in one class per area (the prefix
 * of the method name), each registering its methods in register(Methods).
 */
public class ApiServer {

	private final Methods methods = new Methods();
	private HttpServer http;
	private ExecutorService executor;
	private volatile Store store;

	public ApiServer() {
		SiteApi.register(methods);
		ToolApi.register(methods);
		UserApi.register(methods);
		BbsApi.register(methods);
		HouseApi.register(methods);
		NewsApi.register(methods);
		CouponApi.register(methods);
		PushApi.register(methods);
		SellApi.register(methods);
		RentApi.register(methods);
		CommunityApi.register(methods);
		ShopApi.register(methods);
		BrokerApi.register(methods);
		EventApi.register(methods);
		UserHostApi.register(methods);
		SearchApi.register(methods);
	}

	/** Starts on 127.0.0.1 and a free port; answers the base URL "http://127.0.0.1:PORT/". */
	public String start() throws IOException {
		return start(0);
	}

	public String start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		store = new Store(base);
		http.createContext("/", this::serve);
		// one thread: the handlers never run at the same time
		executor = Executors.newSingleThreadExecutor(runnable -> {
			Thread thread = new Thread(runnable, "api-stand-in");
			thread.setDaemon(true);
			return thread;
		});
		http.setExecutor(executor);
		http.start();
		return base;
	}

	/** Forgets what users sent: the store as seeded (each test starts from it). */
	public void reset() {
		store = new Store(store.base);
	}

	/** What the stand-in holds now (tests look at it). */
	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	private static void servePage(HttpExchange exchange, String html) throws IOException {
		byte[] page = html.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, page.length);
		exchange.getResponseBody().write(page);
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
			String path = exchange.getRequestURI().getPath();
			int files = path.indexOf("/files/");
			if (files >= 0 && !query.containsKey("method")) {
				serveFile(exchange, path.substring(files + "/files/".length()));
			} else if (path.endsWith("/h5bbs/thread2.html")) {
				servePage(exchange, BbsApi.threadPage(store, query.getOrDefault("tid", ""), query.getOrDefault("uid", "")));
			} else if (path.endsWith("/h5calculator/debx.html")) {
				servePage(exchange, ToolApi.calculatorPage(store, query));
			} else if ("tool.GetTrendPic".equals(query.get("method"))) {
				servePage(exchange, ToolApi.trendPage(store, query));
			} else if ("tool.jsq".equals(query.get("method"))) {
				servePage(exchange, ToolApi.loanPage(store, query));
			} else {
				// the body has no size limit: pictures come as Base64 inside data
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				Map<String, String> form = form(body);
				if (!query.containsKey("method")) {
					// a page of another host the code names (house.<name>.url): the path names the method, the query is its data
					form.put("data", JSON.toJSONString(query));
					query.put("method", path.substring(1).replace(".html", ""));
				}
				String text = path.endsWith("/geocoder") ? Geocoder.locate(store, query.get("location")) : answer(query, form);
				byte[] answer = text.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				exchange.sendResponseHeaders(200, answer.length);
				exchange.getResponseBody().write(answer);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
		} finally {
			exchange.close();
		}
	}

	private String answer(Map<String, String> query, Map<String, String> body) {
		String method = query.containsKey("method") ? query.get("method") : "";
		String dataText = body.containsKey("data") ? body.get("data") : query.get("data");
		JSONObject envelope = new JSONObject(true);
		try {
			JSONObject data = new JSONObject(true);
			if (dataText != null && !dataText.trim().isEmpty()) {
				try {
					data = JSON.parseObject(dataText, Feature.OrderedField);
				} catch (JSONException | ClassCastException e) {
					throw new ApiError("400", "请求数据格式错误");
				}
			}
			Methods.Handler handler = methods.find(method);
			if (handler == null) {
				throw new ApiError("404", "没有这个接口：" + method);
			}
			Object result = handler.handle(new Request(method, query.get("city"), query.get("macheId"), data, store));
			String msg = "操作成功";
			if (result instanceof Reply) {
				msg = ((Reply) result).msg;
				result = ((Reply) result).data;
			}
			envelope.put("code", "200");
			envelope.put("msg", msg);
			envelope.put("data", result == null ? new JSONObject() : result);
		} catch (ApiError e) {
			envelope.put("code", e.code);
			envelope.put("msg", e.getMessage());
			envelope.put("data", new JSONObject());
		} catch (RuntimeException e) {
			e.printStackTrace();
			envelope.put("code", "500");
			envelope.put("msg", "服务器内部错误");
			envelope.put("data", new JSONObject());
		}
		String shown = dataText == null ? "" : dataText.length() > 200 ? dataText.substring(0, 200) + "…" : dataText;
		System.out.println("[API stand-in] " + method + " " + shown + " -> " + envelope.getString("code") + " " + envelope.getString("msg"));
		return JSON.toJSONString(envelope, SerializerFeature.DisableCircularReferenceDetect);
	}

	private void serveFile(HttpExchange exchange, String name) throws IOException {
		byte[] bytes = store.file(name);
		String type = bytes != null && bytes.length > 1 && bytes[1] == 'P' ? "image/png" : "image/jpeg";
		if (bytes == null && name.matches("(?i).*\\.(png|jpe?g|gif)")) {
			bytes = picture(name);
			type = "image/png";
		}
		if (bytes == null && name.endsWith(".apk")) {
			bytes = apk(name);
			type = "application/vnd.android.package-archive";
		}
		if (bytes == null) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	/** A small PNG of one colour, the colour taken from the name. */
	static byte[] picture(String name) throws IOException {
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		int colour = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, colour);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The installer the version check advertises: a small archive naming the file. */
	static byte[] apk(String name) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("assets/release.txt"));
			zip.write(name.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return out.toByteArray();
	}

	/** name=value pairs of a query or url-encoded body. */
	private static Map<String, String> form(String text) {
		Map<String, String> values = new HashMap<String, String>();
		if (text == null) {
			return values;
		}
		for (String pair : text.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				values.put(decode(pair.substring(0, equals)), decode(pair.substring(equals + 1)));
			}
		}
		return values;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (IllegalArgumentException | UnsupportedEncodingException e) {
			return text;
		}
	}

	/** Runs the stand-in alone: on the port given as the argument, else a free one; prints its address. */
	public static void main(String[] args) throws IOException {
		ApiServer server = new ApiServer();
		String base = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("API stand-in at " + base + " (run the app with -Dhouse.api.url=" + base + ")");
	}
}
