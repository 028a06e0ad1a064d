// Stand-in for the Baidu map demo's walking route overlay: the route line and its end markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay extends RouteOverlay {

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xFFFF8C1A);
    }

    public void setData(WalkingRouteLine line) {
        route = line;
    }
}
