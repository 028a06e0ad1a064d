// Stand-in for the Baidu navi SDK's location listener; onReceivePoi is never called (no POI search here).
package com.baidu.navi.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    void onReceivePoi(BDLocation poiLocation);
}
