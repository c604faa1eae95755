/**
 * Stand-in for the Bmob backend SDK: a query on one table of BmobStore. Conditions name the
 * model's Java fields; rows come back in insertion order, at most limit of them (default 100).
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.FindListener;

import java.lang.reflect.ParameterizedType;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {

	private final Map<String, Object> equalTo = new LinkedHashMap<String, Object>();
	private final Map<String, String> contains = new LinkedHashMap<String, String>();
	private int limit = 100;

	public BmobQuery<T> addWhereEqualTo(String key, Object value) {
		equalTo.put(key, value);
		return this;
	}

	/** Matches rows whose field is a String containing value. */
	public BmobQuery<T> addWhereContains(String key, String value) {
		contains.put(key, value);
		return this;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	/** The table is the class given as the listener's type argument, e.g. FindListener&lt;Goods&gt;. */
	@SuppressWarnings("unchecked")
	public void findObjects(Context context, final FindListener<T> listener) {
		ParameterizedType type = (ParameterizedType) listener.getClass().getGenericSuperclass();
		Class<T> table = (Class<T>) type.getActualTypeArguments()[0];
		final List<T> found = BmobStore.find(table, equalTo, contains, limit);
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(found);
			}
		});
	}
}
