/*
 * Keeps puzzle progress in two SQLite tables. challenges gives each pack and challenge name pair a
 * row id; progress holds one row per row id and puzzle number, with a completed flag and a best
 * move count. Writers resolve the names through getKey, which inserts the challenges row on first
 * use. They then update the progress row, or insert it when the update touched nothing. Readers
 * join the tables on the names, so a pair or puzzle never written creates no row and reads as 0.
 * Finished checks and pack progress both test for a best above 0; neither reads the completed
 * flag.
 */
package com.king.Line.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.king.Line.packs.Pack;

/**
 * Stores each puzzle's best move count and completed flag, keyed by pack name, challenge name
 * and puzzle id. A puzzle counts as finished once a best is stored for it.
 */
public class ProgressDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "progress.db";
	/**
	 * onUpgrade is empty, so raising this number leaves existing tables and rows as they are.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Unknown names or puzzle numbers match no row, which getBestMoves turns into 0.
	 */
	private static final String BEST_MOVES_QUERY = "SELECT p.best_moves FROM progress p"
			+ " JOIN challenges c ON c._id = p.challenge_key"
			+ " WHERE c.pack = ? AND c.challenge = ? AND p.puzzle = ?";

	public ProgressDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// UNIQUE (pack, challenge) keeps a single id per pair, which lets getKey return the first
		// match it finds.
		db.execSQL("CREATE TABLE challenges (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " pack TEXT NOT NULL, challenge TEXT NOT NULL, UNIQUE (pack, challenge))");
		// The defaults matter. A row first written by setCompleted gets best_moves 0, so the
		// puzzle still counts as unfinished. A row first written by setBestMoves gets completed 0.
		db.execSQL("CREATE TABLE progress (challenge_key INTEGER NOT NULL, puzzle INTEGER NOT NULL,"
				+ " completed INTEGER NOT NULL DEFAULT 0, best_moves INTEGER NOT NULL DEFAULT 0,"
				+ " PRIMARY KEY (challenge_key, puzzle))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns the row id of the pack's challenge, creating the row on first use.
	 */
	public long getKey(String pack, String challenge) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.rawQuery("SELECT _id FROM challenges WHERE pack = ? AND challenge = ?",
				new String[] { pack, challenge });
		try {
			// An existing pair returns its id here; the finally block closes the cursor on this
			// return as well.
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		ContentValues values = new ContentValues();
		values.put("pack", pack);
		values.put("challenge", challenge);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return db.insert("challenges", null, values);
	}

	public void setPuzzleCompleted(int key, int puzzle, boolean completed) {
		ContentValues values = new ContentValues();
		values.put("completed", completed ? 1 : 0);
		update(key, puzzle, values);
	}

	public void setCompleted(String pack, String challenge, int puzzle, boolean completed) {
		setPuzzleCompleted((int) getKey(pack, challenge), puzzle, completed);
	}

	/**
	 * Returns the stored best, or 0 when none is stored.
	 */
	public int getBestMoves(String pack, String challenge, int puzzle) {
		Cursor c = getReadableDatabase().rawQuery(BEST_MOVES_QUERY,
				new String[] { pack, challenge, String.valueOf(puzzle) });
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public void setBestMoves(String pack, String challenge, int puzzle, int moves) {
		ContentValues values = new ContentValues();
		values.put("best_moves", moves);
		update((int) getKey(pack, challenge), puzzle, values);
	}

	public int getScore(String pack, String challenge, int puzzle) {
		return getBestMoves(pack, challenge, puzzle);
	}

	public boolean isLevelFinished(String pack, String challenge, int puzzle) {
		// Example: puzzle 3 with completed set but best_moves still 0 reads as unfinished.
		return getBestMoves(pack, challenge, puzzle) > 0;
	}

	/**
	 * Counts the pack's puzzles that have a best stored.
	 */
	public long getProgress(Pack pack) {
		// Counts rows across every challenge of the pack, matched by name. A pack with no rows
		// gives 0.
		Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM progress p"
				+ " JOIN challenges c ON c._id = p.challenge_key WHERE c.pack = ? AND p.best_moves > 0",
				new String[] { pack.getName() });
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	private void update(int key, int puzzle, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		String[] args = new String[] { String.valueOf(key), String.valueOf(puzzle) };
		// update returns the number of rows changed. Zero means no row exists yet, so the key
		// columns are added to the caller's values and the row is inserted. The ContentValues
		// passed in is therefore modified.
		if (db.update("progress", values, "challenge_key = ? AND puzzle = ?", args) == 0) {
			values.put("challenge_key", key);
			values.put("puzzle", puzzle);
			db.insert("progress", null, values);
		}
	}
}
