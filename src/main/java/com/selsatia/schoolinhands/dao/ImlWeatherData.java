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
import com.selsatia.schoolinhands.IRepostory.IWeatherData;
import com.selsatia.schoolinhands.model.WeatherBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 天气仓库: a Volley request to the Baidu weather API. The answer is decoded as UTF-8, parsed into
 * a WeatherBean and delivered on the main thread; failures go to the error listener.
 */
public class ImlWeatherData implements IWeatherData {
	private static final String WEATHER_URL = "http://api.map.baidu.com/telematics/v3/weather";
	private static final String AK = "YOUR_BAIDU_AK";
	private RequestQueue requestQueue;
	private Gson gson = new Gson();

	public ImlWeatherData(Context context) {
		requestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * cityName is a city name or "lng,lat"; a null one asks for "" and gets no result.
	 */
	@Override
	public boolean getWeatherDataByCityName(String cityName,
			final Response.Listener<WeatherBean> listener,
			Response.ErrorListener errorListener) {
		String location;
		try {
			location = URLEncoder.encode(cityName == null ? "" : cityName, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		String url = WEATHER_URL + "?location=" + location + "&output=json&ak=" + AK;
		requestQueue.add(new Request<WeatherBean>(Request.Method.GET, url, errorListener) {
			@Override
			protected Response<WeatherBean> parseNetworkResponse(NetworkResponse response) {
				try {
					String json = new String(response.data, "UTF-8");
					return Response.success(gson.fromJson(json, WeatherBean.class),
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (Exception e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(WeatherBean response) {
				listener.onResponse(response);
			}
		});
		return true;
	}
}
