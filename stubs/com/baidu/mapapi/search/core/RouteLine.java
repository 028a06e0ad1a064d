// Stand-in for the Baidu map SDK's route: its steps in order and its duration in seconds.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {

    private final List<T> steps;
    private final int duration;

    protected RouteLine(List<T> steps, int duration) {
        this.steps = steps;
        this.duration = duration;
    }

    public List<T> getAllStep() {
        return steps;
    }

    public int getDuration() {
        return duration;
    }
}
