/*
 * One weight reading with its day, filled through setters; a new object holds weight 0 and a null
 * createTime until they are set.
 */
package com.selsatia.schoolinhands.model;

/**
 * 体重记录(kg)，createTime为"MM-dd"
 */
public class UserWeight {
	private int weight;
	private String createTime;

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
