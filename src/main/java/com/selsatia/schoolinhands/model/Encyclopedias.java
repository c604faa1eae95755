/*
 * An encyclopedia entry kept as a Bmob backend object. wikiname, wikicolumn and wikiid can only be
 * written through this class, while the title and content have both setters and getters.
 */
package com.selsatia.schoolinhands.model;

import cn.bmob.v3.BmobObject;

/**
 * 百科条目，wikicolumn为所属栏目(1-6)
 */
public class Encyclopedias extends BmobObject {
	private static final long serialVersionUID = 1L;

	private String wikiname;
	private int wikicolumn;
	private int wikiid;
	private String wikititle;
	private String wikicontent;

	public void setWikiname(String wikiname) {
		this.wikiname = wikiname;
	}

	public void setWikicolumn(int wikicolumn) {
		this.wikicolumn = wikicolumn;
	}

	public void setWikiid(int wikiid) {
		this.wikiid = wikiid;
	}

	public String getWikititle() {
		return wikititle;
	}

	public void setWikititle(String wikititle) {
		this.wikititle = wikititle;
	}

	public String getWikicontent() {
		return wikicontent;
	}

	public void setWikicontent(String wikicontent) {
		this.wikicontent = wikicontent;
	}
}
