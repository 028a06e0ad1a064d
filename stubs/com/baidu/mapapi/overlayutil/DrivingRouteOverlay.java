// Stand-in for the Baidu map demo's driving route overlay: the route line and its end markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xFF3385FF);
    }

    public void setData(DrivingRouteLine line) {
        route = line;
    }
}
