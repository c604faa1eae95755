package com.selsatia.schoolinhands.IRepostory;

import com.android.volley.Response;
import com.selsatia.schoolinhands.model.NewsBean;

/**
 * 资讯仓库服务
 *
 */
public interface INewsData {

	/**
	 * 获取置顶消息
	 */
	boolean getTops(int page, int limit, String keywords,
			Response.Listener<NewsBean> listener, Response.ErrorListener errorListener);
	
	/**
	 * 获取荔枝百科消息
	 */
	boolean getLiZhiFeeds (int page, int limit, int type, 
			String lastCursor, Response.Listener<NewsBean> listener, 
			Response.ErrorListener errorListener);
	
	/**
	 * 获取文章详情
	 */
	boolean getArticles(int id, String type, Response.Listener<NewsBean> listener, 
			Response.ErrorListener errorListener);
}
