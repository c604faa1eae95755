/** Stand-in for the Sina Weibo SDK: the token of an authorisation. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String uid;
	private String token;
	private long expiresTime;

	/**
	 * Reads "uid", "access_token" and "expires_in" (seconds from now, a String) from the bundle. A
	 * missing "expires_in" leaves the expiry time 0, which is not a valid session.
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.uid = values.getString("uid");
		t.token = values.getString("access_token");
		String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		}
		return t;
	}

	/** A token is present and the expiry time lies ahead. */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	/** Absolute expiry time in milliseconds. */
	public long getExpiresTime() {
		return expiresTime;
	}
}
