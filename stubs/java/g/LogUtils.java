/** Stand-in for the Bmob backend SDK's log helper: android.util.Log with the tag "bmob". */
package g;

import android.util.Log;

public class LogUtils {

	public static void log(String msg) {
		Log.i("bmob", msg);
	}
}
