/**
 * Stand-in for the Bmob backend SDK's third-party login helper: the backend's own user table
 * (JSON users with an "authData" object per platform), kept in this process.
 */
package c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.listener.OtherLoginListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginHelper {

	private static final List<JSONObject> USERS = new ArrayList<JSONObject>();
	private static int lastId;

	/**
	 * authInfo holds one entry per platform, e.g. {"weibo":{"uid":..,"access_token":..,
	 * "expires_in":..}}. The user whose stored entry for that platform has the same uid gets the
	 * new auth data; else a new user is created. The listener hears onSuccess(user) on the main
	 * looper.
	 */
	public void loginWithData(Context context, JSONObject authInfo, final OtherLoginListener listener) {
		final JSONObject answer;
		try {
			answer = login(authInfo);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onSuccess(answer);
				}
			});
		}
	}

	/** A copy of the matched or new user. */
	private static synchronized JSONObject login(JSONObject authInfo) throws JSONException {
		Iterator<String> platforms = authInfo.keys();
		while (platforms.hasNext()) {
			String platform = platforms.next();
			JSONObject auth = authInfo.getJSONObject(platform);
			for (JSONObject user : USERS) {
				JSONObject stored = user.getJSONObject("authData").optJSONObject(platform);
				if (stored != null && stored.optString("uid").equals(auth.optString("uid"))) {
					user.getJSONObject("authData").put(platform, new JSONObject(auth.toString()));
					return new JSONObject(user.toString());
				}
			}
		}
		lastId++;
		JSONObject user = new JSONObject();
		user.put("objectId", String.format("tp%08x", lastId));
		user.put("authData", new JSONObject(authInfo.toString()));
		USERS.add(user);
		return new JSONObject(user.toString());
	}
}
