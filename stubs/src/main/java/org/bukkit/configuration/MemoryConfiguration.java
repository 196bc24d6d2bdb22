// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.configuration;

import java.util.Map;

public class MemoryConfiguration extends MemorySection implements Configuration {
    protected Configuration defaults;
    protected MemoryConfigurationOptions options;

    public MemoryConfiguration() {
    }

    public MemoryConfiguration(Configuration defaults) {
        this.defaults = defaults;
    }

    @Override
    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new MemoryConfiguration();
        }
        defaults.set(path, value);
    }

    public void addDefaults(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            addDefault(entry.getKey(), entry.getValue());
        }
    }

    /** Every value of the other configuration becomes a default (sections are made, not shared). */
    public void addDefaults(Configuration defaults) {
        for (Map.Entry<String, Object> entry : defaults.getValues(true).entrySet()) {
            if (entry.getValue() instanceof ConfigurationSection) {
                if (this.defaults == null) {
                    this.defaults = new MemoryConfiguration();
                }
                if (!this.defaults.isConfigurationSection(entry.getKey())) {
                    this.defaults.createSection(entry.getKey());
                }
            } else {
                addDefault(entry.getKey(), entry.getValue());
            }
        }
    }

    public void setDefaults(Configuration defaults) {
        // A null argument is accepted here and clears the defaults; Bukkit rejects null with an
        // IllegalArgumentException.
        this.defaults = defaults;
    }

    public Configuration getDefaults() {
        return defaults;
    }

    @Override
    public ConfigurationSection getParent() {
        return null;
    }

    public MemoryConfigurationOptions options() {
        if (options == null) {
            options = new MemoryConfigurationOptions(this);
        }
        return options;
    }
}
