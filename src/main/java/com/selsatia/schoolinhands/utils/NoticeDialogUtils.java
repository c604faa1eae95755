/*
 * Shows a message as a Toast that uses the custom toast_layout view instead of the default look,
 * centred on screen.
 */
package com.selsatia.schoolinhands.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatia.schoolinhands.R;

/**
 * 通知提示Toast
 * 
 *
 */
public class NoticeDialogUtils {
	public static void toast(Context con,String content) {
	LayoutInflater inflater = LayoutInflater.from(con);
		// Inflated with no parent, so this root becomes the toast's whole view.
		View toastRoot = inflater.inflate(R.layout.toast_layout, null);
		TextView message = (TextView) toastRoot.findViewById(R.id.toastTv);
		message.setText(content);
		// No duration is set, so the Toast's default applies.
		Toast toastStart = new Toast(con);
		toastStart.setView(toastRoot);
		toastStart.setGravity(Gravity.CENTER, 0, 0);
		toastStart.show();
	}
}
