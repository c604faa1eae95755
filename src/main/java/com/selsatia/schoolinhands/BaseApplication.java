/*
 * Holds process-wide state: the logged-in user and the last located position as static fields,
 * plus a list of live screens. onCreate stores the instance for getInstance and registers
 * lifecycle callbacks that add each activity when it is created and drop it when it is destroyed.
 * The list therefore follows every activity, not only BaseActivity subclasses. exit clears the
 * user and finishes whatever the list holds at that moment.
 */
package com.selsatia.schoolinhands;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selsatia.schoolinhands.model.AppUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口，保存登陆用户和定位位置，并记录所有打开的界面以便退出
 */
public class BaseApplication extends Application {

	/**
	 * 当前登陆用户，第三方登陆时为null
	 */
	public static AppUser appUser;
	/**
	 * 最近一次定位的"经度,纬度"，天气页面使用
	 */
	public static String cityName;

	/**
	 * Set in onCreate; getInstance returns null if it is called before the application object has
	 * been created.
	 */
	private static BaseApplication instance;
	/**
	 * 已创建且未销毁的界面
	 */
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// HomeActivity is not a BaseActivity, so every screen is tracked here instead.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * 关闭所有打开的界面并清除登陆用户，进程不结束
	 */
	public void exit() {
		appUser = null;
		// A copy is walked because finishing may remove screens from the list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// A screen that is already finishing is skipped, so finish is not called on it a
			// second time.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
