/**
 * Stand-in for the Bmob backend SDK: the backend's tables, kept in this process. One table per
 * model class, filled at first use with that class's rows of the seed file /bmob/seed.json
 * (keyed by the full class name). Rows are copied in and out (Java serialization) and matched by the
 * model's Java field names.
 */
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class BmobStore {

	/** The users' table (class simple name) and its fields that must be unique. */
	private static final String USER_CLASS = "AppUser";
	private static final String[] UNIQUE_FIELDS = { "mobilePhone", "email" };

	private static final Map<Class<?>, List<BmobObject>> TABLES = new HashMap<Class<?>, List<BmobObject>>();
	private static JsonObject seed;
	private static int lastId;

	private BmobStore() {
	}

	/** The first unique field value of obj already in its table, or null. */
	static synchronized String uniqueViolation(BmobObject obj) {
		if (!USER_CLASS.equals(obj.getClass().getSimpleName())) {
			return null;
		}
		for (String field : UNIQUE_FIELDS) {
			Object value = fieldValue(obj, field);
			if (value == null || value.toString().length() == 0) {
				continue;
			}
			for (BmobObject row : rows(obj.getClass())) {
				if (value.equals(fieldValue(row, field))) {
					return value.toString();
				}
			}
		}
		return null;
	}

	/** Stores a copy of obj under a new objectId and returns that id. */
	static synchronized String insert(BmobObject obj) {
		BmobObject row = copy(obj);
		row.setObjectId(newId());
		rows(obj.getClass()).add(row);
		return row.getObjectId();
	}

	/** Replaces the row with that objectId by a copy of obj; false when there is no such row. */
	static synchronized boolean replace(BmobObject obj, String objectId) {
		List<BmobObject> rows = rows(obj.getClass());
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).getObjectId().equals(objectId)) {
				BmobObject row = copy(obj);
				row.setObjectId(objectId);
				rows.set(i, row);
				return true;
			}
		}
		return false;
	}

	/** Copies of the first limit rows of table that match every condition. */
	@SuppressWarnings("unchecked")
	static synchronized <T> List<T> find(Class<T> table, Map<String, Object> equalTo,
			Map<String, String> contains, int limit) {
		List<T> found = new ArrayList<T>();
		for (BmobObject row : rows(table)) {
			if (found.size() >= limit) {
				break;
			}
			if (matches(row, equalTo, contains)) {
				found.add((T) copy(row));
			}
		}
		return found;
	}

	static void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	private static boolean matches(Object row, Map<String, Object> equalTo, Map<String, String> contains) {
		for (Map.Entry<String, Object> e : equalTo.entrySet()) {
			if (!same(fieldValue(row, e.getKey()), e.getValue())) {
				return false;
			}
		}
		for (Map.Entry<String, String> e : contains.entrySet()) {
			Object value = fieldValue(row, e.getKey());
			if (!(value instanceof String) || !((String) value).contains(e.getValue())) {
				return false;
			}
		}
		return true;
	}

	/** Numbers compare by value (an int field equals an Integer or Long 1), anything else by equals. */
	private static boolean same(Object a, Object b) {
		if (a instanceof Number && b instanceof Number) {
			return ((Number) a).doubleValue() == ((Number) b).doubleValue();
		}
		return Objects.equals(a, b);
	}

	/** The value of the named non-static, non-transient field of obj's class or a superclass. */
	private static Object fieldValue(Object obj, String name) {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)
						&& (f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
					try {
						f.setAccessible(true);
						return f.get(obj);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		return null;
	}

	private static List<BmobObject> rows(Class<?> table) {
		List<BmobObject> rows = TABLES.get(table);
		if (rows == null) {
			rows = new ArrayList<BmobObject>();
			TABLES.put(table, rows);
			JsonElement seeded = seed().get(table.getName());
			if (seeded != null) {
				Gson gson = new Gson();
				for (JsonElement e : (JsonArray) seeded) {
					BmobObject row = (BmobObject) gson.fromJson(e, table);
					row.setObjectId(newId());
					rows.add(row);
				}
			}
		}
		return rows;
	}

	private static JsonObject seed() {
		if (seed == null) {
			InputStream in = BmobStore.class.getResourceAsStream("/bmob/seed.json");
			try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				seed = JsonParser.parseReader(reader).getAsJsonObject();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return seed;
	}

	private static String newId() {
		lastId++;
		return String.format("bm%08x", lastId);
	}

	@SuppressWarnings("unchecked")
	private static <T> T copy(T obj) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(obj);
			}
			final ClassLoader loader = obj.getClass().getClassLoader();
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException,
						ClassNotFoundException {
					try {
						return Class.forName(desc.getName(), false, loader);
					} catch (ClassNotFoundException e) {
						return super.resolveClass(desc);
					}
				}
			}) {
				return (T) in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
