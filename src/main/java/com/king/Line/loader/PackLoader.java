/*
 * Loads the game's content from XML assets with the DOM parser. loadPacks reads the pack index
 * into Pack objects. loadChallenges takes one of those packs, opens the asset file it names, and
 * builds its Challenge objects, each filled with Puzzle objects that point back to their
 * challenge. Both methods follow the same steps: open the stream, parse the whole document, walk
 * the elements by tag name, and close the stream in finally. Parse failures are logged rather than
 * thrown, so callers get whatever list was built before the error, possibly an empty one.
 */
package com.king.Line.loader;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.king.Line.model.Challenge;
import com.king.Line.model.Puzzle;
import com.king.Line.packs.Pack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PackLoader {

	private static final String TAG = PackLoader.class.getName();

	/**
	 * Reads packs/packs.xml and returns one Pack per <pack> element, in document order.
	 */
	public static ArrayList<Pack> loadPacks(Context ctx) {
		ArrayList<Pack> packs = new ArrayList<Pack>();
		InputStream packsStream = null;
		try {
			packsStream = ctx.getAssets().open("packs/packs.xml");
		} catch (IOException e) {
			// A failed open only shows a short toast and writes a log line.
			Toast.makeText(ctx, "Error while reading Packs-File!", Toast.LENGTH_SHORT).show();
			android.util.Log.e(TAG, "Error while reading Packs-File!");
		}

		Document dom = null;
		Element e = null;

		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;
		try {
			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			dom = db.parse(packsStream);

			// getElementsByTagName searches the whole tree, so <pack> elements are found at any
			// depth.
			NodeList packNodes = dom.getElementsByTagName("pack");

			for (int i = 0; i < packNodes.getLength(); i++) {
				Node curr = packNodes.item(i);
				if (curr.getNodeType() == Node.ELEMENT_NODE) {
					e = (Element) curr;
					// Each lookup takes the first matching descendant and reads the value of its
					// first child, so name, description and file must each exist and hold text;
					// for <name>Basic</name> that value is "Basic".
					NodeList name = e.getElementsByTagName("name");
					String packName = name.item(0).getFirstChild().getNodeValue();
					NodeList description = e.getElementsByTagName("description");
					String packDescription = description.item(0).getFirstChild().getNodeValue();
					NodeList file = e.getElementsByTagName("file");
					String packFile = file.item(0).getFirstChild().getNodeValue();

					Pack pack = new Pack(packName, packDescription, packFile);

					packs.add(pack);
				}
			}
		} catch (ParserConfigurationException pce) {
			// Parser errors are only logged; packs added before the error stay in the returned
			// list.
			pce.printStackTrace();
			android.util.Log.e(TAG, "Error while reading Packs-File!" + pce.getMessage());
		} catch (SAXException se) {
			se.printStackTrace();
			android.util.Log.e(TAG, "Error while reading Packs-File!" + se.getMessage());
		} catch (IOException ioe) {
			ioe.printStackTrace();
			android.util.Log.e(TAG, "Error while reading Packs-File!" + ioe.getMessage());
		} finally {
			// The stream is closed whether the parse succeeds or fails.
			if (packsStream != null) {
				try {
					packsStream.close();
				} catch (IOException ignored) {
				}
			}
		}

		return packs;
	}

	/**
	 * Builds the challenges of pack p from the asset path p.getFile(); each <challenge> becomes a
	 * Challenge, and each nested <puzzle> becomes a Puzzle added to it in document order.
	 */
	public static ArrayList<Challenge> loadChallenges(Context ctx, Pack p) {
		PreferenceManager.getDefaultSharedPreferences(ctx);
		ArrayList<Challenge> challenges = new ArrayList<Challenge>();
		InputStream challengeStream = null;
		try {
			challengeStream = ctx.getAssets().open(p.getFile());
		} catch (IOException e) {
			Toast.makeText(ctx, "Error while reading Packs-File: " + p.getFile(), Toast.LENGTH_SHORT).show();
			android.util.Log.e(TAG, "Error while reading Packs-File: " + p.getFile());
		}

		Document dom = null;
		Element e = null;

		DocumentBuilderFactory dbf = null;
		DocumentBuilder db = null;
		try {
			dbf = DocumentBuilderFactory.newInstance();
			db = dbf.newDocumentBuilder();
			dom = db.parse(challengeStream);

			NodeList challengeNodes = dom.getElementsByTagName("challenge");

			for (int i = 0; i < challengeNodes.getLength(); i++) {
				Challenge challenge = new Challenge();
				// With this back-reference, and the one set on each puzzle below, a puzzle can
				// reach its challenge and, through it, its pack.
				challenge.setPack(p);
				e = (Element) challengeNodes.item(i);
				String name = e.getAttribute("name");
				challenge.setName(name);

				// The search runs within the current challenge element only, so each puzzle is
				// grouped under its enclosing challenge.
				NodeList puzzles = e.getElementsByTagName("puzzle");

				for (int j = 0; j < puzzles.getLength(); j++) {
					Puzzle puzzle = new Puzzle();
					puzzle.setChallenge(challenge);
					// e now holds the puzzle element; it is set again from challengeNodes at the
					// top of the next outer iteration, so the challenge loop still reads the right
					// element.
					e = (Element) puzzles.item(j);
					// The id attribute must be a decimal integer; a missing attribute yields an
					// empty string, and parseInt then throws NumberFormatException out of this
					// method.
					int id = Integer.parseInt(e.getAttribute("id"));
					puzzle.setId(id);
					String size = e.getElementsByTagName("size").item(0).getFirstChild().getNodeValue();
					String flows = e.getElementsByTagName("flows").item(0).getFirstChild().getNodeValue();
					puzzle.setSize(Integer.parseInt(size));
					// The flows text is handed to Puzzle.parseFlows, which turns it into colored
					// flows.
					puzzle.parseFlows(flows);
					challenge.addPuzzle(puzzle);
				}
				challenges.add(challenge);
			}
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
			android.util.Log.e(TAG, "Error while reading Packs-File!" + pce.getMessage());
		} catch (SAXException se) {
			se.printStackTrace();
			android.util.Log.e(TAG, "Error while reading Packs-File!" + se.getMessage());
		} catch (IOException ioe) {
			ioe.printStackTrace();
			android.util.Log.e(TAG, "Error while reading Packs-File!" + ioe.getMessage());
		} finally {
			// The stream is closed whether the parse succeeds or fails.
			if (challengeStream != null) {
				try {
					challengeStream.close();
				} catch (IOException ignored) {
				}
			}
		}
		return challenges;
	}
}
