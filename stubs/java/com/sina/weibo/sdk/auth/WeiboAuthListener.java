/** Stand-in for the Sina Weibo SDK: the answer to WeiboAuth.anthorize. */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	/** values holds "uid", "access_token" and "expires_in" (seconds), all Strings. */
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
