package com.king.Line.model;

import java.io.Serializable;

/**
 * A cell of the board: x is the column and y the row. Points with the same x and y are equal.
 */
public class Point implements Serializable {

	private final int x;
	private final int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Point)) {
			return false;
		}
		Point p = (Point) o;
		return x == p.x && y == p.y;
	}

	@Override
	public int hashCode() {
		// This agrees with equals. Example: (1, 2) hashes to 33; (0, 31) and (1, 0) both hash to
		// 31 but stay unequal.
		return 31 * x + y;
	}
}
