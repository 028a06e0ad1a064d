// Stand-in for the Baidu map demo's route overlays: route line plus start and end markers.
package com.baidu.mapapi.overlayutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * The route as one line through its steps' points, with a start marker and an end marker (plain green
 * and red dots unless icons are given).
 */
abstract class RouteOverlay extends OverlayManager {

    private final int lineColor;
    RouteLine<? extends RouteStep> route;

    RouteOverlay(BaiduMap baiduMap, int lineColor) {
        super(baiduMap);
        this.lineColor = lineColor;
    }

    /** Icon of the start marker; null gives a green dot. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** Icon of the end marker; null gives a red dot. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        List<LatLng> points = new ArrayList<LatLng>();
        if (route != null) {
            for (RouteStep step : route.getAllStep()) {
                for (LatLng point : step.getWayPoints()) {
                    if (points.isEmpty() || points.get(points.size() - 1) != point) {
                        points.add(point);
                    }
                }
            }
        }
        if (points.isEmpty()) {
            return options;
        }
        if (points.size() > 1) {
            options.add(new PolylineOptions().points(points).width(8).color(lineColor));
        }
        BitmapDescriptor start = getStartMarker();
        BitmapDescriptor end = getTerminalMarker();
        options.add(new MarkerOptions().position(points.get(0)).icon(start != null ? start : dot(Color.GREEN)));
        options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(end != null ? end : dot(Color.RED)));
        return options;
    }

    private static BitmapDescriptor dot(int color) {
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(12, 12, 12, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
