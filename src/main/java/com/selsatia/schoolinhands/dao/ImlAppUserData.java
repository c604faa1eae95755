/*
 * Implements AppUserData over the local SQLite database through the shared MyDBHelper. Each method
 * gets the writable database, runs one query, insert or update on one table, and maps between
 * cursor rows and model objects. Query methods close their cursor before returning. The onLine
 * column ties three methods together: a user saved with onLine "on" is returned by getUserByOnLine
 * until logoff sets that row to "off".
 */
package com.selsatia.schoolinhands.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selsatia.schoolinhands.IRepostory.AppUserData;
import com.selsatia.schoolinhands.constants.DBConstants;
import com.selsatia.schoolinhands.database.MyDBHelper;
import com.selsatia.schoolinhands.model.AppUser;
import com.selsatia.schoolinhands.model.Course;
import com.selsatia.schoolinhands.model.UserHeight;
import com.selsatia.schoolinhands.model.UserWeight;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库访问：用户登陆状态、课程、身高、体重
 */
public class ImlAppUserData implements AppUserData {

	private MyDBHelper dbHelper;

	public ImlAppUserData(Context context) {
		dbHelper = MyDBHelper.getInstance(context);
	}

	/**
	 * 两次密码一致时以手机号、密码、昵称新增本地用户
	 */
	@Override
	public boolean register(String mobilephone, String password,
			String repassword, String code, String nickname) {
		// password must not be null, or equals throws NullPointerException. When the two passwords
		// differ, nothing is written.
		if (!password.equals(repassword)) {
			return false;
		}
		// The new user has no personId, so addUser skips its update step and always inserts a
		// fresh row. onLine stays null, so getUserByOnLine will not return this row.
		AppUser user = new AppUser();
		user.setMobilePhone(mobilephone);
		user.setPassWord(password);
		user.setNickName(nickname);
		return addUser(user);
	}

	/**
	 * 取本地保存的在线用户，没有时返回null
	 */
	@Override
	public AppUser getUserByOnLine() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Rows are ordered by _id, so when several rows are "on" the earliest inserted one is
		// returned.
		Cursor cursor = db.query(DBConstants.APP_USER_TABLE, null, "onLine = ?",
				new String[] { "on" }, null, null, "_id");
		AppUser user = null;
		if (cursor.moveToFirst()) {
			user = new AppUser();
			user.setPersonId(getString(cursor, "personId"));
			user.setNickName(getString(cursor, "nickName"));
			user.setSex(getString(cursor, "sex"));
			user.setAge(getString(cursor, "age"));
			user.setMobilePhone(getString(cursor, "mobilePhone"));
			user.setEmail(getString(cursor, "email"));
			user.setPassWord(getString(cursor, "passWord"));
			user.setHeight(getString(cursor, "height"));
			user.setWeight(getString(cursor, "weight"));
			user.setSignature(getString(cursor, "signature"));
			user.setAddress(getString(cursor, "address"));
			user.setOnLine(getString(cursor, "onLine"));
		}
		cursor.close();
		return user;
	}

	/**
	 * 保存用户；已有相同personId的用户时替换该行
	 */
	@Override
	public boolean addUser(AppUser user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("personId", user.getPersonId());
		values.put("nickName", user.getNickName());
		values.put("sex", user.getSex());
		values.put("age", user.getAge());
		values.put("mobilePhone", user.getMobilePhone());
		values.put("email", user.getEmail());
		values.put("passWord", user.getPassWord());
		values.put("height", user.getHeight());
		values.put("weight", user.getWeight());
		values.put("signature", user.getSignature());
		values.put("address", user.getAddress());
		values.put("onLine", user.getOnLine());
		// With a personId, rows with that id are updated first, all of them if there are several.
		// A new row is inserted only when none matched or there is no personId. For example,
		// saving the same logged-in user twice keeps one row instead of two.
		if (user.getPersonId() != null
				&& db.update(DBConstants.APP_USER_TABLE, values, "personId = ?",
						new String[] { user.getPersonId() }) > 0) {
			return true;
		}
		// insert returns -1 on failure, which becomes false.
		return db.insert(DBConstants.APP_USER_TABLE, null, values) != -1;
	}

	/**
	 * 把该用户标记为离线
	 */
	@Override
	public boolean logoff(AppUser u) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("onLine", "off");
		// Returns false when no row has that personId.
		return db.update(DBConstants.APP_USER_TABLE, values, "personId = ?",
				new String[] { u.getPersonId() }) > 0;
	}

	@Override
	public boolean addCourse(Course c) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Always inserts. A second insert for the same day adds another row; updataCourse then
		// changes every row for that day, while getCourseByDay reads only the one with the lowest
		// _id.
		return db.insert(DBConstants.COURSE_TABLE, null, courseValues(c)) != -1;
	}

	/**
	 * 更新该天的课程
	 */
	public boolean updataCourse(Course c) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns false when no row exists for that day, so the caller must fall back to addCourse
		// to create it.
		return db.update(DBConstants.COURSE_TABLE, courseValues(c), "day = ?",
				new String[] { String.valueOf(c.getDay()) }) > 0;
	}

	/**
	 * 取某天(1-5)的课程，没有时返回null
	 */
	public Course getCourseByDay(int day) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(DBConstants.COURSE_TABLE, null, "day = ?",
				new String[] { String.valueOf(day) }, null, null, "_id");
		Course course = null;
		if (cursor.moveToFirst()) {
			// Arguments go in the order day, dayName, then courses one to four, mirroring
			// courseValues.
			course = new Course(cursor.getInt(cursor.getColumnIndex("day")),
					getString(cursor, "dayName"), getString(cursor, "courseOne"),
					getString(cursor, "courseTwo"), getString(cursor, "courseThree"),
					getString(cursor, "courseFour"));
		}
		cursor.close();
		return course;
	}

	@Override
	public boolean addHeight(UserHeight h) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("height", h.getHeight());
		values.put("createTime", h.getCreateTime());
		return db.insert(DBConstants.HEIGHT_TABLE, null, values) != -1;
	}

	/**
	 * 全部身高记录，按添加顺序
	 */
	public List<UserHeight> getAllUserHeights() {
		return queryHeights(null, null);
	}

	/**
	 * begin到end(含两端，"MM-dd")之间的身高记录，按添加顺序
	 */
	public List<UserHeight> getHeightsByUserDefine(String begin, String end) {
		// The comparison is on "MM-dd" text. "03-05" to "03-20" includes "03-12" but not "04-01".
		// A range across the year end, such as "12-20" to "01-10", matches nothing, because no
		// string is both >= "12-20" and <= "01-10".
		return queryHeights("createTime >= ? AND createTime <= ?", new String[] { begin, end });
	}

	@Override
	public boolean addWeight(UserWeight w) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("weight", w.getWeight());
		values.put("createTime", w.getCreateTime());
		return db.insert(DBConstants.WEIGHT_TABLE, null, values) != -1;
	}

	/**
	 * 全部体重记录，按添加顺序
	 */
	public List<UserWeight> getAllUserWeights() {
		return queryWeights(null, null);
	}

	/**
	 * begin到end(含两端，"MM-dd")之间的体重记录，按添加顺序
	 */
	public List<UserWeight> getWeightsByUserDefine(String begin, String end) {
		// Uses the same text comparison as getHeightsByUserDefine.
		return queryWeights("createTime >= ? AND createTime <= ?", new String[] { begin, end });
	}

	private List<UserHeight> queryHeights(String selection, String[] args) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null selection and null args return every row.
		Cursor cursor = db.query(DBConstants.HEIGHT_TABLE, null, selection, args,
				null, null, "_id");
		List<UserHeight> heights = new ArrayList<UserHeight>();
		// moveToNext starts before the first row, so every row is visited. An empty table gives an
		// empty list, never null.
		while (cursor.moveToNext()) {
			heights.add(new UserHeight(cursor.getInt(cursor.getColumnIndex("height")),
					getString(cursor, "createTime")));
		}
		cursor.close();
		return heights;
	}

	private List<UserWeight> queryWeights(String selection, String[] args) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = db.query(DBConstants.WEIGHT_TABLE, null, selection, args,
				null, null, "_id");
		List<UserWeight> weights = new ArrayList<UserWeight>();
		while (cursor.moveToNext()) {
			UserWeight weight = new UserWeight();
			weight.setWeight(cursor.getInt(cursor.getColumnIndex("weight")));
			weight.setCreateTime(getString(cursor, "createTime"));
			weights.add(weight);
		}
		cursor.close();
		return weights;
	}

	private ContentValues courseValues(Course c) {
		ContentValues values = new ContentValues();
		values.put("day", c.getDay());
		values.put("dayName", c.getDayName());
		values.put("courseOne", c.getCourseOne());
		values.put("courseTwo", c.getCourseTwo());
		values.put("courseThree", c.getCourseThree());
		values.put("courseFour", c.getCourseFour());
		return values;
	}

	/**
	 * Column names here must match the CREATE statements in DBConstants. An unknown name makes
	 * getColumnIndex return -1, and reading that index fails.
	 */
	private String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}
}
