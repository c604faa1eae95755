/*
 * Stateless static helpers. Each validator returns false on null instead of throwing.
 * Pattern.matches must match the whole string, so extra characters anywhere cause a failure.
 */
package com.selsatia.schoolinhands.common;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 常用方法：输入校验、版本号、日期
 */
public class CommonMethod {

	/**
	 * 字符串为null或长度为0
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 密码为6-16位数字或字母
	 */
	public static boolean checkPwd(String pwd) {
		// For example, "abc123" passes, while "abc12" (five characters) and "abc_123" (underscore)
		// fail.
		return pwd != null && Pattern.matches("[A-Za-z0-9]{6,16}", pwd);
	}

	/**
	 * 大陆手机号码：11位，以13-19开头
	 */
	public static boolean patterPhone(String phone) {
		// An 11-digit string starting "13" passes. One starting "12", or one with only 10 digits,
		// fails.
		return phone != null && Pattern.matches("1[3-9]\\d{9}", phone);
	}

	/**
	 * 邮箱格式
	 */
	public static boolean patternEmail(String email) {
		return email != null
				&& Pattern.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*", email);
	}

	/**
	 * 清单中的版本名称
	 */
	public static String getVersion(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/**
	 * 当天日期，格式"MM-dd"
	 */
	public static String getTime() {
		// No year is included, and zero-padding keeps the text order equal to date order within a
		// year. The height and weight range queries rely on this.
		return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date());
	}
}
