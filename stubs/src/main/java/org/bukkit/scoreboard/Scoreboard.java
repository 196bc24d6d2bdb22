// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.scoreboard;


public interface Scoreboard {
    Objective registerNewObjective(String name, String criteria) throws IllegalArgumentException;

    void resetScores(String entry) throws IllegalArgumentException;
}
