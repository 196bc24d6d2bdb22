// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    protected static final String COMMENT_PREFIX = "# ";
    protected static final String BLANK_CONFIG = "{}\n";

    private final DumperOptions yamlOptions = new DumperOptions();
    private final YamlRepresenter yamlRepresenter;
    private final Yaml yaml;

    public YamlConfiguration() {
        // The indent is fixed at 2 here, and options() gives FileConfigurationOptions with no
        // indent setting; Bukkit's YamlConfiguration reads the indent from
        // YamlConfigurationOptions.indent() (default 2) on each save.
        yamlOptions.setIndent(2);
        yamlOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        yamlRepresenter = new YamlRepresenter(yamlOptions);
        yaml = new Yaml(new YamlConstructor(), yamlRepresenter, yamlOptions, new LoaderOptions());
    }

    @Override
    public String saveToString() {
        String header = buildHeader();
        String dump = yaml.dump(getValues(false));
        if (dump.equals(BLANK_CONFIG)) {
            dump = "";
        }
        return header + dump;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Map<?, ?> input;
        try {
            Object loaded = yaml.load(contents);
            if (loaded != null && !(loaded instanceof Map)) {
                throw new InvalidConfigurationException("Top level is not a Map.");
            }
            input = (Map<?, ?>) loaded;
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        String header = parseHeader(contents);
        if (header.length() > 0) {
            options().header(header);
        }
        if (input != null) {
            convertMapsToSections(input, this);
        }
    }

    protected void convertMapsToSections(Map<?, ?> input, ConfigurationSection section) {
        for (Map.Entry<?, ?> entry : input.entrySet()) {
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            if (value instanceof Map) {
                convertMapsToSections((Map<?, ?>) value, section.createSection(key));
            } else {
                section.set(key, value);
            }
        }
    }

    /** The comment lines ("# ...") at the top of the file. */
    protected String parseHeader(String input) {
        String[] lines = input.split("\r?\n", -1);
        StringBuilder result = new StringBuilder();
        boolean readingHeader = true;
        boolean foundHeader = false;
        for (int i = 0; i < lines.length && readingHeader; i++) {
            String line = lines[i];
            if (line.startsWith(COMMENT_PREFIX) || line.equals("#")) {
                if (i > 0) {
                    result.append("\n");
                }
                if (line.length() > COMMENT_PREFIX.length()) {
                    result.append(line.substring(COMMENT_PREFIX.length()));
                }
                foundHeader = true;
            } else if (foundHeader && line.length() == 0) {
                result.append("\n");
            } else if (foundHeader) {
                readingHeader = false;
            } else {
                readingHeader = false;
            }
        }
        return result.toString().trim().length() == 0 ? "" : result.toString().replaceAll("\n+$", "");
    }

    @Override
    protected String buildHeader() {
        String header = options().header();
        if (options().copyHeader()) {
            Configuration def = getDefaults();
            if (header == null && def instanceof FileConfiguration) {
                header = ((FileConfiguration) def).options().header();
            }
        }
        if (header == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String line : header.split("\r?\n", -1)) {
            builder.append(COMMENT_PREFIX).append(line).append("\n");
        }
        return builder.append("\n").toString();
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ex) {
        } catch (IOException ex) {
            // Only the exception text is logged; Bukkit logs "Cannot load" plus the file at SEVERE
            // level with the exception attached, so its stack trace is printed too.
            Bukkit.getLogger().severe("Cannot load " + file + ": " + ex);
        } catch (InvalidConfigurationException ex) {
            Bukkit.getLogger().severe("Cannot load " + file + ": " + ex.getMessage());
        }
        return config;
    }

    @Deprecated
    public static YamlConfiguration loadConfiguration(InputStream stream) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(stream);
        } catch (IOException ex) {
            Bukkit.getLogger().severe("Cannot load configuration from stream: " + ex);
        } catch (InvalidConfigurationException ex) {
            Bukkit.getLogger().severe("Cannot load configuration from stream: " + ex.getMessage());
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException ex) {
            Bukkit.getLogger().severe("Cannot load configuration from stream: " + ex);
        } catch (InvalidConfigurationException ex) {
            Bukkit.getLogger().severe("Cannot load configuration from stream: " + ex.getMessage());
        }
        return config;
    }
}
