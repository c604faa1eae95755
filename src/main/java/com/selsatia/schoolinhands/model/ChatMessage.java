/*
 * Holds one chat message: its text, who sent it and when. The empty constructor with the setters
 * fills it field by field, while the three-argument constructor fills it in one step.
 */
package com.selsatia.schoolinhands.model;

import java.util.Date;

/**
 * 一条聊天消息: INCOMING comes from the robot, OUTCOMING is typed by the user.
 */
public class ChatMessage {
	private String msg;
	private Type type;
	private Date date;

	public enum Type {
		INCOMING, OUTCOMING
	}

	public ChatMessage() {
	}

	public ChatMessage(String msg, Type type, Date date) {
		this.msg = msg;
		this.type = type;
		this.date = date;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
}
