// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit;

public enum GameMode {
    CREATIVE(1), SURVIVAL(0), ADVENTURE(2), SPECTATOR(3);

    private final int value;

    GameMode(int value) { this.value = value; }

    public int getValue() { return value; }
}
