/*
 * Shows weather for a city: a city name goes to ImlWeatherData through a Volley listener, and the
 * first result fills the city and PM2.5 header plus two lists, one of forecast days and one of
 * tips. A Handler passes results to the UI. Message 1 carries a location string from getLocByName,
 * which loadData runs on a background thread; it is shown as a tip and sent on as a new weather
 * query. Message 2 shows the city and PM2.5 values that the response callback has already stored
 * in fields.
 */
package com.selsatia.schoolinhands.activity.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.BaseApplication;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.adapter.WeatherListAdapter;
import com.selsatia.schoolinhands.adapter.WeatherTipsListAdapter;
import com.selsatia.schoolinhands.common.VolleyErrorListener;
import com.selsatia.schoolinhands.dao.ImlWeatherData;
import com.selsatia.schoolinhands.model.Index;
import com.selsatia.schoolinhands.model.Results;
import com.selsatia.schoolinhands.model.WeatherBean;
import com.selsatia.schoolinhands.model.Weather_data;
import com.selsatia.schoolinhands.utils.HttpConnection;
import com.selsatia.schoolinhands.utils.LocationJsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class WeatherActivity extends BaseActivity {
	private TextView leftTv;
	private TextView cityNameTv, tipTv, pm25Tv;
	private ListView weatherListView, weatherTipsListView;
	private WeatherListAdapter weatherListAdapter;
	private WeatherTipsListAdapter weatherTipsListAdapter;
	private String cityName,currentCity,pm25;
	private ImlWeatherData imlWeatherData ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_layout);
		initViews();
		// The first query uses the city name stored application-wide in BaseApplication.
		cityName = BaseApplication.cityName;
		imlWeatherData=new ImlWeatherData(this);
		getWeatherData(cityName);
		
	}

	private void initViews() {
		initTitle("我的天气");
		leftTv = (TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		tipTv = (TextView) findViewById(R.id.tipTv);
		cityNameTv = (TextView) findViewById(R.id.cityNameTv);
		pm25Tv = (TextView) findViewById(R.id.pm25Tv);
		weatherListView = (ListView) findViewById(R.id.weatherListView);
		weatherTipsListView = (ListView) findViewById(R.id.weatherTipsListView);
	}

	/**
	 * Created on the main thread, so its messages are handled there and can touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The location text from the background lookup becomes both the tip and the next
				// weather query.
				String local = (String) msg.obj;
				tipTv.setText(local);
				getWeatherData(local);
				break;
			case 2:
				// Reads fields that onResponse assigns just before it sends this message.
				cityNameTv.setText(currentCity);
				pm25Tv.setText("PM2.5:"+pm25);
				break;
			default:
				break;
			}
		}

	};

	private void loadData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs the blocking HTTP lookup off the main thread, then hands its result to the
				// handler as message 1.
				String result = getLocByName();
				handler.sendMessage(handler.obtainMessage(1, result));
			}
		}).start();
	}

	// 通过城市名来定位经纬度
	public String getLocByName() {

		// Both query values are fixed literals, URL-encoded as UTF-8 before they go into the query
		// string.
		String keyword = "南昌";
		String cityname = "南昌";
		try {
			keyword = URLEncoder.encode(keyword, "UTF-8");
			cityname = URLEncoder.encode(cityname, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String httpstr = "http://api.map.baidu.com/telematics/v3/geocoding?keyWord="
				+ keyword
				+ "&cityName="
				+ cityname
				+ "&"
				+ "output=json&out_coord_type=gcj02&ak=YOUR_BAIDU_AK";

		try {
			httpstr = new String(httpstr.getBytes(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.i("---------->", "-----getLocByName---->");
		String json = new HttpConnection().getJsonContent(httpstr);
		Log.i("---------->", "-----getLocByName---->" + json);
		// LocationJsonUtils turns the geocoding JSON into the string that handler message 1
		// displays.
		String returnstr = new LocationJsonUtils().doSomeThing(json);
		Log.i("---------->", "-----getLocByName---->" + returnstr);
		return returnstr;
	}
	
	public void getWeatherData(String local){
		imlWeatherData.getWeatherDataByCityName(local, new Response.Listener<WeatherBean>() {

			@Override
			public void onResponse(WeatherBean response) {
				if (response != null) {
					// Only a "success" status updates the screen; any other status is ignored with
					// no message.
					if (response.getStatus().equals("success")) {
						// Only the first entry of the results list is used.
						Results result = response.getResults().get(0);
						currentCity = result.getCurrentCity();
						pm25 = result.getPm25();
						// Header text is set through the handler, while both lists are set
						// directly in this callback.
						handler.sendEmptyMessage(2);
						List<Index> indexs = result.getIndex();
						List<Weather_data> weather_datas = result.getWeather_data();
						weatherListAdapter = new WeatherListAdapter(
								WeatherActivity.this, weather_datas,
								weatherListView);
						weatherListView.setAdapter(weatherListAdapter);
						weatherListAdapter.notifyDataSetChanged();
						weatherTipsListAdapter = new WeatherTipsListAdapter(
								WeatherActivity.this, indexs,
								weatherTipsListView);
						weatherTipsListView.setAdapter(weatherTipsListAdapter);
						weatherTipsListAdapter.notifyDataSetChanged();
					}
				}
				
			}
		}, new VolleyErrorListener(this));
	}
}
