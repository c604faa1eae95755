package com.selsatia.schoolinhands.model;

import java.util.List;

/**
 * 天气接口的应答: status "success" comes with one result per asked place.
 */
public class WeatherBean {
	private String status;
	private List<Results> results;

	public String getStatus() {
		return status;
	}

	public List<Results> getResults() {
		return results;
	}
}
