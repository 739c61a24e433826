/*
 * A named challenge with its pack and its puzzles in insertion order, filled in by PackLoader.
 */
package com.king.Line.model;

import com.king.Line.packs.Pack;

import java.io.Serializable;
import java.util.ArrayList;

public class Challenge implements Serializable {

	private String name;
	private Pack pack;

	private ArrayList<Puzzle> puzzles;

	public String getName() {
		return name;
	}

	/**
	 * The list is created on the first add, so getPuzzles returns null until a puzzle has been
	 * added.
	 */
	public void addPuzzle(Puzzle p) {
		if (puzzles == null) {
			puzzles = new ArrayList<Puzzle>();
		}
		puzzles.add(p);
	}

	public void setPack(Pack p) {
		this.pack = p;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Pack getPack() {
		return pack;
	}

	public ArrayList<Puzzle> getPuzzles() {
		return puzzles;
	}

}
