/*
 * Value for one weekday's timetable: the day number, its display name and the four course names in
 * order. Every field is set by the constructor and only read afterwards, since the class has no
 * setters.
 */
package com.selsatia.schoolinhands.model;

/**
 * 一天(1-5，星期一到星期五)的四节课程，保存在本地数据库
 */
public class Course {
	private int day;
	private String dayName;
	private String courseOne;
	private String courseTwo;
	private String courseThree;
	private String courseFour;

	public Course(int day, String dayName, String courseOne, String courseTwo,
			String courseThree, String courseFour) {
		this.day = day;
		this.dayName = dayName;
		this.courseOne = courseOne;
		this.courseTwo = courseTwo;
		this.courseThree = courseThree;
		this.courseFour = courseFour;
	}

	public int getDay() {
		return day;
	}

	public String getDayName() {
		return dayName;
	}

	public String getCourseOne() {
		return courseOne;
	}

	public String getCourseTwo() {
		return courseTwo;
	}

	public String getCourseThree() {
		return courseThree;
	}

	public String getCourseFour() {
		return courseFour;
	}
}
