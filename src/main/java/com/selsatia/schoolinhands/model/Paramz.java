package com.selsatia.schoolinhands.model;

import java.util.List;

/**
 * Payload of a news answer: the feeds of a list request, or the article of a detail request.
 */
public class Paramz {
	private List<Feeds> feeds;
	private Article article;

	public List<Feeds> getFeeds() {
		return feeds;
	}

	public Article getArticle() {
		return article;
	}
}
