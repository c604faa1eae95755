/** Stand-in for the Bmob backend SDK: the answer to BmobObject.save, delivered on the main looper. */
package cn.bmob.v3.listener;

public abstract class SaveListener {

	public abstract void onSuccess();

	public abstract void onFailure(int code, String msg);
}
