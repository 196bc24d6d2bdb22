// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
