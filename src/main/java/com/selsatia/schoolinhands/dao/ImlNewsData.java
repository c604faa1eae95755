/*
 * Each public method only builds a URL for one news endpoint, encoding its string parameters, and
 * passes it to add. add queues a GET on this instance's RequestQueue and always returns true. The
 * result therefore means the request was queued, not that it succeeded. The outcome arrives later
 * through one of the two listeners.
 */
package com.selsatia.schoolinhands.dao;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.selsatia.schoolinhands.IRepostory.INewsData;
import com.selsatia.schoolinhands.model.NewsBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 资讯仓库: Volley requests to the news API. Answers are decoded as UTF-8, parsed into a NewsBean
 * and delivered on the main thread; failures go to the error listener.
 */
public class ImlNewsData implements INewsData {
	private static final String HOST = "http://litchiapi.jstv.com/";
	private RequestQueue requestQueue;
	private Gson gson = new Gson();

	public ImlNewsData(Context context) {
		// Volley.newRequestQueue starts its own queue and worker threads, so every ImlNewsData
		// instance runs a separate queue.
		requestQueue = Volley.newRequestQueue(context);
	}

	@Override
	public boolean getTops(int page, int limit, String keywords,
			Response.Listener<NewsBean> listener, Response.ErrorListener errorListener) {
		// For example, page 2, limit 10 and keywords "a b" give
		// "api/GetTops?keywords=a+b&PageSize=10&pageIndex=2" after the host.
		String url = HOST + "api/GetTops?keywords=" + encode(keywords)
				+ "&PageSize=" + limit + "&pageIndex=" + page;
		return add(url, listener, errorListener);
	}

	@Override
	public boolean getLiZhiFeeds(int page, int limit, int type, String lastCursor,
			Response.Listener<NewsBean> listener, Response.ErrorListener errorListener) {
		String url = HOST + "api/GetFeeds?column=" + type + "&PageSize=" + limit
				+ "&pageIndex=" + page;
		// A null lastCursor leaves the parameter out entirely instead of sending it empty.
		if (lastCursor != null) {
			url += "&lastCursor=" + encode(lastCursor);
		}
		return add(url, listener, errorListener);
	}

	@Override
	public boolean getArticles(int id, String type, Response.Listener<NewsBean> listener,
			Response.ErrorListener errorListener) {
		String url = HOST + "api/GetArticle?id=" + id;
		if (type != null) {
			url += "&type=" + encode(type);
		}
		return add(url, listener, errorListener);
	}

	/**
	 * Queues a GET whose body is parsed on Volley's worker thread.
	 */
	private boolean add(String url, final Response.Listener<NewsBean> listener,
			Response.ErrorListener errorListener) {
		requestQueue.add(new Request<NewsBean>(Request.Method.GET, url, errorListener) {
			@Override
			protected Response<NewsBean> parseNetworkResponse(NetworkResponse response) {
				try {
					String json = new String(response.data, "UTF-8");
					// parseCacheHeaders builds the cache entry from the response headers, so
					// Volley's cache can reuse the answer. An empty body makes Gson return null
					// without throwing, so the listener can receive null.
					return Response.success(gson.fromJson(json, NewsBean.class),
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (Exception e) {
					// Catching Exception turns any decoding or Gson failure into a ParseError,
					// which Volley hands to the error listener.
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(NewsBean response) {
				listener.onResponse(response);
			}
		});
		return true;
	}

	private static String encode(String value) {
		try {
			// A null value becomes an empty string; for example, null keywords send "keywords="
			// with nothing after it.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
