package com.selsatia.schoolinhands.model;

import java.util.List;

/**
 * Weather of one city: PM2.5, the living tips and the daily forecast.
 */
public class Results {
	private String currentCity;
	private String pm25;
	private List<Index> index;
	private List<Weather_data> weather_data;

	public String getCurrentCity() {
		return currentCity;
	}

	public String getPm25() {
		return pm25;
	}

	public List<Index> getIndex() {
		return index;
	}

	public List<Weather_data> getWeather_data() {
		return weather_data;
	}
}
