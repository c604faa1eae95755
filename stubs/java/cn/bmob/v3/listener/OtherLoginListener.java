/** Stand-in for the Bmob backend SDK: the answer to a third-party (Weibo/QQ) login, on the main looper. */
package cn.bmob.v3.listener;

import org.json.JSONObject;

public abstract class OtherLoginListener {

	/** userAuth is the backend's user: objectId and authData. */
	public abstract void onSuccess(JSONObject userAuth);

	public abstract void onFailure(int code, String msg);

	public abstract void onCancel();
}
