/**
 * Stand-in for the Bmob backend SDK: the base of every backend model. save and update go to the
 * in-process tables of BmobStore; the answer is posted to the main looper.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.io.Serializable;

public class BmobObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectId;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * Stores a copy under a new objectId, which this object also gets just before onSuccess. An
	 * AppUser whose mobilePhone or email is already taken answers onFailure(401, ...).
	 */
	public void save(Context context, final SaveListener listener) {
		final String duplicate;
		final String id;
		synchronized (BmobStore.class) {
			duplicate = BmobStore.uniqueViolation(this);
			id = duplicate == null ? BmobStore.insert(this) : null;
		}
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				if (duplicate != null) {
					listener.onFailure(401, "unique index cannot has duplicate value: " + duplicate);
				} else {
					setObjectId(id);
					listener.onSuccess();
				}
			}
		});
	}

	/** Replaces the stored row with that objectId by a copy of this object; 101 when there is none. */
	public void update(Context context, final String objectId, final UpdateListener listener) {
		final boolean done = BmobStore.replace(this, objectId);
		BmobStore.post(new Runnable() {
			@Override
			public void run() {
				if (done) {
					listener.onSuccess();
				} else {
					listener.onFailure(101, "object not found for " + objectId + ".");
				}
			}
		});
	}
}
