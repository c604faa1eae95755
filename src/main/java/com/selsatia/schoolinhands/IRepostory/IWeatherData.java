package com.selsatia.schoolinhands.IRepostory;

import com.android.volley.Response;
import com.selsatia.schoolinhands.model.WeatherBean;

/**
 * 天气仓库服务
 *
 */
public interface IWeatherData {

	/**
	 * 根据城市名获取天气情况
	 */
	boolean getWeatherDataByCityName(String cityName, 
			Response.Listener<WeatherBean> listener,
			Response.ErrorListener errorListener);

}
