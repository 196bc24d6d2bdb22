// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.configuration.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

/**
 * Turns a map with the key "==" back into its object. The stand-in knows item stacks only
 * ("org.bukkit.inventory.ItemStack" or "ItemStack"); other maps (an item's "==: ItemMeta" meta
 * map among them) stay maps, and ItemStack.deserialize reads the meta map itself.
 */
public final class ConfigurationSerialization {
    public static final String SERIALIZED_TYPE_KEY = "==";

    private ConfigurationSerialization() {
    }

    public static Object deserializeObject(Map<?, ?> args) {
        Object type = args.get(SERIALIZED_TYPE_KEY);
        if ("org.bukkit.inventory.ItemStack".equals(type) || "ItemStack".equals(type)) {
            Map<String, Object> values = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> entry : args.entrySet()) {
                values.put(entry.getKey().toString(), entry.getValue());
            }
            return ItemStack.deserialize(values);
        }
        return args;
    }

    public static String getAlias(Class<?> clazz) {
        return clazz.getName();
    }
}
