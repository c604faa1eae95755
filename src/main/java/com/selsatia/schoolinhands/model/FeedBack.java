/*
 * A Bmob object carrying a nick name and feedback text; with no getters, its fields are set only
 * by the constructor.
 */
package com.selsatia.schoolinhands.model;

import cn.bmob.v3.BmobObject;

/**
 * 意见反馈，保存在后台
 */
public class FeedBack extends BmobObject {
	private static final long serialVersionUID = 1L;

	private String nickName;
	private String content;

	public FeedBack() {
	}

	public FeedBack(String nickName, String content) {
		this.nickName = nickName;
		this.content = content;
	}
}
