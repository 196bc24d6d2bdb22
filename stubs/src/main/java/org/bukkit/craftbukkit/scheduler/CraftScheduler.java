// Stand-in for CraftBukkit (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Runs tasks on the tick, sync and async alike (on the one server thread, so runs repeat exactly).
 * A task added during a tick runs on a later tick.
 */
public class CraftScheduler implements BukkitScheduler {
    private final CraftServer server;
    private final Map<Integer, CraftTask> tasks = new LinkedHashMap<Integer, CraftTask>();
    private final List<CraftTask> pending = new ArrayList<CraftTask>();
    private int nextId = 1;
    private long currentTick = 0;
    private CraftTask running;

    public CraftScheduler(CraftServer server) {
        this.server = server;
    }

    public long getCurrentTick() {
        return currentTick;
    }

    /** One tick: every task that is due, in the order of its due tick and then its id. */
    public void heartbeat() {
        // The tick count is kept and advanced here; CraftBukkit's heartbeat is handed the server's
        // tick number instead.
        currentTick++;
        for (CraftTask task : pending) {
            tasks.put(task.id, task);
        }
        pending.clear();
        List<CraftTask> due = new ArrayList<CraftTask>();
        for (CraftTask task : tasks.values()) {
            if (task.nextRun <= currentTick) {
                due.add(task);
            }
        }
        Collections.sort(due, new Comparator<CraftTask>() {
            public int compare(CraftTask a, CraftTask b) {
                return a.nextRun != b.nextRun ? Long.compare(a.nextRun, b.nextRun) : Integer.compare(a.id, b.id);
            }
        });
        for (CraftTask task : due) {
            if (task.cancelled) {
                continue;
            }
            running = task;
            try {
                task.task.run();
            } catch (Throwable ex) {
                server.report("task #" + task.id + " of " + task.plugin.getDescription().getFullName(), ex);
            }
            running = null;
            if (task.period > 0 && !task.cancelled) {
                task.nextRun = currentTick + task.period;
            } else {
                task.cancelled = true;
                tasks.remove(task.id);
            }
        }
    }

    private CraftTask add(Plugin plugin, Runnable runnable, boolean sync, long delay, long period) {
        if (plugin == null) {
            throw new IllegalArgumentException("Plugin cannot be null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("Task cannot be null");
        }
        if (!plugin.isEnabled()) {
            throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
        }
        if (delay < 0) {
            delay = 0;
        }
        if (period == 0) {
            period = 1;
        } else if (period < 0) {
            period = 0;
        }
        CraftTask task = new CraftTask(nextId++, plugin, runnable, sync, currentTick + delay, period);
        pending.add(task);
        return task;
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, true, delay, -1).id;
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        return scheduleSyncDelayedTask(plugin, task, 0);
    }

    public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, false, delay, -1).id;
    }

    public int scheduleAsyncDelayedTask(Plugin plugin, Runnable task) {
        return scheduleAsyncDelayedTask(plugin, task, 0);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, true, delay, period).id;
    }

    public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, false, delay, period).id;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return add(plugin, task, true, 0, -1);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return add(plugin, task, false, 0, -1);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, true, delay, -1);
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return add(plugin, task, false, delay, -1);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, true, delay, period);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, false, delay, period);
    }

    public void cancelTask(int taskId) {
        CraftTask task = tasks.remove(taskId);
        if (task != null) {
            task.cancelled = true;
        }
        for (Iterator<CraftTask> it = pending.iterator(); it.hasNext();) {
            CraftTask waiting = it.next();
            if (waiting.id == taskId) {
                waiting.cancelled = true;
                it.remove();
            }
        }
    }

    /** The tasks that are waiting to run, repeating ones included. */
    public List<BukkitTask> getPendingTasks() {
        List<BukkitTask> all = new ArrayList<BukkitTask>(tasks.values());
        all.addAll(pending);
        return all;
    }

    public void cancelTasks(Plugin plugin) {
        List<Integer> ids = new ArrayList<Integer>();
        for (CraftTask task : tasks.values()) {
            if (task.plugin == plugin) {
                ids.add(task.id);
            }
        }
        for (CraftTask task : pending) {
            if (task.plugin == plugin) {
                ids.add(task.id);
            }
        }
        for (int id : ids) {
            cancelTask(id);
        }
    }

    public void cancelAllTasks() {
        for (CraftTask task : tasks.values()) {
            task.cancelled = true;
        }
        for (CraftTask task : pending) {
            task.cancelled = true;
        }
        tasks.clear();
        pending.clear();
    }
}
