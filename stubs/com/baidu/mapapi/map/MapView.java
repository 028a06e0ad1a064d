// Stand-in for the Baidu map SDK's map view: overlays on a plain background, no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Draws its BaiduMap's lines, markers and my-location dot on a plain background, has zoom controls,
 * and hands marker taps to the map.
 */
public class MapView extends FrameLayout {

    private static final int BACKGROUND = 0xFFEFEBE0;
    private static final float DOT_RADIUS = 12;

    private final BaiduMap map;
    private final ZoomControls zoomControls;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scaleShown = true;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        map = new BaiduMap(this);
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(1);
            }
        });
        zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(-1);
            }
        });
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scaleShown = show;
        invalidate();
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * These three lifecycle calls do nothing here, unlike the SDK's MapView, whose rendering they
     * pause, resume and release.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            map.onLaidOut();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawMap(canvas, getWidth(), getHeight());
    }

    Bitmap snapshot() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        drawMap(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
        return bitmap;
    }

    private void drawMap(Canvas canvas, int w, int h) {
        canvas.drawColor(BACKGROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (Overlay o : map.overlays) {
            if (o instanceof Polyline) {
                Polyline line = (Polyline) o;
                paint.setColor(line.color);
                paint.setStrokeWidth(line.width);
                List<LatLng> points = line.getPoints();
                for (int i = 1; i < points.size(); i++) {
                    float[] a = map.toScreen(points.get(i - 1), w, h);
                    float[] b = map.toScreen(points.get(i), w, h);
                    canvas.drawLine(a[0], a[1], b[0], b[1], paint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        for (Overlay o : map.overlays) {
            if (o instanceof Marker) {
                Marker marker = (Marker) o;
                float[] p = map.toScreen(marker.getPosition(), w, h);
                Bitmap icon = icon(marker);
                if (icon != null) {
                    canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), null);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(p[0], p[1], DOT_RADIUS, paint);
                }
            }
        }
        MyLocationData me = map.myLocationData;
        if (map.myLocationEnabled && me != null) {
            float[] p = map.toScreen(new LatLng(me.latitude, me.longitude), w, h);
            paint.setColor(0x332196F3);
            canvas.drawCircle(p[0], p[1], (float) Math.max(DOT_RADIUS, me.accuracy / metresPerPixel()), paint);
            paint.setColor(0xFF2196F3);
            canvas.drawCircle(p[0], p[1], DOT_RADIUS * 0.75f, paint);
        }
        if (scaleShown) {
            float bar = w / 5f;
            paint.setColor(Color.DKGRAY);
            paint.setStrokeWidth(3);
            canvas.drawLine(16, h - 16, 16 + bar, h - 16, paint);
            paint.setTextSize(24);
            canvas.drawText(Math.round(bar * metresPerPixel()) + " m", 16, h - 24, paint);
        }
    }

    private double metresPerPixel() {
        return 40075016.686 * Math.cos(Math.toRadians(map.center.latitude)) / (256 * Math.pow(2, map.zoom));
    }

    private Bitmap icon(Marker marker) {
        BitmapDescriptor d = marker.getIcon();
        return d == null ? null : d.getBitmap(getContext());
    }

    /**
     * Only taps count: a touch-up over a marker, with the topmost marker checked first, goes to
     * the marker listener. Drags and pinches never move or zoom the camera, unlike the SDK's
     * MapView, which pans and zooms on gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        Overlay[] all = map.overlays.toArray(new Overlay[0]);
        for (int i = all.length - 1; i >= 0; i--) {
            if (!(all[i] instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) all[i];
            float[] p = map.toScreen(marker.getPosition(), getWidth(), getHeight());
            Bitmap icon = icon(marker);
            float halfW = icon != null ? icon.getWidth() / 2f : DOT_RADIUS;
            float top = icon != null ? p[1] - icon.getHeight() : p[1] - DOT_RADIUS;
            float bottom = icon != null ? p[1] : p[1] + DOT_RADIUS;
            if (Math.abs(event.getX() - p[0]) <= halfW && event.getY() >= top && event.getY() <= bottom) {
                map.markerClicked(marker);
                return true;
            }
        }
        return true;
    }
}
