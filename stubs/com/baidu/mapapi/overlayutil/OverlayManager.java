// Stand-in for the Baidu map demo's overlay helper: adds, removes and fits a group of overlays.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/** Adds a group of overlays to a BaiduMap, removes them again, and fits the camera to them. */
public abstract class OverlayManager {

    protected final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** The overlays this group shows. */
    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(options));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /** Moves and zooms the map so that every overlay of the group is in view. */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                }
            }
        }
        LatLngBounds bounds = builder.build();
        if (bounds != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
        }
    }
}
