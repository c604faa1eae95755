/*
 * Plain data holder that extends BmobObject, so the Bmob SDK can save it as a backend row.
 * ImlAppUserData maps the same object field by field to and from the local app_user table. Every
 * field is a String, including age, height and weight. onLine holds "on" or "off" for the local
 * login state.
 */
package com.selsatia.schoolinhands.model;

import cn.bmob.v3.BmobObject;

/**
 * 用户，保存在后台并在本地数据库保存登陆状态
 */
public class AppUser extends BmobObject {
	/**
	 * Keeps the serialized form stable when fields are added or removed.
	 */
	private static final long serialVersionUID = 1L;

	private String nickName;
	private String sex;
	private String age;
	private String mobilePhone;
	private String email;
	private String passWord;
	private String height;
	private String weight;
	private String signature;
	private String address;
	private String onLine;
	/**
	 * The key that addUser and logoff use to match local rows; it is null until set, and then
	 * addUser always inserts a new row.
	 */
	private String personId;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOnLine() {
		return onLine;
	}

	public void setOnLine(String onLine) {
		this.onLine = onLine;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}
}
