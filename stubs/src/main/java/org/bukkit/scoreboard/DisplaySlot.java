// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.scoreboard;

public enum DisplaySlot {
    BELOW_NAME, PLAYER_LIST, SIDEBAR
}
