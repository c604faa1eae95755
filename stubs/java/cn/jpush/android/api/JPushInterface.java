/** Stand-in for the JPush push SDK: the intent extra keys of a pushed message; no push service. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** No-op: there is no push service to report to. */
	public static void onResume(Context context) {
	}

	/** No-op: there is no push service to report to. */
	public static void onPause(Context context) {
	}
}
