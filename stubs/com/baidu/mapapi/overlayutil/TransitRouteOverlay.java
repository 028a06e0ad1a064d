// Stand-in for the Baidu map demo's transit route overlay: the route line and its end markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends RouteOverlay {

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xFF2EB872);
    }

    public void setData(TransitRouteLine line) {
        route = line;
    }
}
