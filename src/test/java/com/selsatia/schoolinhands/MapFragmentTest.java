/*
 * Tests the map tab of HomeActivity against Robolectric's location manager shadow. openHome grants
 * both location permissions, enables the GPS and network providers, seeds a last known GPS fix,
 * clears BaseApplication.cityName and then waits until a fix sets it. Later fixes are pushed with
 * simulateLocation. The map's state is read from the MapView's BaiduMap: its overlay list (marker
 * first, circle second) and its map status for the target and the zoom.
 */
package com.selsatia.schoolinhands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

	/**
	 * Set by openHome and kept so that a test can push further fixes and destroy the activity
	 * afterwards.
	 */
	private ShadowLocationManager locationManager;
	private ActivityController<HomeActivity> controller;

	/** The first fix gives one marker and one 500 m circle there, centres the map and keeps "lng,lat". */
	@Test
	public void locatesDeviceAndMarksTheFix() {
		Activity home = openHome(fix(28.68, 115.89, SystemClock.elapsedRealtimeNanos()));
		BaiduMap map = map(home);
		// cityName holds the longitude first: latitude 28.68 with longitude 115.89 is kept as
		// "115.89,28.68".
		assertEquals("115.89,28.68", BaseApplication.cityName);
		assertEquals(2, map.getOverlays().size());
		MarkerOptions marker = (MarkerOptions) map.getOverlays().get(0);
		assertAt(28.68, 115.89, marker.getPosition());
		CircleOptions circle = (CircleOptions) map.getOverlays().get(1);
		assertAt(28.68, 115.89, circle.getCenter());
		assertEquals(500, circle.getRadius());
		assertAt(28.68, 115.89, map.getMapStatus().target);
		// The MapView must hold exactly one child view.
		assertEquals(1, ((MapView) home.findViewById(R.id.bmapView)).getChildCount());
	}

	/** Zoom buttons step the zoom by one and stop at 19 and at 3. */
	@Test
	public void zoomButtonsStepWithin3To19() {
		Activity home = openHome(fix(28.68, 115.89, SystemClock.elapsedRealtimeNanos()));
		BaiduMap map = map(home);
		View in = home.findViewById(R.id.zooInImg);
		View out = home.findViewById(R.id.zooOutImg);
		float start = map.getMapStatus().zoom;
		in.performClick();
		assertEquals(start + 1, map.getMapStatus().zoom, 0.001);
		out.performClick();
		assertEquals(start, map.getMapStatus().zoom, 0.001);
		// 25 presses exceed the 16 steps between 3 and 19, so the cap is reached from any start
		// zoom inside that range. The same holds for the zoom-out loop below.
		for (int i = 0; i < 25; i++) {
			in.performClick();
		}
		assertEquals(19, map.getMapStatus().zoom, 0.001);
		out.performClick();
		assertEquals(18, map.getMapStatus().zoom, 0.001);
		for (int i = 0; i < 25; i++) {
			out.performClick();
		}
		assertEquals(3, map.getMapStatus().zoom, 0.001);
		// Zooming must leave the map centred on the fix.
		assertAt(28.68, 115.89, map.getMapStatus().target);
	}

	/** A later fix replaces the overlays and the kept position; the position button recentres on it; after Home closes no fix arrives. */
	@Test
	public void laterFixReplacesMarkAndPositionButtonRecentres() {
		long first = SystemClock.elapsedRealtimeNanos();
		Activity home = openHome(fix(28.68, 115.89, first));
		BaiduMap map = map(home);
		// The second fix is stamped 11 s of elapsed time after the first. The test waits on
		// cityName because the fix is delivered asynchronously.
		locationManager.simulateLocation(fix(39.9, 116.4, first + TimeUnit.SECONDS.toNanos(11)));
		TestSupport.waitFor(() -> "116.4,39.9".equals(BaseApplication.cityName));
		assertEquals(2, map.getOverlays().size());
		assertAt(39.9, 116.4, ((MarkerOptions) map.getOverlays().get(0)).getPosition());
		assertAt(39.9, 116.4, ((CircleOptions) map.getOverlays().get(1)).getCenter());
		assertAt(39.9, 116.4, map.getMapStatus().target);
		// The map is moved away first, so the position button is shown to recentre on the latest
		// fix and not on the first one.
		map.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.23, 121.47)));
		assertAt(31.23, 121.47, map.getMapStatus().target);
		home.findViewById(R.id.positionImg).performClick();
		assertAt(39.9, 116.4, map.getMapStatus().target);

		// After the destroy, a fix stamped 22 s after the first is pushed and the looper is idled.
		// cityName keeping the second fix shows that no update reached the activity.
		controller.pause().stop().destroy();
		locationManager.simulateLocation(fix(31.23, 121.47, first + TimeUnit.SECONDS.toNanos(22)));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("116.4,39.9", BaseApplication.cityName);
	}

	private Activity openHome(Location first) {
		Application app = RuntimeEnvironment.getApplication();
		// Permissions and providers are set before the activity is built, since both the location
		// request and the last known fix depend on them.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, first);
		// Cleared so the wait below can only end on a value written by this activity.
		BaseApplication.cityName = null;
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		Activity home = controller.get();
		TestSupport.waitFor(() -> BaseApplication.cityName != null);
		return home;
	}

	/**
	 * Builds a GPS fix with 5 m accuracy, the current wall-clock time and the given
	 * elapsed-realtime stamp, which callers space out for later fixes.
	 */
	private static Location fix(double lat, double lng, long elapsedNanos) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(elapsedNanos);
		return location;
	}

	private static BaiduMap map(Activity home) {
		return ((MapView) home.findViewById(R.id.bmapView)).getMap();
	}

	/**
	 * The 1e-9 tolerance requires the coordinates to match as given. The message shows the point
	 * that was actually found.
	 */
	private static void assertAt(double lat, double lng, LatLng point) {
		assertTrue("at " + point, Math.abs(point.latitude - lat) < 1e-9 && Math.abs(point.longitude - lng) < 1e-9);
	}
}
