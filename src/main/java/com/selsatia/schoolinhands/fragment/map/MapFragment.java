/*
 * Shows a map centred on the device's position and keeps it updated. onCreateView configures the
 * map view and its three image buttons, then showMyPosition starts a location client whose
 * listener, on each report, stores the address, a "longitude,latitude" string in
 * BaseApplication.cityName and the coordinate in latLng, redraws the marker and a circle of radius
 * 500, and pans the camera there. The shared latLng field links that callback to reLocation and to
 * the reposition button. The lifecycle methods forward resume, pause and destroy to the map view
 * and stop the client.
 */
package com.selsatia.schoolinhands.fragment.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.selsatia.schoolinhands.BaseApplication;
import com.selsatia.schoolinhands.R;

public class MapFragment extends Fragment implements OnClickListener{
	
	private BaiduMap baiduMap;
	private MapStatusUpdate update;
	private MapStatus mapStatus;
	private LocationClient locationClient;
	private LocationClientOption locationClientOption;
	private LatLng latLng;
	private MapView mapView;
	private ImageView zooInImg,zooOutImg,positionImg;
	private String myPostionName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.map_fragment_layout, container, false);
		initViews(view);
		showMyPosition();
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The map view needs the host's lifecycle calls forwarded; onPause and onDestroy below do
		// the same.
		mapView.onResume();
	}
	
	private void initViews(View view){
		zooInImg = (ImageView) view.findViewById(R.id.zooInImg);
		zooOutImg = (ImageView) view.findViewById(R.id.zooOutImg);
		positionImg = (ImageView) view.findViewById(R.id.positionImg);
		mapView = (MapView) view.findViewById(R.id.bmapView);
		mapView.showZoomControls(false);// 隐藏百度自带的缩放控件
		mapView.showScaleControl(false);// 隐藏比例尺
		mapView.removeViewAt(1);// 隐藏百度logo
		baiduMap = mapView.getMap();// 获取地图实例
		baiduMap.setTrafficEnabled(false);// 开启或关闭交通图层
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);// 地图类型——普通图
		baiduMap.setMaxAndMinZoomLevel(19, 3);// 地图支持的最大放大级别以及最小缩小的级别
		baiduMap.setMyLocationEnabled(true);// 打开或关闭定位图层
		zooInImg.setOnClickListener(this);
		zooOutImg.setOnClickListener(this);
		positionImg.setOnClickListener(this);
	}
	
	// 显示当前位置
	private void showMyPosition() {
		// Built from the activity, so this must run after the fragment is attached, as it does
		// from onCreateView.
		locationClient = new LocationClient(getActivity());
		locationClientOption = new LocationClientOption();
		locationClientOption.setCoorType("bd09ll");// 设置定位返回的坐标类型
		// With a nonzero span the client keeps reporting, so the listener below runs repeatedly,
		// not once.
		locationClientOption.setScanSpan(10000);// 设置定位间隔时间ms
		locationClientOption.setIsNeedAddress(true);// 获取地址
		locationClientOption.setLocationMode(LocationMode.Hight_Accuracy);// 高精度定位
		locationClient.setLocOption(locationClientOption);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation pBDLocation) {
				myPostionName = pBDLocation.getAddrStr();//获取地址
				// Longitude comes first here, e.g. a fix at latitude 39.9, longitude 116.4 is
				// stored as "116.4,39.9".
				BaseApplication.cityName = pBDLocation.getLongitude()+","+pBDLocation.getLatitude();
				Log.i("--------->", "-----我的地址---->"+myPostionName);
				// LatLng takes latitude first, the opposite order to the string above.
				latLng = new LatLng(pBDLocation.getLatitude(), pBDLocation.getLongitude());//设置坐标
				addMyMarker(myPostionName);//在地图上绘制定位点
				reLocation();
			}
		});
		locationClient.start();
		if (locationClient != null && locationClient.isStarted()) {
			// Asks for a fix right away instead of waiting for the first scan interval.
			locationClient.requestLocation();
		}
	}
	
	// 绘制当前位置
	private void addMyMarker(String title) {
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
				.fromResource(R.drawable.my_position);
		OverlayOptions overlayOptions = new MarkerOptions().title(title)
				.icon(bitmapDescriptor).position(latLng);
		// Removing every overlay first means each report leaves only the newest marker and circle
		// instead of piling them up.
		baiduMap.clear();
		baiduMap.addOverlay(overlayOptions);
		
		
		OverlayOptions options = new CircleOptions().center(latLng)//中心点
		.radius(500)//半径
		//背景颜色
    	.fillColor(0x5599ccff)
        //边框，宽度，颜色
    	.stroke(new Stroke(2, 0xff006699));
		baiduMap.addOverlay(options);
	}
	
	// 重新定位当前位置
	private void reLocation() {
		update = MapStatusUpdateFactory.newLatLng(latLng);
		baiduMap.animateMapStatus(update);
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		locationClient.stop();// 停止定位，不再有定位结果送到已销毁的地图
		mapView.onDestroy();
	}

	@Override
	public void onClick(View pView) {
		// The status is read only for the log line; zoom changes stay inside the 3 to 19 range set
		// in initViews.
		mapStatus = baiduMap.getMapStatus();
		Log.i("-------->", "-----onClick---->"+mapStatus.zoom);
		switch (pView.getId()) {
		case R.id.zooInImg: //放大
			update = MapStatusUpdateFactory.zoomIn();
			baiduMap.animateMapStatus(update);
			break;
		case R.id.zooOutImg: //缩小
			update = MapStatusUpdateFactory.zoomOut();
			baiduMap.animateMapStatus(update);
			break;
		case R.id.positionImg: //重新定位
			if (latLng != null) {// 还没有定位结果时无处可回
				reLocation();
			}
			break;

		default:
			break;
		}
	}
}
