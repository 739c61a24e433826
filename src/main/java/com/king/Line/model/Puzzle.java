/*
 * One puzzle: its id, board size, owning challenge, and a list of flows built from text.
 */
package com.king.Line.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Puzzle implements Serializable {

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setChallenge(Challenge challenge) {
		this.challenge = challenge;
	}
	
	public ArrayList<Flow> flows;
	private int size;

	private Challenge challenge;

	/**
	 * Parses text such as "(0 1 4 3), (2 2 3 0)". Each comma-separated entry is trimmed, its first
	 * and last characters (the parentheses) are dropped, and the rest is split on single spaces
	 * into four integers. The first two integers make one Point and the last two the other, so "(0
	 * 1 4 3)" gives Point(0, 1) and Point(4, 3).
	 */
	public void parseFlows(String flowString) {
		if (flows == null) {
			flows = new ArrayList<Flow>();
		}
		String[] fields = flowString.split(",");
		int i=0;
		for (String currFlow : fields) {
			currFlow = currFlow.trim();
			currFlow = currFlow.substring(1, currFlow.length() - 1);
			currFlow = currFlow.trim();
			String[] values = currFlow.split(" ");
			Point p1 = new Point(Integer.parseInt(values[0]), Integer.parseInt(values[1]));
			Point p2 = new Point(Integer.parseInt(values[2]), Integer.parseInt(values[3]));
			// The i-th flow takes the i-th entry of the first row of Flow.COLORS, so colors follow
			// the order of the text; each call appends to any flows already present.
			flows.add(new Flow(p1, p2, Flow.COLORS[0][i]));
			i++;
		}
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public ArrayList<Flow> getFlows() {
		return flows;
	}
	
	public Challenge getChallenge() {
		return challenge;
	}
}
