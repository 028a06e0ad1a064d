// Stand-in for the Baidu navi SDK's location client (Android's last known fix, as com.baidu.location's).
package com.baidu.navi.location;

import android.content.Context;
import android.location.Location;

/** com.baidu.location's client, for this package's listener and location types. */
public class LocationClient extends com.baidu.location.LocationClient {

    public LocationClient(Context context) {
        super(context);
    }

    public void registerLocationListener(final BDLocationListener listener) {
        super.registerLocationListener(new com.baidu.location.BDLocationListener() {
            @Override
            public void onReceiveLocation(com.baidu.location.BDLocation location) {
                listener.onReceiveLocation((BDLocation) location);
            }
        });
    }

    /** The last fix read by start or requestLocation, or null before the first. */
    public BDLocation getLastKnownLocation() {
        return (BDLocation) lastLocation;
    }

    @Override
    protected com.baidu.location.BDLocation newLocation(Location fix) {
        return new BDLocation(fix);
    }
}
