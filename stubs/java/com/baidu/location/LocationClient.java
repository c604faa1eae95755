/**
 * Stand-in for the Baidu location SDK's LocationClient: hands the work to Android's LocationManager (GPS and
 * network providers) and delivers each fix as a BDLocation to the registered listeners on the main thread.
 */
package com.baidu.location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Locates the device; see {@link LocationClientOption}.
 */
public class LocationClient {
	private static final String TAG = "LocationClient";
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	private final Context context;
	private final LocationManager locationManager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/** Asks the enabled providers for updates every scan span, delivered on the main looper. */
	public void start() {
		started = true;
		try {
			for (String provider : PROVIDERS) {
				if (locationManager.isProviderEnabled(provider)) {
					locationManager.requestLocationUpdates(provider, option.scanSpan, 0, locationListener,
							Looper.getMainLooper());
				}
			}
		} catch (SecurityException e) {
			Log.w(TAG, "no location permission", e);
		}
	}

	/** Asks for no more updates; no fix reaches the listeners after this. */
	public void stop() {
		started = false;
		locationManager.removeUpdates(locationListener);
	}

	public boolean isStarted() {
		return started;
	}

	/** Sends the freshest last known fix of the enabled providers, if any, to the listeners. */
	public void requestLocation() {
		Location best = null;
		try {
			for (String provider : PROVIDERS) {
				if (locationManager.isProviderEnabled(provider)) {
					Location location = locationManager.getLastKnownLocation(provider);
					if (location != null && (best == null || location.getTime() > best.getTime())) {
						best = location;
					}
				}
			}
		} catch (SecurityException e) {
			Log.w(TAG, "no location permission", e);
		}
		if (best != null) {
			final Location fix = best;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (started) {
						deliver(fix);
					}
				}
			});
		}
	}

	private void deliver(Location location) {
		String address = option.needAddress ? addressOf(location) : null;
		BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(), address);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(bdLocation);
		}
	}

	/** The first address line the Geocoder knows for the fix, else null. */
	@SuppressWarnings("deprecation")
	private String addressOf(Location location) {
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
				return addresses.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			Log.w(TAG, "geocoder failed", e);
		}
		return null;
	}
}
