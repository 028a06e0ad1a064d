// Stand-in for the Baidu navi SDK's location fix: the same coordinates and accuracy as com.baidu.location's.
package com.baidu.navi.location;

import android.location.Location;

public class BDLocation extends com.baidu.location.BDLocation {

    BDLocation(Location fix) {
        super(fix);
    }
}
