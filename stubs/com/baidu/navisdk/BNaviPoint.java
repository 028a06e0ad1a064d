// Stand-in for the Baidu navi SDK's navigation point: longitude, latitude and a name.
package com.baidu.navisdk;

public class BNaviPoint {

    private final double longitude;
    private final double latitude;
    private final String name;

    public BNaviPoint(double longitude, double latitude, String name) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
    }

    @Override
    public String toString() {
        return name + "(" + latitude + "," + longitude + ")";
    }
}
