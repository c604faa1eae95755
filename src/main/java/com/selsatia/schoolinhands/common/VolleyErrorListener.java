package com.selsatia.schoolinhands.common;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

/**
 * Shared error listener for Volley requests: any failure (no connection, server error, an answer
 * that cannot be parsed) is told to the user with a toast.
 */
public class VolleyErrorListener implements Response.ErrorListener {
	private Context context;

	public VolleyErrorListener(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		NoticeDialogUtils.toast(context, "网络连接失败，请检查网络");
	}
}
