// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** The plugin.yml of a plugin: main, name, version, authors, commands (with aliases). */
public final class PluginDescriptionFile {
    private String name;
    private String main;
    private String version;
    private String description;
    private List<String> authors = new ArrayList<String>();
    private Map<String, Map<String, Object>> commands = Collections.emptyMap();

    public PluginDescriptionFile(InputStream stream) throws InvalidDescriptionException {
        Object loaded;
        try {
            loaded = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
        } catch (Exception ex) {
            throw new InvalidDescriptionException(ex, "plugin.yml is not valid YAML");
        }
        if (!(loaded instanceof Map)) {
            throw new InvalidDescriptionException("plugin.yml is not a map");
        }
        Map<?, ?> map = (Map<?, ?>) loaded;
        // Only presence is checked here; Bukkit also rejects a name with characters other than
        // letters, digits, space, underscore, dot and dash, and a main class under org.bukkit.
        if (map.get("name") == null || map.get("main") == null || map.get("version") == null) {
            throw new InvalidDescriptionException("plugin.yml needs name, main and version");
        }
        name = map.get("name").toString();
        main = map.get("main").toString();
        version = map.get("version").toString();
        description = map.get("description") == null ? null : map.get("description").toString();
        if (map.get("author") != null) {
            authors.add(map.get("author").toString());
        }
        if (map.get("authors") instanceof List) {
            for (Object author : (List<?>) map.get("authors")) {
                authors.add(String.valueOf(author));
            }
        } else if (map.get("authors") != null) {
            authors.add(map.get("authors").toString());
        }
        // A commands section that is not a map, or a non-null command body that is not a map,
        // gives an empty entry here, where Bukkit throws InvalidDescriptionException.
        if (map.get("commands") instanceof Map) {
            commands = new LinkedHashMap<String, Map<String, Object>>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) map.get("commands")).entrySet()) {
                Map<String, Object> values = new LinkedHashMap<String, Object>();
                if (entry.getValue() instanceof Map) {
                    for (Map.Entry<?, ?> value : ((Map<?, ?>) entry.getValue()).entrySet()) {
                        values.put(value.getKey().toString(), value.getValue());
                    }
                }
                commands.put(entry.getKey().toString(), values);
            }
        }
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
