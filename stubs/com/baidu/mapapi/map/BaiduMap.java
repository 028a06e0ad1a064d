// Stand-in for the Baidu map SDK's map controller: camera, overlays, marker taps and snapshots.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the camera, overlays and my-location data that its MapView draws on a plain background (no
 * tiles), and answers marker taps and snapshots.
 */
public class BaiduMap {

    static final float DEFAULT_ZOOM = 12;
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 19;

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new CopyOnWriteArrayList<Overlay>();
    volatile LatLng center = new LatLng(0, 0);
    volatile float zoom = DEFAULT_ZOOM;
    volatile boolean myLocationEnabled;
    volatile MyLocationData myLocationData;
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private boolean loaded;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.bounds != null) {
            center = update.bounds.getCenter();
            zoom = fitZoom(update.bounds);
        }
        if (update.target != null) {
            center = update.target;
        }
        if (update.zoom != null) {
            zoom = clampZoom(update.zoom);
        }
        changed();
    }

    /** No animation here: the camera moves at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        changed();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        changed();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Called once the MapView has a size; at once (posted) when it already has one. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (loaded) {
            postLoaded();
        }
    }

    /** Posts a picture of the map (overlays on the plain background) at the view's size. */
    public void snapshot(final SnapshotReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(view.snapshot());
            }
        });
    }

    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            postLoaded();
        }
    }

    private void postLoaded() {
        final OnMapLoadedCallback callback = mapLoadedCallback;
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    boolean markerClicked(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    void zoomBy(float delta) {
        zoom = clampZoom(zoom + delta);
        changed();
    }

    void changed() {
        view.postInvalidate();
    }

    // Web Mercator world coordinates: the world is 256 * 2^zoom pixels wide.

    static double worldX(double longitude, float zoom) {
        // Points are projected as given, with no shift between coordinate systems, whereas the
        // SDK's map expects its own BD-09 coordinates by default.
        return (longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    static double worldY(double latitude, float zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    /** Screen x, y of a point in a view of the given size. */
    float[] toScreen(LatLng point, int width, int height) {
        LatLng c = center;
        float z = zoom;
        return new float[] {(float) (worldX(point.longitude, z) - worldX(c.longitude, z) + width / 2.0),
                (float) (worldY(point.latitude, z) - worldY(c.latitude, z) + height / 2.0)};
    }

    private float fitZoom(LatLngBounds bounds) {
        double dx = worldX(bounds.northeast.longitude, 0) - worldX(bounds.southwest.longitude, 0);
        double dy = worldY(bounds.southwest.latitude, 0) - worldY(bounds.northeast.latitude, 0);
        if (view.getWidth() <= 0 || view.getHeight() <= 0 || (dx <= 0 && dy <= 0)) {
            return zoom;
        }
        double scale = Math.min(0.8 * view.getWidth() / Math.max(dx, 1e-9), 0.8 * view.getHeight() / Math.max(dy, 1e-9));
        return clampZoom((float) Math.floor(Math.log(scale) / Math.log(2)));
    }

    private static float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }
}
