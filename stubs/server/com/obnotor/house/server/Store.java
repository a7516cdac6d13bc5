package com.obnotor.house.server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * The in-memory data of the API stand-in, seeded at start from seed.json: every top-level array
 * of the seed is a table of records (JSON objects with an "id"), "config" is the static
 * configuration. "{base}" in the seed becomes the running base URL, so pictures named
 * "{base}files/x.png" are served by the stand-in. Handlers run one at a time (one server thread),
 * so nothing here locks.
 */
public class Store {

	private static final long CODE_LIFETIME = 10 * 60 * 1000L;

	public final String base;
	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
	private final JSONObject config;
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Long> codeExpiry = new HashMap<String, Long>();
	private final Random random = new Random();

	public Store(String base) {
		this.base = base;
		JSONObject seed = JSON.parseObject(readSeed().replace("{base}", base), Feature.OrderedField);
		JSONObject configuration = new JSONObject(true);
		for (Map.Entry<String, Object> entry : seed.entrySet()) {
			if (entry.getValue() instanceof JSONArray) {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				for (Object row : (JSONArray) entry.getValue()) {
					rows.add((JSONObject) row);
				}
				tables.put(entry.getKey(), rows);
			} else if (entry.getKey().equals("config")) {
				configuration = (JSONObject) entry.getValue();
			}
		}
		config = configuration;
	}

	/** seed.json from the class path, else stubs/server/seed.json of the working directory or of the project the classes were built in. */
	private static String readSeed() {
		try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
			if (in != null) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			Path path = Paths.get("stubs/server/seed.json");
			if (!Files.exists(path)) {
				Path classes = Paths.get(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
				path = classes.getParent().getParent().resolve("stubs/server/seed.json");
			}
			return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException("seed.json of the API stand-in not found", e);
		}
	}

	/** The live list of a table (an empty one is made for a new name). */
	public List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	public JSONObject config() {
		return config;
	}

	public JSONObject find(String table, String id) {
		for (JSONObject row : table(table)) {
			if (id.equals(row.getString("id"))) {
				return row;
			}
		}
		return null;
	}

	/** The rows of a table for a list of ids, in its order, each once; unknown ids are left out. */
	public List<JSONObject> byIds(String table, List<String> ids) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String id : ids) {
			JSONObject row = find(table, id.trim());
			if (row != null && !rows.contains(row)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The rows whose field equals value (as text). */
	public List<JSONObject> where(String table, String field, String value) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (value.equals(row.getString(field))) {
				found.add(row);
			}
		}
		return found;
	}

	public List<JSONObject> inCity(String table, String city) {
		return where(table, "city", city);
	}

	/** Adds a record to a table, giving it the next id when it has none. */
	public JSONObject add(String table, JSONObject record) {
		if (record.getString("id") == null) {
			record.put("id", nextId(table));
		}
		table(table).add(record);
		return record;
	}

	/** One more than the largest numeric id of the table. */
	public String nextId(String table) {
		int max = 0;
		for (JSONObject row : table(table)) {
			max = Math.max(max, number(row.get("id"), 0));
		}
		return String.valueOf(max + 1);
	}

	/** {list, count}: the rows of a 1-based page, and the number of all rows. */
	public static JSONObject page(List<?> rows, int page, int pagesize) {
		if (pagesize < 1) {
			pagesize = 10;
		}
		int from = Math.min(rows.size(), (Math.max(page, 1) - 1) * pagesize);
		int to = Math.min(rows.size(), from + pagesize);
		JSONObject result = new JSONObject(true);
		result.put("list", new ArrayList<Object>(rows.subList(from, to)));
		result.put("count", rows.size());
		return result;
	}

	/** A number read leniently from a JSON value (3, "3", " 3.0 "); fallback when it is none. */
	public static int number(Object value, int fallback) {
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof Boolean) {
			return (Boolean) value ? 1 : 0;
		}
		try {
			return (int) Double.parseDouble(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** "1" when the user has the object (type as in user.addfav) among the favourites, else "0". */
	public String favorite(String userid, String type, String id) {
		for (JSONObject row : table("favorites")) {
			if (row.getString("userid").equals(userid) && row.getString("type").equals(type)
					&& row.getString("id").equals(id)) {
				return "1";
			}
		}
		return "0";
	}

	/** Makes an SMS code for a mobile, keeps it for ten minutes and prints it (no SMS is sent). */
	public String issueCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		codeExpiry.put(mobile, System.currentTimeMillis() + CODE_LIFETIME);
		System.out.println("[API stand-in] SMS code for " + mobile + ": " + code);
		return code;
	}

	/** Whether code is the unexpired code last made for mobile; a right code is used up. */
	public boolean checkCode(String mobile, String code) {
		Long expiry = codeExpiry.get(mobile);
		if (expiry == null || expiry < System.currentTimeMillis() || !code.equals(codes.get(mobile))) {
			return false;
		}
		codes.remove(mobile);
		codeExpiry.remove(mobile);
		return true;
	}

	/** The code last sent to mobile and not yet used (what the SMS would carry), or null. */
	public String sentCode(String mobile) {
		return codes.get(mobile);
	}

	/** Keeps an uploaded file under files/ and answers its URL. */
	public String saveFile(String name, byte[] bytes) {
		files.put(name, bytes);
		return url("files/" + name);
	}

	/** An uploaded file by its name under files/, or null. */
	public byte[] file(String name) {
		return files.get(name);
	}

	public String url(String path) {
		return base + path;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Rows sorted newest first by a "yyyy-MM-dd HH:mm" field; of rows of the same minute, the later in the list (added later) first. */
	public static List<JSONObject> newestFirst(List<JSONObject> rows, final String field) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
		Collections.reverse(sorted);
		Collections.sort(sorted, (a, b) -> String.valueOf(b.getString(field)).compareTo(String.valueOf(a.getString(field))));
		return sorted;
	}
}
