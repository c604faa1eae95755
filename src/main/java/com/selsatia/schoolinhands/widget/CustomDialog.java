/*
 * A dialog made by its nested Builder. The setters store the title, message and two button texts
 * with their listeners, and create inflates the dialog layout into a CustomDialog using the
 * myDialog style. Each setter returns the builder so calls can be chained, and create reads the
 * stored values only when it runs, so every setter must come before it.
 */
package com.selsatia.schoolinhands.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsatia.schoolinhands.R;

/**
 * 自定义提示对话框，由Builder创建
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 创建对话框。没有标题时隐藏标题，没有监听的按钮隐藏；按钮点击只调用其监听，关闭由监听决定
		 */
		public CustomDialog create() {
			// dialog is final because the button click listeners below capture it and hand it to
			// the caller's listener.
			final CustomDialog dialog = new CustomDialog(context, R.style.myDialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog, null);
			dialog.setContentView(layout);

			TextView titleTv = (TextView) layout.findViewById(R.id.title);
			if (title == null) {
				titleTv.setVisibility(View.GONE);
			} else {
				titleTv.setText(title);
			}
			((TextView) layout.findViewById(R.id.message)).setText(message);

			Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			// A button appears only when a listener was given: text without a listener still
			// leaves the button hidden, and a listener with null text shows an empty button.
			if (positiveButtonClickListener == null) {
				positiveButton.setVisibility(View.GONE);
			} else {
				positiveButton.setText(positiveButtonText);
				positiveButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The listener receives this dialog and the BUTTON_POSITIVE constant, so
						// one listener can serve both buttons by checking which was pressed.
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}

			Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
			if (negativeButtonClickListener == null) {
				negativeButton.setVisibility(View.GONE);
			} else {
				negativeButton.setText(negativeButtonText);
				negativeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same pattern as the positive button, reporting BUTTON_NEGATIVE instead.
						negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			return dialog;
		}
	}
}
