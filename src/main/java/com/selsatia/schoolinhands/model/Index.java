package com.selsatia.schoolinhands.model;

/**
 * 生活指数: title (e.g. 穿衣), its value zs, the long name tipt and the advice des.
 */
public class Index {
	private String title;
	private String zs;
	private String tipt;
	private String des;

	public String getTitle() {
		return title;
	}

	public String getZs() {
		return zs;
	}
}
