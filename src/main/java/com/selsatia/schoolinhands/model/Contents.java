package com.selsatia.schoolinhands.model;

/**
 * One paragraph of an article, possibly wrapped in a small or strong tag.
 */
public class Contents {
	private String text;

	public String getText() {
		return text;
	}
}
