/*
 * Holds the names and the SQL for the local SQLite schema. Each CREATE statement uses IF NOT
 * EXISTS, so running it against an existing database leaves the table and its rows untouched. The
 * table-name constants are built into the statements, so queries elsewhere must use the same
 * constants to reach the same tables.
 */
package com.selsatia.schoolinhands.constants;

/**
 * 本地数据库的库名、版本、表名和建表语句
 */
public class DBConstants {

	public static final String DB_NAME = "schoolinhands.db";
	public static final int DB_VERSION = 1;

	public static final String APP_USER_TABLE = "app_user";
	public static final String HEIGHT_TABLE = "user_height";
	public static final String WEIGHT_TABLE = "user_weight";
	public static final String COURSE_TABLE = "user_course";

	/**
	 * 用户表，personId为后台用户id，onLine为"on"或"off"
	 */
	public static final String CREATE_USER_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ APP_USER_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "personId TEXT, nickName TEXT, sex TEXT, age TEXT, mobilePhone TEXT, "
			+ "email TEXT, passWord TEXT, height TEXT, weight TEXT, signature TEXT, "
			+ "address TEXT, onLine TEXT)";

	/**
	 * 身高表，createTime为"MM-dd"
	 */
	public static final String CREATE_HEIGHT_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ HEIGHT_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "height INTEGER, createTime TEXT)";

	/**
	 * 体重表，createTime为"MM-dd"
	 */
	public static final String CREATE_WEIGHT_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ WEIGHT_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "weight INTEGER, createTime TEXT)";

	/**
	 * 课程表，每天(1-5)一行
	 */
	public static final String CREATE_COURSE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ COURSE_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ "day INTEGER, dayName TEXT, courseOne TEXT, courseTwo TEXT, "
			+ "courseThree TEXT, courseFour TEXT)";
}
