// Stand-in for the Baidu map SDK's overlay: something drawn on a BaiduMap until removed.
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    void changed() {
        if (map != null) {
            map.changed();
        }
    }
}
