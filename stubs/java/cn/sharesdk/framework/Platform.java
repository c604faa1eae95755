/**
 * Stand-in for the ShareSDK sign-in SDK: a sign-in platform, known by its NAME. showUser
 * authorises at once, as if the user accepted, with one fixed account per platform.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

	/** ShareSDK's action code of showUser. */
	private static final int ACTION_USER_INFOR = 8;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	/** The platform's NAME, e.g. SinaWeibo.NAME. */
	public abstract String getName();

	public boolean isAuthValid() {
		return db.token != null;
	}

	/** Same as isAuthValid: the platform holds an authorisation. */
	public boolean isValid() {
		return isAuthValid();
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** No-op: the stand-in has no SSO client to use or skip. */
	public void SSOSetting(boolean disabled) {
	}

	/**
	 * Authorises (the db gets the account's id and a new token) and posts onComplete with
	 * {"id", "nickname"} to the main looper. account is ignored.
	 */
	public void showUser(String account) {
		db.userId = String.valueOf(1000000000L + (getName().hashCode() & 0x7fffffff) % 1000000000L);
		db.token = UUID.randomUUID().toString().replace("-", "");
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.userId);
		res.put("nickname", getName() + "用户");
		final PlatformActionListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					l.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			});
		}
	}

	/** Drops the authorisation. */
	public void removeAccount() {
		db.userId = null;
		db.token = null;
	}
}
