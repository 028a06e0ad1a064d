// Stand-in for the Baidu map SDK's coordinate box (used by the route overlays' zoomToSpan).
package com.baidu.mapapi.model;

public class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2,
                (southwest.longitude + northeast.longitude) / 2);
    }

    public static class Builder {
        private double south = Double.NaN, west, north, east;

        public Builder include(LatLng point) {
            if (Double.isNaN(south)) {
                south = north = point.latitude;
                west = east = point.longitude;
            } else {
                south = Math.min(south, point.latitude);
                north = Math.max(north, point.latitude);
                west = Math.min(west, point.longitude);
                east = Math.max(east, point.longitude);
            }
            return this;
        }

        /** Null when no point was included. */
        public LatLngBounds build() {
            return Double.isNaN(south) ? null
                    : new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
