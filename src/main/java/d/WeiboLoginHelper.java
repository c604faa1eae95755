/*
 * Signs a user in with Sina Weibo OAuth and passes the token, with the caller's
 * OtherLoginListener, to ThirdPartyLoginHelper.loginWithData. A "weibo" token already saved under
 * "AuthData" in SpUtil is reused. Otherwise authorize starts the OAuth flow, and AuthListener
 * saves the new token before logging in, keeping any stored "qq" entry. Static helpers parse HTTP
 * dates, build a Volley Cache.Entry from response headers and read the charset from Content-Type.
 */
package d;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.bmob.v3.listener.OtherLoginListener;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import g.LogUtils;
import g.NetworkUtils;
import g.SpUtil;

import c.ThirdPartyLoginHelper;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博登录辅助类
 * 
 *
 */
public class WeiboLoginHelper  {

	private Context mContext;
	/** 授权信息 */
	private Oauth2AccessToken accessToken;
	/** 应用的 APP_KEY */
	private String appKey;
	/** 授权回调页 */
	private String redirectUrl;
	/** Weibo 授权接口类，提供登陆等功能  */
	private WeiboAuth weiboAuth;
	private SpUtil spUtil;
	private OtherLoginListener listener;
	/**
	 * login needs this constructor, because it creates the SpUtil and stores the listener that
	 * later receives cancel and failure callbacks and is handed to loginWithData.
	 */
	public WeiboLoginHelper(Context mContext, String appKey, String redirectUrl, OtherLoginListener listener) {
		super();
		this.mContext = mContext;
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.listener = listener;
		spUtil = new SpUtil(mContext);
	}
	public void login(){
		// AuthData is one JSON object that may hold both "weibo" and "qq" entries, and only a
		// "weibo" entry skips authorization.
		String loginData = spUtil.getValue("AuthData", "");
		if (TextUtils.isEmpty(loginData)) {
			authorize();
		}else{
			try {
				JSONObject jsonObject = new JSONObject(loginData);
				if (jsonObject.optJSONObject("weibo") != null) {
					loginWithWeibo(jsonObject);
				}else{
					authorize();
				}
			} catch (JSONException e) {
				// A stored value that is not valid JSON is printed, and then neither login nor
				// authorization runs.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Leaves all fields null, so login cannot be used from an instance made this way.
	 */
	public WeiboLoginHelper(){
		
	}

	/**
	 * 微博认证授权回调类。
	 * 授权成功后，将 access_token、expires_in、uid 等信息保存到本地，并用其登录。
	 */
	class AuthListener implements WeiboAuthListener {
		
		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			accessToken = Oauth2AccessToken.parseAccessToken(values);
			// With an invalid token nothing is saved and the listener is not called.
			if (accessToken.isSessionValid()) {
				JSONObject authData = new JSONObject();
				try {
					authData.put("uid", accessToken.getUid());
					authData.put("access_token", accessToken.getToken());
					authData.put("expires_in", accessToken.getExpiresTime());
					String value = spUtil.getValue("AuthData", "");
					// AuthData is rebuilt from scratch, so only an old "qq" entry survives next to
					// the new "weibo" one: {"qq":{a},"weibo":{old}} becomes
					// {"qq":{a},"weibo":{new}}.
					JSONObject jsonObject = new JSONObject();
					if (!TextUtils.isEmpty(value)) {
						JSONObject oldData = new JSONObject(value);
						if (oldData.has("qq")) {
							JSONObject oldqq = oldData.getJSONObject("qq");
							jsonObject.put("qq", oldqq);
						}
					}
					jsonObject.put("weibo", authData);
					spUtil.putValue("AuthData", jsonObject.toString());
					// Passes only the weibo part, the same shape login builds from stored data.
					loginWithWeibo(new JSONObject().put("weibo", authData));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onCancel() {
			if (listener != null) {
				listener.onCancel();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			LogUtils.log("授权错误:"+e.getMessage());
			if (listener != null) {
				// The fixed code 9014 and the SDK message are passed to the listener.
				listener.onFailure(9014, e.getMessage());
			}
		}
	}

	private void authorize(){
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			// Asks for the "email" scope. When offline, only a toast appears and the listener is
			// not told.
			weiboAuth = new WeiboAuth(mContext, appKey, redirectUrl, "email");
			weiboAuth.anthorize(new AuthListener());
		}else{
			Toast.makeText(mContext, "无网络连接...", Toast.LENGTH_SHORT).show();
		}
	}
	private void loginWithWeibo(JSONObject jsonObject) throws JSONException{
		ThirdPartyLoginHelper loginHelper = new ThirdPartyLoginHelper();
		// Re-wraps the data so that only the "weibo" key reaches loginWithData, and any "qq" entry
		// is dropped.
		loginHelper.loginWithData(mContext, new JSONObject().put("weibo", jsonObject.optJSONObject("weibo")),listener);
	}
	/**
	 * A date that cannot be parsed gives 0, which toCacheEntry treats as having no server date.
	 */
	public static long parseHttpDate(String dateString) {
		try {
			return DateUtils.parseDate(dateString).getTime();
		} catch (DateParseException e) {
			return 0L;
		}
	}

	/**
	 * Cache-Control takes precedence over Expires, and a no-cache or no-store token returns null,
	 * so nothing is cached.
	 */
	public static Cache.Entry toCacheEntry(NetworkResponse response) {
		long serverDate = 0;
		long serverExpires = 0;
		long softExpire = 0;
		long finalExpire = 0;
		long maxAge = 0;
		boolean hasCacheControl = false;
		String serverEtag = null;
		String headerValue;

		long now = System.currentTimeMillis();
		Map<String, String> headers = response.headers;

		headerValue = headers.get("Date");
		if (headerValue != null) {
			serverDate = parseHttpDate(headerValue);
		}

		headerValue = headers.get("Cache-Control");
		if (headerValue != null) {
			hasCacheControl = true;
			String[] tokens = headerValue.split(",");
			for (int i = 0; i < tokens.length; i++) {
				String token = tokens[i].trim();
				if (token.equals("no-cache") || token.equals("no-store")) {
					return null;
				} else if (token.startsWith("max-age=")) {
					try {
						// The value is in seconds, and a malformed number leaves maxAge unchanged.
						maxAge = Long.parseLong(token.substring(8));
					} catch (Exception e) {
					}
				} else if (token.equals("must-revalidate")
						|| token.equals("proxy-revalidate")) {
					// Gives a zero lifetime unless a later max-age token in the same header sets
					// it again.
					maxAge = 0;
				}
			}
		}

		headerValue = headers.get("Expires");
		if (headerValue != null) {
			serverExpires = parseHttpDate(headerValue);
		}

		serverEtag = headers.get("ETag");

		if (hasCacheControl) {
			// Example: max-age=60 at now = 1000 ms gives softTtl = ttl = 61000.
			softExpire = now + maxAge * 1000;
			finalExpire = softExpire;
		} else if (serverDate > 0 && serverExpires >= serverDate) {
			// Only the server's Date-to-Expires span is added to local time, so a skewed server
			// clock does not shift expiry. For example, a five-minute span gives now + 300000 ms.
			// If neither branch applies, both expiries stay 0.
			softExpire = now + (serverExpires - serverDate);
			finalExpire = softExpire;
		}
		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = serverEtag;
		entry.ttl = finalExpire;
		entry.softTtl = softExpire;
		entry.serverDate = serverDate;
		entry.responseHeaders = headers;

		return entry;
	}

	/**
	 * The first "charset=" parameter after the media type wins, and the name match is
	 * case-sensitive. For example, "text/html; charset=UTF-8" gives "UTF-8", and a missing header
	 * or parameter falls back to HTTP.DEFAULT_CONTENT_CHARSET.
	 */
	public static String parseCharset(Map<String, String> headers) {
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			String[] params = contentType.split(";");
			for (int i = 1; i < params.length; i++) {
				String[] pair = params[i].trim().split("=");
				if (pair.length == 2) {
					if (pair[0].equals("charset")) {
						return pair[1];
					}
				}
			}
		}

		return HTTP.DEFAULT_CONTENT_CHARSET;
	}
}
