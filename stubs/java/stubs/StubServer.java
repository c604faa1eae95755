// Stand-in server: the news API, the weather/geocoding API and the chat robot, which cannot be reached here.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the news API (litchiapi.jstv.com), the weather and geocoding API with its icons
 * (api.map.baidu.com) and the chat robot (www.tuling123.com), which cannot be reached here.
 * One HTTP server on 127.0.0.1:80 answers their URLs from the data files in stubs/data/stubserver/
 * and from the request; stubs/hosts (given as -Djdk.net.hosts.file) points the host names here.
 */
public class StubServer {
	/** A system property, so that a copy of this class in another class loader does not bind again. */
	private static final String STARTED = "stubs.StubServer.started";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	/** Feeds of each column, in data order. */
	private static final Map<Integer, JsonArray> columns = new LinkedHashMap<>();
	/** Every feed by its oid. */
	private static final Map<Integer, JsonObject> feedsById = new HashMap<>();
	/**
	 * Both objects and the two maps are filled by start before the server is bound; after that,
	 * handler threads only read them.
	 */
	private static JsonObject articles;
	private static JsonObject weather;

	/** Starts the server once per JVM; its threads are daemons. */
	public static synchronized void start() {
		// The property is set only at the end of start, so a start that threw before binding
		// leaves it unset and a later call loads and binds again; the maps are refilled under the
		// same keys.
		if (System.getProperty(STARTED) != null) {
			return;
		}
		JsonObject news = load("news.json");
		// Each column object gives its number and its feeds array, and that same array is kept.
		// Every feed is also indexed by oid; a later feed with the same oid replaces the earlier
		// one in feedsById but stays listed in its own column.
		for (JsonElement column : news.getAsJsonArray("columns")) {
			JsonArray feeds = column.getAsJsonObject().getAsJsonArray("feeds");
			columns.put(column.getAsJsonObject().get("column").getAsInt(), feeds);
			for (JsonElement feed : feeds) {
				feedsById.put(feed.getAsJsonObject().get("oid").getAsInt(), feed.getAsJsonObject());
			}
		}
		articles = news.getAsJsonObject("articles");
		weather = load("weather.json");
		try {
			// Backlog 0 lets the system choose its default queue length.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			server.createContext("/", StubServer::handle);
			// Handler threads are daemons too, so neither they nor the dispatcher keep the JVM
			// alive.
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "StubServer");
				t.setDaemon(true);
				return t;
			}));
			// The dispatcher thread takes its daemon flag from the thread that starts the server.
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			// server.start returns once the dispatcher thread is running, so join waits only for
			// that, not for the server to stop.
			starter.join();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty(STARTED, "true");
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			// Routing uses the raw path, so a path written with percent escapes matches no route
			// and no image.
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			// Each JSON route answers HTTP 200 even when its body carries an error status; every
			// other path falls through to the image lookup.
			switch (path) {
				case "/api/GetFeeds":
					json(ex, feeds(q));
					return;
				case "/api/GetTops":
					json(ex, tops(q));
					return;
				case "/api/GetArticle":
					json(ex, article(q.get("id")));
					return;
				case "/telematics/v3/weather":
					json(ex, weather(q.get("location")));
					return;
				case "/telematics/v3/geocoding":
					json(ex, geocoding(q.get("keyWord"), q.get("cityName")));
					return;
				case "/openapi/api":
					json(ex, chat(q.get("info")));
					return;
				default:
					break;
			}
			byte[] png = null;
			if (path.matches("/images/news/\\d{1,9}\\.png")) {
				// Dropping the 13 characters of "/images/news/" and the 4 of ".png" leaves the
				// oid. For example, "/images/news/42.png" gives 42, and 42 % 4 = 2 serves
				// covers/2.png. The 9-digit limit keeps parseInt from overflowing.
				int oid = Integer.parseInt(path.substring(13, path.length() - 4));
				// Only oids of known feeds get a cover, and all of them share the four cover
				// images.
				if (feedsById.containsKey(oid)) {
					png = resource("covers/" + (oid % 4) + ".png");
				}
			} else if (path.matches("/images/weather/(day|night)/\\w+\\.png")) {
				// Dropping "/images/" turns "/images/weather/day/x.png" into resource
				// weather/day/x.png. \w+ admits no dot or slash, so the name stays one file inside
				// that folder.
				png = resource(path.substring(8));
			}
			if (png != null) {
				send(ex, 200, "image/png", png);
			} else {
				// An unknown path, an unknown oid or a missing image file all end here.
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			// The exchange is closed even when a handler throws, for example when URLDecoder meets
			// a malformed % escape.
			ex.close();
		}
	}

	/** Query values decoded as UTF-8; a name without "=" gets "". */
	private static Map<String, String> query(String raw) {
		// With "a=1&b&a=2", b gets "" and the later a wins, giving {a=2, b=}. URLDecoder also
		// turns + into a space.
		Map<String, String> map = new HashMap<>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return map;
	}

	private static JsonObject feeds(Map<String, String> q) {
		// A missing or non-numeric column becomes -1 through toInt, which finds a column only if
		// the data has one numbered -1.
		JsonArray feeds = columns.get(toInt(q.get("column"), -1));
		if (feeds == null) {
			return error("no such column");
		}
		return ok("feeds", page(feeds, q));
	}

	private static JsonObject tops(Map<String, String> q) {
		// Without keywords the search text is "". Every subject contains "", so all feeds of all
		// columns are listed, in column order.
		String keywords = q.containsKey("keywords") ? q.get("keywords") : "";
		JsonArray found = new JsonArray();
		for (JsonArray feeds : columns.values()) {
			for (JsonElement feed : feeds) {
				// contains is a case-sensitive substring test on the feed's data.subject.
				if (data(feed).get("subject").getAsString().contains(keywords)) {
					found.add(feed);
				}
			}
		}
		return ok("feeds", page(found, q));
	}

	/** The pageIndex-th (1-based) slice of PageSize feeds; past the end an empty list. */
	private static JsonArray page(JsonArray all, Map<String, String> q) {
		// With PageSize=10 and pageIndex=3, from is 20 and items 20 to 29 are taken, clipped to
		// the list size. pageIndex 0 gives from -10; the loop starts at 0 but stops at min(0,
		// size), so the page is empty.
		int size = toInt(q.get("PageSize"), 20);
		int from = (toInt(q.get("pageIndex"), 1) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
			page.add(all.get(i));
		}
		return page;
	}

	private static JsonObject article(String id) {
		// The feed is looked up by the id parsed as a number, but the article text by the raw
		// string. So "042" finds feed 42 but not key "42" and gives an error. A null id looks up
		// key "" and becomes -1.
		JsonObject feed = feedsById.get(toInt(id, -1));
		JsonObject text = articles.getAsJsonObject(id == null ? "" : id);
		if (feed == null || text == null) {
			return error("no such article");
		}
		JsonObject data = data(feed);
		JsonObject article = new JsonObject();
		// subject, changed, summary and cover come from the feed's data; subtitle and contents
		// come from the article text.
		article.add("subject", data.get("subject"));
		article.add("changed", data.get("changed"));
		article.add("subtitle", text.get("subtitle"));
		article.add("summary", data.get("summary"));
		article.add("cover", data.get("cover"));
		article.add("contents", text.get("contents"));
		return ok("article", article);
	}

	private static JsonObject weather(String location) {
		// location is tried first as a city name, then as "lng,lat". When neither matches, error
		// -3 is returned with no results.
		JsonObject city = cityByName(location);
		if (city == null) {
			city = nearestCity(location);
		}
		JsonObject answer = new JsonObject();
		if (city == null) {
			answer.addProperty("error", -3);
			answer.addProperty("status", "No result available");
			answer.add("date", weather.get("date"));
			return answer;
		}
		JsonObject result = new JsonObject();
		result.add("currentCity", city.get("currentCity"));
		result.add("pm25", city.get("pm25"));
		result.add("index", city.get("index"));
		result.add("weather_data", city.get("weather_data"));
		JsonArray results = new JsonArray();
		results.add(result);
		answer.addProperty("error", 0);
		answer.addProperty("status", "success");
		answer.add("date", weather.get("date"));
		answer.add("results", results);
		return answer;
	}

	private static JsonObject geocoding(String keyWord, String cityName) {
		// keyWord is tried before cityName.
		JsonObject city = cityByName(keyWord);
		if (city == null) {
			city = cityByName(cityName);
		}
		JsonObject answer = new JsonObject();
		if (city == null) {
			answer.addProperty("status", "Fail");
			answer.addProperty("msg", "未找到该地点");
			return answer;
		}
		JsonObject location = new JsonObject();
		location.add("lng", city.get("lng"));
		location.add("lat", city.get("lat"));
		JsonObject results = new JsonObject();
		results.add("location", location);
		answer.addProperty("status", "Success");
		answer.add("results", results);
		return answer;
	}

	/** The city whose name the place starts with ("南昌" or "南昌市"), else null. */
	private static JsonObject cityByName(String place) {
		if (place == null) {
			return null;
		}
		for (JsonElement city : weather.getAsJsonArray("cities")) {
			// Only the place is trimmed. The first city in data order whose name starts the place
			// wins, so "南昌市" matches the city "南昌".
			if (place.trim().startsWith(city.getAsJsonObject().get("currentCity").getAsString())) {
				return city.getAsJsonObject();
			}
		}
		return null;
	}

	/** The city nearest to "lng,lat", else null when the text is not two numbers. */
	private static JsonObject nearestCity(String lngLat) {
		String[] parts = lngLat == null ? new String[0] : lngLat.split(",");
		if (parts.length != 2) {
			return null;
		}
		double lng;
		double lat;
		try {
			lng = Double.parseDouble(parts[0].trim());
			lat = Double.parseDouble(parts[1].trim());
		} catch (NumberFormatException e) {
			return null;
		}
		JsonObject nearest = null;
		// This is a squared distance on raw degrees, not a distance on the globe. The strict <
		// keeps the earlier city on a tie. " 115.9 , 28.7 " parses because each part is trimmed.
		double best = Double.MAX_VALUE;
		for (JsonElement element : weather.getAsJsonArray("cities")) {
			JsonObject city = element.getAsJsonObject();
			double dx = city.get("lng").getAsDouble() - lng;
			double dy = city.get("lat").getAsDouble() - lat;
			if (dx * dx + dy * dy < best) {
				best = dx * dx + dy * dy;
				nearest = city;
			}
		}
		return nearest;
	}

	private static JsonObject chat(String info) {
		JsonObject answer = new JsonObject();
		// A null, empty or blank message gets code 40002; any other message gets 100000 and a
		// reply built from its trimmed text.
		if (info == null || info.trim().isEmpty()) {
			answer.addProperty("code", 40002);
			answer.addProperty("text", "亲，请说点什么吧");
		} else {
			answer.addProperty("code", 100000);
			answer.addProperty("text", reply(info.trim()));
		}
		return answer;
	}

	/** A reply built from the message, so different messages never get the same text. */
	private static String reply(String info) {
		String quoted = "“" + info + "”";
		Date now = new Date();
		// The checks run in order: weather, time, date, greeting, then the fallback. So a message
		// with both "天气" and "几点" gets the weather answer. Element 0 of weather_data is taken as
		// today.
		if (info.contains("天气")) {
			for (JsonElement element : weather.getAsJsonArray("cities")) {
				JsonObject city = element.getAsJsonObject();
				String name = city.get("currentCity").getAsString();
				if (info.contains(name)) {
					JsonObject today = city.getAsJsonArray("weather_data").get(0).getAsJsonObject();
					return quoted + "：" + name + "今天" + today.get("weather").getAsString() + "，"
							+ today.get("temperature").getAsString() + "，" + today.get("wind").getAsString() + "。";
				}
			}
			return quoted + "：告诉我城市名，比如“南昌天气”，小新帮你查。";
		}
		if (info.contains("几点") || info.contains("时间")) {
			// A new SimpleDateFormat is made on each call, so concurrent handler threads share no
			// formatter.
			return quoted + "？现在是" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(now) + "。";
		}
		if (info.contains("几号") || info.contains("日期") || info.contains("星期")) {
			return quoted + "？今天是" + new SimpleDateFormat("yyyy年M月d日 EEEE", Locale.CHINA).format(now) + "。";
		}
		// Locale.ROOT keeps the lowercasing independent of the default locale, so "Hello there"
		// matches "hello".
		String lower = info.toLowerCase(Locale.ROOT);
		if (info.contains("你好") || info.contains("您好") || info.contains("嗨") || lower.startsWith("hello")) {
			return "你好呀，我是小新！你说的" + quoted + "我收到啦。";
		}
		return quoted + "……小新还在学习中，能再说详细一点吗？";
	}

	/**
	 * Success bodies look like {"status":"ok","paramz":{name: value}}, and error bodies like
	 * {"status":"error","message": text}.
	 */
	private static JsonObject ok(String name, JsonElement value) {
		JsonObject paramz = new JsonObject();
		paramz.add(name, value);
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "ok");
		answer.add("paramz", paramz);
		return answer;
	}

	private static JsonObject error(String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "error");
		answer.addProperty("message", message);
		return answer;
	}

	private static JsonObject data(JsonElement feed) {
		return feed.getAsJsonObject().getAsJsonObject("data");
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null as well as for non-numeric text, so
	 * both give the fallback.
	 */
	private static int toInt(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static void json(HttpExchange ex, JsonObject answer) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// HttpServer takes length 0 to mean a chunked body, so an empty image file goes out
		// chunked and close ends the stream.
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	/** Bytes of stubs/data/stubserver/{name}, or null. */
	private static byte[] resource(String name) throws IOException {
		try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/" + name)) {
			// A missing file gives null here, which handle turns into a 404.
			return in == null ? null : in.readAllBytes();
		}
	}

	private static JsonObject load(String name) {
		// A missing data file gives a null stream, which makes InputStreamReader throw
		// NullPointerException, so start fails before binding.
		try (Reader reader = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/" + name),
				StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
