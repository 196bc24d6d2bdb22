// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
