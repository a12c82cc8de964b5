// Stand-in for Baidu location (com.baidu.location): a plain stand-in, the location service is not rebuilt.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState);
}
