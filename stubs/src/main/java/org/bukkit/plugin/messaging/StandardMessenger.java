// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.plugin.Plugin;

public class StandardMessenger implements Messenger {
    private final Map<Plugin, Set<String>> outgoing = new HashMap<Plugin, Set<String>>();

    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        if (!outgoing.containsKey(plugin)) {
            outgoing.put(plugin, new HashSet<String>());
        }
        outgoing.get(plugin).add(channel);
    }

    public void unregisterOutgoingPluginChannel(Plugin plugin) {
        outgoing.remove(plugin);
    }
}
