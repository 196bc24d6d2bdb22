// Stand-in for CraftBukkit (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class CraftTask implements BukkitTask {
    final int id;
    final Plugin plugin;
    final Runnable task;
    final boolean sync;
    /** Ticks between runs; 0 for a task that runs once. */
    final long period;
    long nextRun;
    boolean cancelled;

    CraftTask(int id, Plugin plugin, Runnable task, boolean sync, long nextRun, long period) {
        this.id = id;
        this.plugin = plugin;
        this.task = task;
        this.sync = sync;
        this.nextRun = nextRun;
        this.period = period;
    }

    public int getTaskId() {
        return id;
    }

    public Plugin getOwner() {
        return plugin;
    }

    public boolean isSync() {
        return sync;
    }

    public void cancel() {
        Bukkit.getScheduler().cancelTask(id);
    }
}
