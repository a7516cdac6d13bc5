// Stand-in for the location SDK's BDLocationListener: told each location fix.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onConnectHotSpotMessage(String message, int code);
}
