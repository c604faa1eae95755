/*
 * One height reading with the day it was taken, both fixed by the constructor and only read
 * afterwards.
 */
package com.selsatia.schoolinhands.model;

/**
 * 身高记录(cm)，createTime为"MM-dd"
 */
public class UserHeight {
	private int height;
	private String createTime;

	public UserHeight(int height, String createTime) {
		this.height = height;
		this.createTime = createTime;
	}

	public int getHeight() {
		return height;
	}

	public String getCreateTime() {
		return createTime;
	}
}
