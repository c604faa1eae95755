/*
 * Routes app launch using the "needGuid" value in the private "show" preferences. On the first run
 * it stores "noneed" and opens the guide with flag "start"; later runs open the start page. In
 * both cases this activity finishes immediately.
 */
package com.selsatia.schoolinhands.activity.app;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;

import com.selsatia.schoolinhands.BaseActivity;

/**
 * 应用启动界面
 *
 */
public class AppStartActivity extends BaseActivity {
	
	private SharedPreferences preferences;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getSharedPreferences("show", MODE_PRIVATE);
		String needGuid = preferences.getString("needGuid", "need");
		if(needGuid.equals("need")){
			//第一次使用，显示导航界面
			Editor editor = preferences.edit();
			editor.putString("needGuid", "noneed");
			editor.commit();
			Bundle b = new Bundle();
			b.putString("flag", "start");
			openActivity(GuidPageActivity.class, b);
		}else{
			//非第一次使用，直接进入启动界面
			openActivity(StartPageActivity.class);
		}
		finish();
	}
	
	
}
