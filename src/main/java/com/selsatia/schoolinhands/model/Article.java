package com.selsatia.schoolinhands.model;

import java.util.List;

/**
 * 资讯详情: title fields, cover path (relative to the news host) and the paragraphs.
 */
public class Article {
	private String subject;
	private String changed;
	private String subtitle;
	private String summary;
	private String cover;
	private List<Contents> contents;

	public String getSubject() {
		return subject;
	}

	public String getChanged() {
		return changed;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getSummary() {
		return summary;
	}

	public String getCover() {
		return cover;
	}

	public List<Contents> getContents() {
		return contents;
	}
}
