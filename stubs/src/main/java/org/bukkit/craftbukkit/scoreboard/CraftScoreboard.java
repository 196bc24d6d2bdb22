// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.scoreboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class CraftScoreboard implements Scoreboard {
    final Map<String, CraftObjective> objectives = new LinkedHashMap<String, CraftObjective>();
    final Map<DisplaySlot, CraftObjective> slots = new EnumMap<DisplaySlot, CraftObjective>(DisplaySlot.class);

    public Objective registerNewObjective(String name, String criteria) {
        // A null criteria is let through here; CraftBukkit rejects it with an
        // IllegalArgumentException.
        if (name == null || name.length() > 16 || objectives.containsKey(name)) {
            throw new IllegalArgumentException("Bad or taken objective name: " + name);
        }
        CraftObjective objective = new CraftObjective(this, name, criteria);
        objectives.put(name, objective);
        return objective;
    }

    public void resetScores(String entry) {
        for (CraftObjective o : objectives.values()) {
            o.scores.remove(entry);
        }
    }

    /** The sidebar as a player sees it: the title, then entries by score, highest first. */
    public List<String> sidebarLines() {
        CraftObjective o = slots.get(DisplaySlot.SIDEBAR);
        if (o == null) {
            return Collections.emptyList();
        }
        List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(o.scores.entrySet());
        Collections.sort(entries, (a, b) -> b.getValue().compareTo(a.getValue()));
        List<String> lines = new ArrayList<String>();
        lines.add(o.getDisplayName());
        for (Map.Entry<String, Integer> e : entries) {
            lines.add(e.getKey());
        }
        return lines;
    }
}
