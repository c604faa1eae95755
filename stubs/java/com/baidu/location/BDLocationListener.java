/** Stand-in for the Baidu location SDK's BDLocationListener: receives each fix from LocationClient. */
package com.baidu.location;

/**
 * Called on the main thread with each location fix.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
