// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.scoreboard;

public interface Score {
    String getEntry();

    int getScore() throws IllegalStateException;

    void setScore(int score) throws IllegalStateException;
}
