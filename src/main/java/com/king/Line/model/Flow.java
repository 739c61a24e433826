package com.king.Line.model;

import java.io.Serializable;

/**
 * A pair of same-coloured dots and the trail the player draws between them.
 */
public class Flow implements Serializable {

	/**
	 * Row 0 holds the flow colours in the order Puzzle.parseFlows hands them out.
	 */
	public static final int[][] COLORS = { { 0xFFFF0000, 0xFF00C000, 0xFF2060FF, 0xFFFFFF00,
			0xFFFF8000, 0xFF00FFFF, 0xFFFF00FF, 0xFFA52A2A, 0xFF9050FF, 0xFFFFFFFF, 0xFFFFA0C0,
			0xFF80FF80, 0xFF008080, 0xFFC0C0C0 } };

	private final Point start;
	private final Point end;
	private final int color;
	// The trail is play state, not level data, so it is not sent along with the puzzle.
	private transient Trail trail;

	public Flow(Point start, Point end, int color) {
		this.start = start;
		this.end = end;
		this.color = color;
	}

	public Point getStart() {
		return start;
	}

	public Point getEnd() {
		return end;
	}

	public int getColor() {
		return color;
	}

	public Trail getTrail() {
		return trail;
	}

	public void setTrail(Trail trail) {
		this.trail = trail;
	}

	/**
	 * True when the trail runs from one of the endpoints to the other.
	 */
	public boolean isComplete() {
		// A trail of one cell cannot join two different dots.
		if (trail == null || trail.size() < 2) {
			return false;
		}
		Point first = trail.getPoints().get(0);
		Point last = trail.getPoints().get(trail.size() - 1);
		// Either direction counts, because the player may start at either dot.
		return (first.equals(start) && last.equals(end)) || (first.equals(end) && last.equals(start));
	}
}
