/** Stand-in for the ShareSDK sign-in SDK: a platform's stored authorisation (user id and token). */
package cn.sharesdk.framework;

public class PlatformDb {

	String userId;
	String token;

	/** The authorised account's id, or null when not authorised. */
	public String getUserId() {
		return userId;
	}
}
