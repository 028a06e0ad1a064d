// Stand-in for the Baidu map SDK's transit route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    TransitRouteLine(List<TransitStep> steps, int duration) {
        super(steps, duration);
    }

    public static class TransitStep extends RouteStep {

        TransitStep(String instructions, List<LatLng> wayPoints) {
            super(instructions, wayPoints);
        }
    }
}
