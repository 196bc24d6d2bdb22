// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
