package com.selsatia.schoolinhands.model;

/**
 * The row text of a feed. cover is a path relative to the news host; format "txt" marks an
 * article that can be opened.
 */
public class Data {
	private String subject;
	private String changed;
	private String summary;
	private String cover;
	private String format;

	public String getSubject() {
		return subject;
	}

	public String getChanged() {
		return changed;
	}

	public String getSummary() {
		return summary;
	}

	public String getCover() {
		return cover;
	}

	public String getFormat() {
		return format;
	}
}
