/*
 * A second-hand item kept as a Bmob backend object: its id, category, name, title, description,
 * price, contact number and owner. Price and phone number are held as strings, so no arithmetic or
 * format check happens here. The fields are set only by the full constructor, and goodsid and
 * goodsname have no getters.
 */
package com.selsatia.schoolinhands.model;

import cn.bmob.v3.BmobObject;

/**
 * 二手物品，goodscolumn为所属分类(1-12)
 */
public class Goods extends BmobObject {
	private static final long serialVersionUID = 1L;

	private int goodsid;
	private int goodscolumn;
	private String goodsname;
	private String goodstitle;
	private String goodscontent;
	private String goodsprice;
	private String goodsmobile;
	private String goodsowner;

	public Goods() {
	}

	public Goods(int goodsid, int goodscolumn, String goodsname,
			String goodstitle, String goodscontent, String goodsprice,
			String goodsmobile, String goodsowner) {
		this.goodsid = goodsid;
		this.goodscolumn = goodscolumn;
		this.goodsname = goodsname;
		this.goodstitle = goodstitle;
		this.goodscontent = goodscontent;
		this.goodsprice = goodsprice;
		this.goodsmobile = goodsmobile;
		this.goodsowner = goodsowner;
	}

	public int getGoodscolumn() {
		return goodscolumn;
	}

	public String getGoodstitle() {
		return goodstitle;
	}

	public String getGoodscontent() {
		return goodscontent;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public String getGoodsmobile() {
		return goodsmobile;
	}

	public String getGoodsowner() {
		return goodsowner;
	}
}
