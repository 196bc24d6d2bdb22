/*
 * Loads configName.yml from the plugin's data folder, creating it from the bundled resource of the
 * same name when it is missing, and wraps the result for reads and writes. The getters pass paths
 * straight to the loaded configuration, while set and addDefault write the whole file back after
 * each change. Load or save failures print a stack trace and are not rethrown.
 */
package com.prinolin.meetup.util;

import com.prinolin.meetup.UHC;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.FileConfigurationOptions;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigFile {
	private FileConfiguration config;

	private File file;

	private UHC plugin;

	public ConfigFile(UHC plugin, String configName) {
		this.plugin = plugin;

		// Create the External File
		file = new File(this.plugin.getDataFolder(), configName + ".yml");

		// Load the External File
		config = YamlConfiguration.loadConfiguration(file);

		// Load the bundled default file
		YamlConfiguration originalConfig = YamlConfiguration
				.loadConfiguration(this.plugin.getResource(configName + ".yml"));

		try {
			if (!file.exists()) {
				Bukkit.getConsoleSender().sendMessage(
						new MeetupUtils().translateColors("&7[FreshMeetup]: The file '&f" + configName + ".yml&7' does not exist..."));
				Bukkit.getConsoleSender().sendMessage(new MeetupUtils().translateColors(
						"&7[FreshMeetup]: Starting to create the file '&f" + configName + ".yml&7'..."));
				// The bundled values become defaults, and copyDefaults makes save write them out,
				// so the new file on disk starts with the bundled contents.
				config.addDefaults(originalConfig);
				config.options().copyDefaults(true);
				config.save(file);
			} else {
				Bukkit.getConsoleSender().sendMessage(
						new MeetupUtils().translateColors("&7[FreshMeetup]: The file '&f" + configName + ".yml&7' It has been found..."));
				Bukkit.getConsoleSender().sendMessage(
						new MeetupUtils().translateColors("&7[FreshMeetup]: Starting to load the file '&f" + configName + ".yml&7'..."));
				// The file was already read above, and this reads it again into the same
				// configuration.
				config.load(file);
			}
		} catch (Exception ex) {
			// Any failure is only printed, so the object is still built with whatever was loaded.
			ex.printStackTrace();
		}
	}

	// Sets the value only if the path is not present yet
	public void addDefault(String path, String value) {
		// An existing value is kept and nothing is saved, so only a new path causes a write.
		if (!config.contains(path)) {
			config.set(path, value);
			this.save();
		}
	}

	// Method to save the external file
	public void save() {
		try {
			config.save(file);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Method to get the External File Configuration
	public FileConfiguration getConfig() {
		return config;
	}

	// Method to get the External File
	public File getFile() {
		return file;
	}

	public List<String> getStringList(String path) {
		return config.getStringList(path);
	}

	public String getString(String path) {
		return config.getString(path);
	}

	public int getInt(String path) {
		return config.getInt(path);
	}

	public double getDouble(String path) {
		return config.getDouble(path);
	}

	public boolean getBoolean(String path) {
		return config.getBoolean(path);
	}

	public void set(String path, Object value) {
		// Each call rewrites the full file, so a run of calls means one disk write per call.
		config.set(path, value);
		// Save
		this.save();
	}

	public FileConfigurationOptions options() {
		return config.options();
	}

	public boolean isSet(String path) {
		return config.isSet(path);
	}
}
