// Stand-in for the WilliamChart-style chart library (com.db.chart): how long the lines take to rise
// and what runs when they are up.
package com.db.chart.view.animation;

public class Animation {
	private final int duration;
	private Runnable endAction;

	public Animation(int duration) {
		this.duration = duration;
	}

	public Animation setEndAction(Runnable endAction) {
		this.endAction = endAction;
		return this;
	}

	public int getDuration() {
		return duration;
	}

	public Runnable getEndAction() {
		return endAction;
	}
}
