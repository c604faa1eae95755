/**
 * Stand-in for the Bmob backend SDK: the answer to BmobQuery.findObjects, delivered on the main
 * looper. The queried class is this listener's type argument, so callers subclass it.
 */
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {

	public abstract void onSuccess(List<T> list);

	public abstract void onError(int code, String msg);
}
