package com.prinolin.meetup.util;

import com.prinolin.meetup.UHC;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Brings config.yml, messages.yml and teams.yml up to the versions held here. A file is updated
 * only when its stored "config-version" is below that version. The update adds only keys that are
 * not set yet, so edits made by an admin are kept.
 */
public class ConfigUpdater {

	private final UHC plugin;

	/**
	 * New and current configuration version.
	 */
	private Double configVersion = 0.4;

	/**
	 * New and current messages version.
	 */
	private Double messagesVersion = 0.5;

	/**
	 * Expected version of teams.yml. updateTeams only writes this number and adds no keys.
	 */
	private Double teamsVersion = 0.1;

	public ConfigUpdater(UHC plugin) {
		this.plugin = plugin;
	}

	public String colorize(String msg) {
		return ChatColor.translateAlternateColorCodes('&', msg);
	}

	public boolean fileExists(File fileDir) {
		if (fileDir.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * UHC.messages and UHC.teams must already be loaded, because each file is read here.
	 */
	public void checkVersions() {
		this.checkConfigVersion(plugin.getConfig());
		this.checkMessagesVersion(UHC.messages);
		this.checkTeamsVersion(UHC.teams);
	}

	/**
	 * Method of verification of the configuration version and loading.
	 * 
	 * @param config Configuration in FileConfiguration
	 */
	public void checkConfigVersion(FileConfiguration config) {
		// A file with no "config-version" key reads as 0.0 and is treated as outdated. A file
		// stamped with a higher version is left as it is.
		if (!(config.getDouble("config-version") >= configVersion)) {
			Bukkit.getConsoleSender().sendMessage(colorize("&7- New changes have been found in the &fconfig.yml&7."));
			updateConfig(config);
		}
	}

	/**
	 * Method of verification of the messages version and loading.
	 * 
	 * @param configFile Messages file
	 */

	public void checkMessagesVersion(ConfigFile configFile) {
		if (!(configFile.getDouble("config-version") >= messagesVersion)) {
			Bukkit.getConsoleSender()
					.sendMessage(colorize("&7- New changes have been found in the &fmessages.yml&7."));
			updateMessages(configFile);
		}
	}

	public void checkTeamsVersion(ConfigFile configFile) {
		if (!(configFile.getDouble("config-version") >= teamsVersion)) {
			Bukkit.getConsoleSender().sendMessage(colorize("&7- New changes have been found in the &fteams.yml&7."));
			updateTeams(configFile);
		}
	}

	/**
	 * Method to load new changes in the configuration without deleting
	 * customisations and upgrading the current version of config.yml.
	 * 
	 * @param config Configuration in FileConfiguration
	 */
	private void updateConfig(FileConfiguration config) {
		// The new version is set first and then saved together with the added keys in saveConfig
		// below.
		config.set("config-version", configVersion);

		/** Scenarios **/
		if (!(config.isSet("config.scenarios.config.team-revive.instant-dead-if-out-of-border-when-move")))
			config.set("config.scenarios.config.team-revive.instant-dead-if-out-of-border-when-move", false);

		// Keeps the file's header comment when it is written back.
		config.options().copyHeader(true);
		plugin.saveConfig();
	}

	/**
	 * Method to load new changes in the messages without deleting customisations
	 * and upgrading the current version of messages.yml.
	 * 
	 * @param messages Messages file
	 */

	private void updateMessages(ConfigFile messages) {
		// ConfigFile.set saves on every call, so each added key is written to disk straight away.
		messages.set("config-version", messagesVersion);

		/** Scenarios **/
		if (!(messages.isSet("menus.scenarios.messages.onVoteNotifyBroadcast.enable")))
			messages.set("menus.scenarios.messages.onVoteNotifyBroadcast.enable", true);

		// The isSet guards keep any text an admin has already customised.
		if (!(messages.isSet("menus.scenarios.messages.onVoteNotifyBroadcast.format")))
			messages.set("menus.scenarios.messages.onVoteNotifyBroadcast.format",
					"&f<PLAYER> &7has voted for the scenario &f<SCENARIO> &7(&b<PERCENT>&7).");

		if (!(messages.isSet("menus.scenarios.lores.potential")))
			messages.set("menus.scenarios.lores.potential",
					Arrays.asList("&7You start the game", "&7with 10 absorption hearts",
							"&7every 60 seconds", "&71 golden heart (absorption)", "&7will become a red heart.",
							"&c(The absorption effect", "&cof apples is disabled)", " ", "&bVotes: &f<votes>%",
							"&a> Click for vote!")

			);

		if (!(messages.isSet("menus.scenarios.lores.heartperkill")))
			messages.set("menus.scenarios.lores.heartperkill",
					Arrays.asList("&7When you kill a player", "&7you gain 2 extra hearts.", " ",
							"&bVotes: &f<votes>%", "&a> Click for vote!")

			);

		messages.options().copyHeader(true);
		messages.save();
	}

	private void updateTeams(ConfigFile teams) {
		teams.set("config-version", teamsVersion);
		teams.options().copyHeader(true);
		teams.save();
	}
}
