/** Stand-in for the Bmob backend SDK's preferences helper: strings in the "bmob_sp" SharedPreferences. */
package g;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

	private final SharedPreferences sp;

	public SpUtil(Context context) {
		sp = context.getSharedPreferences("bmob_sp", Context.MODE_PRIVATE);
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}
