/*
 * Base for the app's screens: initTitle fills the shared title bar and makes its left view close
 * the current screen, and openActivity starts another screen, with a Bundle of extras when one is
 * given.
 */
package com.selsatia.schoolinhands;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 界面基类：标题栏和界面跳转
 */
public class BaseActivity extends Activity {

	/**
	 * 设置标题栏(common_title)的标题，左边按钮点击后关闭当前界面
	 * 
	 * @param title 标题
	 */
	protected void initTitle(String title) {
		// Call only after setContentView with a layout holding title_tv and left_tv; otherwise
		// findViewById returns null and setText throws.
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(title);
		TextView leftTv = (TextView) findViewById(R.id.left_tv);
		// The back arrow stays hidden until a screen makes it visible.
		leftTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(this, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}
}
