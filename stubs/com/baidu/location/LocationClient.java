// Stand-in for the Baidu location SDK's client: hands on Android LocationManager's last known fix.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands on the newer of the GPS and network providers' last known fixes to the registered listeners,
 * each on the looper it registered from: once on start and on each requestLocation, and every scan
 * span (when 1000 ms or more) while started.
 */
public class LocationClient {

    private final Context context;
    private final Handler scanHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<Registered> listeners = new CopyOnWriteArrayList<Registered>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    /** The last fix handed on, or null before the first. */
    protected volatile BDLocation lastLocation;

    private static class Registered {
        final BDLocationListener listener;
        final Handler handler;

        Registered(BDLocationListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }
    }

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (started && option.scanSpan >= 1000) {
                requestLocation();
                scanHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        listeners.add(new Registered(listener, new Handler(looper)));
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        for (Registered registered : listeners) {
            if (registered.listener == listener) {
                listeners.remove(registered);
            }
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        requestLocation();
        scanHandler.postDelayed(scan, Math.max(option.scanSpan, 0));
    }

    public void stop() {
        started = false;
        scanHandler.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    /** Reads the current fix; while started, each listener gets it. Nothing is sent without a fix. */
    public int requestLocation() {
        Location fix = lastKnownFix();
        if (fix == null) {
            return 1;
        }
        final BDLocation location = newLocation(fix);
        lastLocation = location;
        for (final Registered r : listeners) {
            r.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (started) {
                        r.listener.onReceiveLocation(location);
                    }
                }
            });
        }
        return 0;
    }

    protected BDLocation newLocation(Location fix) {
        return new BDLocation(fix);
    }

    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location gps = lastKnown(manager, LocationManager.GPS_PROVIDER);
        Location network = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
        if (gps == null) {
            return network;
        }
        return network != null && network.getTime() > gps.getTime() ? network : gps;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
