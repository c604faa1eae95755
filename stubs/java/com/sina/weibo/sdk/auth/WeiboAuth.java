/**
 * Stand-in for the Sina Weibo SDK: the OAuth2 authorisation. anthorize completes at once, as if
 * the user accepted, for one fixed Weibo account.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class WeiboAuth {

	/** The stand-in's Weibo account. */
	private static final String UID = "2817650391";
	/** 30 days, in seconds. */
	private static final String EXPIRES_IN = "2592000";

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	/** (sic, the SDK's spelling) Posts onComplete(uid, access_token, expires_in) to the main looper. */
	public void anthorize(final WeiboAuthListener listener) {
		final Bundle values = new Bundle();
		values.putString("uid", UID);
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", EXPIRES_IN);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(values);
			}
		});
	}
}
