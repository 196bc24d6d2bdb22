// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.representer.Represent;
import org.yaml.snakeyaml.representer.Representer;

/** Sections are written as maps; item stacks as their serialize() map with "==" first. */
public class YamlRepresenter extends Representer {
    public YamlRepresenter(DumperOptions options) {
        super(options);
        this.multiRepresenters.put(ConfigurationSection.class, new RepresentConfigurationSection());
        this.multiRepresenters.put(ItemStack.class, new RepresentSerializable());
        this.multiRepresenters.put(ConfigurationSerializable.class, new RepresentSerializable());
    }

    private class RepresentConfigurationSection implements Represent {
        public Node representData(Object data) {
            return YamlRepresenter.this.representData(((ConfigurationSection) data).getValues(false));
        }
    }

    private class RepresentSerializable implements Represent {
        public Node representData(Object data) {
            Map<String, Object> values = new LinkedHashMap<String, Object>();
            // The alias here is always the class name; Bukkit's getAlias uses a @SerializableAs or
            // @DelegateDeserialization annotation first, when the class has one.
            values.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(data.getClass()));
            Map<String, Object> serialized = data instanceof ItemStack ? ((ItemStack) data).serialize() : ((ConfigurationSerializable) data).serialize();
            values.putAll(serialized);
            return YamlRepresenter.this.representData(values);
        }
    }
}
