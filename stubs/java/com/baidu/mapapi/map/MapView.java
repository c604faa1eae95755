/**
 * Stand-in for the Baidu map SDK's MapView: no map renderer, just a FrameLayout holding a plain
 * view and a logo view (index 1, which the app removes) and the BaiduMap that keeps the map's state.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The map view; its state lives in {@link #getMap()}.
 */
public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView logo = new TextView(context);
		logo.setText("百度地图");
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.LEFT));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** No zoom controls are drawn by the stand-in. */
	public void showZoomControls(boolean show) {
	}

	/** No scale bar is drawn by the stand-in. */
	public void showScaleControl(boolean show) {
	}

	/** Lifecycle hooks of the real renderer; nothing to do here. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
