// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.event.server;

import org.bukkit.event.Event;

public abstract class ServerEvent extends Event {
}
