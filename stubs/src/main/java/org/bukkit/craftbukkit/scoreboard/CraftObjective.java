// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;

/**
 * Scores sit in this objective's own map in insertion order, and unset entries read as 0; unlike
 * Bukkit's Objective, there is no getter for criteria, scoreboard or display slot, though the
 * criteria is stored.
 */
public class CraftObjective implements Objective {
    private CraftScoreboard board;
    private final String name;
    private final String criteria;
    private String displayName;
    final Map<String, Integer> scores = new LinkedHashMap<String, Integer>();

    CraftObjective(CraftScoreboard board, String name, String criteria) {
        this.board = board;
        this.name = name;
        this.criteria = criteria;
        this.displayName = name;
    }

    private void check() {
        if (board == null) {
            throw new IllegalStateException("Unregistered objective");
        }
    }

    public String getName() { check(); return name; }

    public String getDisplayName() { check(); return displayName; }

    public void setDisplayName(String displayName) {
        check();
        if (displayName == null || displayName.length() > 32) {
            throw new IllegalArgumentException("Display name longer than 32 characters or null");
        }
        this.displayName = displayName;
    }

    public void unregister() {
        check();
        board.objectives.remove(name);
        board.slots.values().remove(this);
        board = null;
    }

    public void setDisplaySlot(DisplaySlot slot) {
        check();
        board.slots.values().remove(this);
        if (slot != null) {
            board.slots.put(slot, this);
        }
    }

    public Score getScore(final String entry) {
        check();
        if (entry == null || entry.length() > 40) {
            throw new IllegalArgumentException("Entry null or longer than 40 characters");
        }
        return new Score() {
            public String getEntry() { return entry; }

            public int getScore() {
                check();
                Integer s = scores.get(entry);
                return s == null ? 0 : s;
            }

            public void setScore(int score) {
                check();
                scores.put(entry, score);
            }
        };
    }
}
