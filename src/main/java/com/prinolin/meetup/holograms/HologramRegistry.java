/*
 * Keeps one shared lookup from a name to a hologram and, for each hologram, from a line index to
 * its text line. register fills both maps in one call, and the getters read them back.
 */
package com.prinolin.meetup.holograms;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HologramRegistry {

	private static HologramRegistry instance;
	/**
	 * Maps a registered name to its hologram; one hologram may sit under more than one name.
	 */
	private Map<String, Hologram> holograms = new HashMap<>();
	/**
	 * Maps each registered hologram to its own index-to-line map, as passed to register.
	 */
	private Map<Hologram, Map<Integer, TextLine>> lines = new HashMap<>();

	public static HologramRegistry getInstance() {

		if (instance == null) {
			HologramRegistry.instance = new HologramRegistry();
		}
		return HologramRegistry.instance;
	}

	public Map<String, Hologram> getHolograms() {

		return holograms;
	}

	public Hologram getHologram(String name) {

		return holograms.get(name);
	}

	public TextLine getLine(Hologram hologram, Integer index) {

		// The hologram must have been registered; an index with no entry gives null.
		return lines.get(hologram).get(index);
	}

	public ArrayList<TextLine> getLines(Hologram hologram) {

		ArrayList<TextLine> textlines = new ArrayList<TextLine>();
		// Reads indexes 0 to hologram.size() - 1 from the registered map, so a 3-line hologram
		// yields entries 0, 1 and 2, with null wherever the map has no such index.
		for (int i = 0; i < hologram.size(); i++) {

			textlines.add(lines.get(hologram).get(i));
		}
		return textlines;
	}

	public boolean containsHologram(String name) {

		return holograms.containsKey(name);
	}

	public void register(String name, Hologram hologram, Map<Integer, TextLine> lines) {

		holograms.put(name, hologram);
		this.lines.put(hologram, lines);
	}

	public void unregister(String name, Hologram hologram) {

		holograms.remove(name);
	}
}
