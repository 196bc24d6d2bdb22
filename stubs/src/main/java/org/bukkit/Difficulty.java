// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit;

public enum Difficulty {
    PEACEFUL(0), EASY(1), NORMAL(2), HARD(3);

    private final int value;

    Difficulty(int value) { this.value = value; }

    public int getValue() { return value; }
}
