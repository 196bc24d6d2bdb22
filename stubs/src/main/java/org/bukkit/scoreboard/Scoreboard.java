// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.scoreboard;

import java.util.Set;

public interface Scoreboard {
    Objective registerNewObjective(String name, String criteria) throws IllegalArgumentException;

    Objective getObjective(String name) throws IllegalArgumentException;

    Objective getObjective(DisplaySlot slot) throws IllegalArgumentException;

    Set<Objective> getObjectives();

    Set<Score> getScores(String entry) throws IllegalArgumentException;

    void resetScores(String entry) throws IllegalArgumentException;

    Set<String> getEntries();

    void clearSlot(DisplaySlot slot) throws IllegalArgumentException;
}
