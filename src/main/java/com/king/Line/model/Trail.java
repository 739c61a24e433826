/*
 * An ordered path of points that can be extended or cut back; matching relies on Point equality
 * through indexOf.
 */
package com.king.Line.model;

import java.util.ArrayList;
import java.util.List;

public class Trail {

    private ArrayList<Point> points = new ArrayList<Point>();

    /**
     * returns the list of points which represents the trail
     */
    public List<Point> getPoints() {
        return points;
    }

    /**
     * Appends p if it is absent; if p is already present, drops every point after it and keeps p,
     * so [A, B, C, D] toggled at B becomes [A, B].
     */
    public void toggle(Point p) {
        int i = points.indexOf(p);
        if (i >= 0) {
            // Removing from the end keeps the lower indices stable while deleting.
            for (int j = points.size() - 1; j > i; j--) {
                points.remove(j);
            }
        } else {
            points.add(p);
        }
    }

    public void reset() {
        if (points != null)
            points.clear();
    }

    /**
     * Like toggle on a present point, but it also removes p itself: [A, B, C, D] truncated from B
     * becomes [A]; an absent p changes nothing.
     */
    public void truncateFrom(Point p) {
        int i = points.indexOf(p);
        if (i >= 0) {
            for (int j = points.size() - 1; j >= i; j--) {
                points.remove(j);
            }
        }
    }

    public int size() {
        return points.size();
    }

    public boolean contains(Point p) {
        return points.indexOf(p) >= 0;
    }

    public boolean isEmpty() {
        return points.isEmpty();
    }
}
