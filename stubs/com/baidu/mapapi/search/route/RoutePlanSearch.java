// Stand-in for the Baidu map SDK's route search: routes made from the two points given, no server.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Answers from the two points given with a route along a longitude leg then a latitude leg, each leg a
 * step, its duration from a typical speed per mode. Results reach the listener on the main thread.
 */
public class RoutePlanSearch {

    private static final double DRIVING_SPEED = 8.0; // metres per second
    private static final double TRANSIT_SPEED = 5.0;
    private static final double WALKING_SPEED = 1.2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        List<Leg> legs = legs(option.from, option.to);
        final DrivingRouteResult result;
        if (legs == null) {
            result = new DrivingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<DrivingRouteLine.DrivingStep>();
            for (Leg leg : legs) {
                steps.add(new DrivingRouteLine.DrivingStep(leg.text("", "行驶"), leg.points));
            }
            result = new DrivingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(
                    new DrivingRouteLine(steps, duration(legs, DRIVING_SPEED))));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetRoutePlanResultListener l = listener;
                if (l != null) {
                    l.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        List<Leg> legs = legs(option.from, option.to);
        final TransitRouteResult result;
        if (legs == null) {
            result = new TransitRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            String city = option.city == null ? "" : "在" + option.city;
            List<TransitRouteLine.TransitStep> steps = new ArrayList<TransitRouteLine.TransitStep>();
            for (Leg leg : legs) {
                steps.add(new TransitRouteLine.TransitStep(leg.text(city, "乘公交行进"), leg.points));
            }
            result = new TransitRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(
                    new TransitRouteLine(steps, duration(legs, TRANSIT_SPEED))));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetRoutePlanResultListener l = listener;
                if (l != null) {
                    l.onGetTransitRouteResult(result);
                }
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        List<Leg> legs = legs(option.from, option.to);
        final WalkingRouteResult result;
        if (legs == null) {
            result = new WalkingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            List<WalkingRouteLine.WalkingStep> steps = new ArrayList<WalkingRouteLine.WalkingStep>();
            for (Leg leg : legs) {
                steps.add(new WalkingRouteLine.WalkingStep(leg.text("", "步行"), leg.points));
            }
            result = new WalkingRouteResult(ERRORNO.NO_ERROR, Collections.singletonList(
                    new WalkingRouteLine(steps, duration(legs, WALKING_SPEED))));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetRoutePlanResultListener l = listener;
                if (l != null) {
                    l.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    /** One stretch of the route, from points.get(0) to points.get(1). */
    private static class Leg {
        final List<LatLng> points;
        final String direction;
        final long metres;
        boolean first;
        boolean last;

        Leg(LatLng from, LatLng to, String direction) {
            points = Arrays.asList(from, to);
            this.direction = direction;
            metres = Math.round(distance(from, to));
        }

        String text(String prefix, String verb) {
            return prefix + (first ? "从起点" : "") + "向" + direction + verb + metres + "米" + (last ? "到达终点" : "");
        }
    }

    /** Null when either end is missing; else the legs east/west then north/south (one when aligned). */
    private static List<Leg> legs(PlanNode from, PlanNode to) {
        if (from == null || to == null || from.location == null || to.location == null) {
            return null;
        }
        LatLng a = from.location;
        LatLng b = to.location;
        // Unlike the SDK's road routes, which come from its server, the route here is an L through
        // this corner. For example, from (30.0, 120.0) to (30.0, 120.01) the corner is the end
        // point itself, so only one east leg of about 963 m is made. That gives a driving duration
        // of round(963 / 8) = 120 s and a walking one of round(963 / 1.2) = 803 s.
        LatLng corner = new LatLng(a.latitude, b.longitude);
        List<Leg> legs = new ArrayList<Leg>();
        if (distance(a, corner) >= 1) {
            legs.add(new Leg(a, corner, b.longitude >= a.longitude ? "东" : "西"));
        }
        // When both ends lie within 1 m of each other, the first leg is skipped, so this leg is
        // still added from the start point. The list then always has at least one entry to carry
        // the first and last flags below.
        if (distance(corner, b) >= 1 || legs.isEmpty()) {
            legs.add(new Leg(legs.isEmpty() ? a : corner, b, b.latitude >= a.latitude ? "北" : "南"));
        }
        legs.get(0).first = true;
        legs.get(legs.size() - 1).last = true;
        return legs;
    }

    private static int duration(List<Leg> legs, double speed) {
        long metres = 0;
        for (Leg leg : legs) {
            metres += leg.metres;
        }
        return (int) Math.round(metres / speed);
    }

    /** Great-circle distance in metres. */
    private static double distance(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
