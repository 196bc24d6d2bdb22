/*
 * Entry point of a Minecraft UHC meetup plugin. On enable it loads the config, messages and teams
 * files and then checks config versions. It checks the blacklist, then connects MySQL or falls
 * back to flat files, and sets the game and spawn modes from config. It detects NametagEdit and a
 * Vault economy, picks a server-version adapter, loads kits and scenarios, and registers the
 * BungeeCord channel, the listener and five commands before resetting the game world. Other
 * classes reach the shared state through the static fields and getInstance(). On disable it saves
 * each online player's stats and deletes the game world.
 */
package com.prinolin.meetup;

import com.prinolin.meetup.command.UhcCommand;
import com.prinolin.meetup.enums.SpawnMode;
import com.prinolin.meetup.enums.GameModes;
import com.prinolin.meetup.enums.GameState;
import com.prinolin.meetup.listener.GameListener;
import com.prinolin.meetup.game.GameController;
import com.prinolin.meetup.game.MapManager;
import com.prinolin.meetup.gamemode.ScenarioManager;
import com.prinolin.meetup.kits.KitManager;
import com.prinolin.meetup.stats.MeetupDatabase;
import com.prinolin.meetup.stats.PlayerStatsFile;
import com.prinolin.meetup.util.ConfigFile;
import com.prinolin.meetup.util.ConfigUpdater;
import com.prinolin.meetup.util.MeetupUtils;
import com.prinolin.meetup.versioned.PlayerEffects;
import com.prinolin.meetup.versioned.ServerVersion;
import com.prinolin.meetup.versioned.Version17Adapter;
import com.prinolin.meetup.versioned.Version18Adapter;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class UHC extends JavaPlugin{

	/**
	 * Assigned first in onEnable so that anything called later in setup can already reach the
	 * plugin through getInstance().
	 */
	public static UHC instance;
	/**
	 * Stays null unless setupEconomy() finds a provider; deposit, withdraw and getBalance call it
	 * directly, so they depend on economyEnabled being true.
	 */
	public static Economy economy = null;
	public static EconomyResponse r;
	public GameController settings;
	public ConfigUpdater configUpdater;
	
	/**
	 * The messages file's "prefix" plus one trailing space; it is only assigned once the version
	 * check has passed, so it is null until then.
	 */
	public static String prefix;
	public static ConfigFile messages;
	public static ConfigFile teams;
	
	public static boolean hologramsEnabled = false;
	public static boolean nametagEditEnabled = false;
	public static boolean economyEnabled = false;

	/**
	 * Last segment of the CraftBukkit package name, for example "v1_8_R3".
	 */
	public String nmsVersion;
	/**
	 * Set only for the two supported versions; on any other server it stays null and the plugin
	 * disables itself.
	 */
	public PlayerEffects nmsHandler;
	
	/**
	 * Turns '&' codes into Minecraft color codes, so "&aOK" becomes a green "OK".
	 */
	public String colorize(String s) {
	return ChatColor.translateAlternateColorCodes('&', s);
	}
	
	public void onEnable() {
		instance = this;
		this.getConfig();
	    // copyDefaults(true) merges keys from the bundled config.yml into the loaded one, and
	    // saveDefaultConfig() writes the file only when none exists yet.
	    this.getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		messages = new ConfigFile(this, "messages");
		teams = new ConfigFile(this, "teams");
		this.configUpdater = new ConfigUpdater(this);
		// Runs before any setting below is read from the loaded files.
		this.configUpdater.checkVersions();
		MeetupUtils u = MeetupUtils.getInstance();
		u.checkBlacklist();
		// When blocked, setup stops here: the plugin stays enabled, but no controller, listener or
		// command executor is created.
		if(MeetupUtils.getInstance().blocked){
			return;
		}
		if(getConfig().getBoolean("MySQL.enable")){
			MeetupDatabase.getInstance().connect();
		} else {
			Bukkit.getConsoleSender().sendMessage(new MeetupUtils().translateColors("&cMySQL is disable... loading FlatFile."));
		}
		this.settings = new GameController(this);
		// The teams file, not config.yml, decides between TEAM and SOLO.
		GameModes.setMode(teams.getBoolean("teamConfig.enable") ? GameModes.TEAM : GameModes.SOLO);
		// Enum.valueOf throws if "config.spawnMode" is missing or is not the exact name of a
		// SpawnMode constant, which aborts the rest of onEnable.
		SpawnMode.setMode(SpawnMode.valueOf(getConfig().getString("config.spawnMode")));
		nametagEditEnabled = getServer().getPluginManager().getPlugin("NametagEdit") != null;
		economyEnabled = setupEconomy();
		this.checkNmsVersion();
		// An incompatible server version has disabled the plugin, so nothing more is set up.
		if(!isEnabled()){
			return;
		}
		KitManager.getInstance().loadKits();
		ScenarioManager.getInstance().loadScenarios();
		// Read after loadScenarios(), overwriting whatever value the manager held before.
		ScenarioManager.getInstance().multiPick = getConfig().getInt("config.scenarios.multiPick");
		UHC.prefix = messages.getString("prefix") + " ";
		// A plugin has to register an outgoing channel before it can send plugin messages on it,
		// here to the proxy.
		this.getServer().getMessenger().registerOutgoingPluginChannel(this, "BungeeCord");
		this.getServer().getPluginManager().registerEvents(new GameListener(this), this);
		// Each of the five commands gets its own UhcCommand instance.
		this.getCommand("uhc").setExecutor(new UhcCommand(this));
		this.getCommand("stats").setExecutor(new UhcCommand(this));
		this.getCommand("start").setExecutor(new UhcCommand(this));
		this.getCommand("reroll").setExecutor(new UhcCommand(this));
		this.getCommand("mlg").setExecutor(new UhcCommand(this));
		// The state is set to LOADING before the world reset starts.
		GameState.setState(GameState.LOADING);
		MapManager mapManager = MapManager.getInstance();
		mapManager.resetWorld(getConfig().getString("config.worldName"));
		Bukkit.getConsoleSender().sendMessage(colorize("&7&m----------------------------------"));
		Bukkit.getConsoleSender().sendMessage(colorize(" "));
		Bukkit.getConsoleSender().sendMessage(colorize("&7Plugin: &a" + this.getDescription().getName()));
		Bukkit.getConsoleSender().sendMessage(colorize("&7Version: &a" + this.getDescription().getVersion()));
		// getAuthors() returns a List whose toString() wraps the names in brackets, so the
		// brackets are stripped from the printed line.
		Bukkit.getConsoleSender().sendMessage(colorize("&7Author: &a" + this.getDescription().getAuthors()).replace("[", "").replace("]", ""));
		Bukkit.getConsoleSender().sendMessage(colorize(" "));
		Bukkit.getConsoleSender().sendMessage(colorize("&7Thanks to SpigotMC and you for support!"));
		Bukkit.getConsoleSender().sendMessage(colorize("&7&m----------------------------------"));
	}
	
	/**
	 * Also runs when checkNmsVersion() calls disablePlugin and when setup stopped early, so it
	 * saves stats and deletes the configured world in those cases too.
	 */
	public void onDisable() {
        for (Player player : Bukkit.getOnlinePlayers())
        {
          PlayerStatsFile.getInstance().saveStats(player);
        }
		MapManager.getInstance().deleteWorld(getConfig().getString("config.worldName"));
	}

	/**
	 * Supports only "v1_7_R4" and "v1_8_R3". Any other value prints the supported builds and
	 * disables the plugin, and neither later branch matches. A match records the ServerVersion and
	 * creates the matching adapter, for example Version18Adapter for "v1_8_R3".
	 */
	private void checkNmsVersion() {
		this.nmsVersion = getServerVersion();
	if (!this.nmsVersion.equalsIgnoreCase("v1_7_R4")){
	if (!this.nmsVersion.equalsIgnoreCase("v1_8_R3")){
	Bukkit.getConsoleSender().sendMessage("§cYou are not running a compatible build of craftbukkit!");
	Bukkit.getConsoleSender().sendMessage("§cYour NMS version is: " + this.nmsVersion.toString());
	Bukkit.getConsoleSender().sendMessage("§cThe compatible NMS versions are:");
	Bukkit.getConsoleSender().sendMessage("§a1_7_R4 §7(1.7.10), §a1_8_R3 §7(1.8.4-1.8.9)");
	Bukkit.getPluginManager().disablePlugin(this);
}
     }

if (this.nmsVersion.equalsIgnoreCase("v1_7_R4")){
	Bukkit.getConsoleSender().sendMessage("§7Your NMS is compatible!");
	Bukkit.getConsoleSender().sendMessage("§7NMS: " + this.nmsVersion.toString());
	ServerVersion.setVersion(ServerVersion.v1_7_R4);
	this.nmsHandler = new Version17Adapter();
  }

if (this.nmsVersion.equalsIgnoreCase("v1_8_R3")){
	Bukkit.getConsoleSender().sendMessage("§7Your NMS is compatible!");
	Bukkit.getConsoleSender().sendMessage("§7NMS: " + this.nmsVersion.toString());
	ServerVersion.setVersion(ServerVersion.v1_8_R3);
	this.nmsHandler = new Version18Adapter();
	}
   }
	
	/**
	 * Returns false when Vault is not installed or no Economy service is registered; otherwise it
	 * stores the provider in the static economy field and reports whether it is non-null.
	 */
	public boolean setupEconomy()
	{
	    if (getServer().getPluginManager().getPlugin("Vault") == null) {
	      return false;
	    }
	    RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
	    if (rsp == null) {
	      return false;
	    }
	    economy = rsp.getProvider();
	    if (economy != null) {
	    	return true;
	    }
		return false;
	  }
	
	/**
	 * Uses the name-based Vault overload, while withdraw and getBalance pass the Player. The
	 * Integer is unboxed, so a null amount throws.
	 */
	public void deposit(Player p, Integer ammount){
		economy.depositPlayer(p.getName(), ammount);
	}
	
	public void withdraw(Player p, Double ammount){
		economy.withdrawPlayer(p, ammount);
	}
	
	public double getBalance(Player p){
		return economy.getBalance(p);
	}

	// last segment of the CraftBukkit package, e.g. "v1_8_R3"
	public static String getServerVersion(){
		String packageServer = Bukkit.getServer().getClass().getPackage().getName();
return packageServer.substring(packageServer.lastIndexOf('.') + 1);
	}
	
	public static UHC getInstance(){
		return instance;
	}

	/**
	 * The controller created in onEnable; it is null if setup returned early, and the border code
	 * reads its start border size.
	 */
	public GameController getSettings() {
		return this.settings;
	}	
}
