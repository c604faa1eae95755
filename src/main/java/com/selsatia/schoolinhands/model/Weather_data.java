/*
 * One forecast day from the weather answer. Every field is text, the temperature included, and
 * nightPictureUrl has no getter.
 */
package com.selsatia.schoolinhands.model;

/**
 * 一天的天气预报. The picture urls point at the weather icons.
 */
public class Weather_data {
	private String date;
	private String dayPictureUrl;
	private String nightPictureUrl;
	private String weather;
	private String wind;
	private String temperature;

	public String getDate() {
		return date;
	}

	public String getDayPictureUrl() {
		return dayPictureUrl;
	}

	public String getWeather() {
		return weather;
	}

	public String getWind() {
		return wind;
	}

	public String getTemperature() {
		return temperature;
	}
}
