/*
 * Declares goods lookups by page number or by keyword, each delivering a GoodsBean or an error
 * through Volley listeners and returning a boolean.
 */
package com.selsatia.schoolinhands.IRepostory;

import com.android.volley.Response;
import com.selsatia.schoolinhands.model.GoodsBean;

public interface IGoodsData {

	/**
	 * 根据页码显示商品
	 */
	boolean getGoodsData(int page, Response.Listener<GoodsBean> listener,
					Response.ErrorListener errorListener);
	
	/**
	 * 根据关键字获取商品
	 */
	boolean getGoodsDataByKeywords(String keywords,
			Response.Listener<GoodsBean> listener, 
			Response.ErrorListener errorListener);
			
}
