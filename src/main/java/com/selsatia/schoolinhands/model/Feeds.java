package com.selsatia.schoolinhands.model;

/**
 * One entry of a news list: the article id (oid) and what the list row shows.
 */
public class Feeds {
	private int oid;
	private Data data;

	public int getOid() {
		return oid;
	}

	public Data getData() {
		return data;
	}
}
