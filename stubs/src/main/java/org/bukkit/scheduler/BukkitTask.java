// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
    int getTaskId();

    Plugin getOwner();
    boolean isSync();

    void cancel();
}
