package com.king.Line.packs;

import java.io.Serializable;

/**
 * A level pack as listed in packs/packs.xml; the progress store knows it by its name.
 */
public class Pack implements Serializable {

	private final String name;
	private final String description;
	private final String file;
	private int progress;

	public Pack(String name, String description, String file) {
		this.name = name;
		this.description = description;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getFile() {
		return file;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * The id is just the name, so packs sharing a name share stored progress.
	 */
	public String getId() {
		return name;
	}
}
