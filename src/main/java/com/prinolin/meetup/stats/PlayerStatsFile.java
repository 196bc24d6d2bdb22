/*
 * Moves a player's counters between their ReviveState and storage. These are kills, deaths, games
 * played, wins, rerolls, experience, and block and arrow counts. Storage is MeetupDatabase when
 * MySQL.enable is set, and otherwise one YAML file per player under plugins/FreshMeetup/data,
 * named by UUID. createDefaultData seeds storage, loadStats fills the state from it, and saveStats
 * writes the state back. In file mode, loadStats and saveStats both fall back to seeding defaults
 * when the file is missing. They then return without reading the state in or copying it out.
 */
package com.prinolin.meetup.stats;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.player.ReviveManager;
import com.prinolin.meetup.player.ReviveState;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class PlayerStatsFile {

	private static PlayerStatsFile instance;

	public static PlayerStatsFile getInstance() {

		if (instance == null)
			instance = new PlayerStatsFile();

		return instance;
	}

	/**
	 * In database mode, seeding is left to savePlayer. In file mode, every counter starts at 0
	 * except level, which starts at 1.
	 */
	public void createDefaultData(Player p) {

		if (UHC.getInstance().getConfig().getBoolean("MySQL.enable")) {
			MeetupDatabase.getInstance().savePlayer(p);
		} else {
			// The file is named by UUID, and inside it each key is nested under the UUID again,
			// for example "<uuid>.basic-stats.kills".
			File file = new File("plugins/FreshMeetup/data/" + p.getUniqueId().toString() + ".yml");
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			String Name = p.getUniqueId().toString() + ".name";
			String Kills = p.getUniqueId().toString() + ".basic-stats.kills";
			String Deaths = p.getUniqueId().toString() + ".basic-stats.deaths";
			String Played = p.getUniqueId().toString() + ".basic-stats.played";
			String Wins = p.getUniqueId().toString() + ".basic-stats.wins";
			String Reroll = p.getUniqueId().toString() + ".basic-stats.rerolls";
			String Resets = p.getUniqueId().toString() + ".experience.resets";
			String Level = p.getUniqueId().toString() + ".experience.level";
			String Exp = p.getUniqueId().toString() + ".experience.exp";
			String totalExp = p.getUniqueId().toString() + ".experience.totalExp";
			String blocksPlaced = p.getUniqueId().toString() + ".others.blocksPlaced";
			String blocksBreak = p.getUniqueId().toString() + ".others.blocksBreak";
			String arrowShot = p.getUniqueId().toString() + ".others.arrowShot";
			String arrowHit = p.getUniqueId().toString() + ".others.arrowHit";
			String blocksWalked = p.getUniqueId().toString() + ".others.blocksWalked";

			// Any existing file is loaded first, but each stat key is then overwritten. Calling
			// this for a player who already has a file resets their stats to the defaults.
			config.set(Name, p.getName());
			config.set(Kills, 0);
			config.set(Deaths, 0);
			config.set(Played, 0);
			config.set(Wins, 0);
			config.set(Reroll, 0);
			config.set(Resets, 0);
			config.set(Level, 1);
			config.set(Exp, 0);
			config.set(totalExp, 0);
			config.set(blocksPlaced, 0);
			config.set(blocksBreak, 0);
			config.set(arrowShot, 0);
			config.set(arrowHit, 0);
			config.set(blocksWalked, 0);
			saveConfig(config, file);

		}
	}

	/**
	 * Copies stored values into the player's ReviveState, each stat into the field of its name.
	 */
	public void loadStats(Player p) {

		// A ReviveState must already exist for this UUID, since both branches dereference it.
		ReviveState r = ReviveManager.getInstance().getState(p.getUniqueId());

		if (UHC.getInstance().getConfig().getBoolean("MySQL.enable")) {
			// The player is passed to savePlayer before any getter runs, the same call
			// createDefaultData makes in database mode.
			MeetupDatabase.getInstance().savePlayer(p);
			r.setKills(MeetupDatabase.getInstance().getKills(p));
			r.setDeaths(MeetupDatabase.getInstance().getDeaths(p));
			r.setPlayed(MeetupDatabase.getInstance().getPlayed(p));
			r.setWins(MeetupDatabase.getInstance().getWins(p));
			r.setRerolls(MeetupDatabase.getInstance().getReroll(p));
			r.setResets(MeetupDatabase.getInstance().getResets(p));
			r.setLevel(MeetupDatabase.getInstance().getLevel(p));
			r.setExp(MeetupDatabase.getInstance().getExp(p));
			r.setTotalExp(MeetupDatabase.getInstance().getTotalExp(p));
			r.setBlocksPlaced(MeetupDatabase.getInstance().getBlocksPlaced(p));
			r.setBlocksBreak(MeetupDatabase.getInstance().getBlocksBreak(p));
			r.setArrowShot(MeetupDatabase.getInstance().getArrowShot(p));
			r.setArrowHit(MeetupDatabase.getInstance().getArrowHit(p));
			r.setBlocksWalked(MeetupDatabase.getInstance().getBlocksWalked(p));

		} else {
			File file = new File("plugins/FreshMeetup/data/" + p.getUniqueId().toString() + ".yml");
			// A first-time player gets a default file written, but the state is left as it was.
			// The new values are only read on a later loadStats.
			if (!file.exists()) {
				createDefaultData(p);
				return;
			}

			// The key paths below must match those written by createDefaultData and saveStats, or
			// the reads fall back to defaults.
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			String Kills = p.getUniqueId().toString() + ".basic-stats.kills";
			String Deaths = p.getUniqueId().toString() + ".basic-stats.deaths";
			String Played = p.getUniqueId().toString() + ".basic-stats.played";
			String Wins = p.getUniqueId().toString() + ".basic-stats.wins";
			String Reroll = p.getUniqueId().toString() + ".basic-stats.rerolls";
			String Resets = p.getUniqueId().toString() + ".experience.resets";
			String Level = p.getUniqueId().toString() + ".experience.level";
			String Exp = p.getUniqueId().toString() + ".experience.exp";
			String totalExp = p.getUniqueId().toString() + ".experience.totalExp";
			String blocksPlaced = p.getUniqueId().toString() + ".others.blocksPlaced";
			String blocksBreak = p.getUniqueId().toString() + ".others.blocksBreak";
			String arrowShot = p.getUniqueId().toString() + ".others.arrowShot";
			String arrowHit = p.getUniqueId().toString() + ".others.arrowHit";
			String blocksWalked = p.getUniqueId().toString() + ".others.blocksWalked";

			// getInt returns 0 for a missing path, so an absent key loads as 0, including level.
			r.setKills(config.getInt(Kills));
			r.setDeaths(config.getInt(Deaths));
			r.setPlayed(config.getInt(Played));
			r.setWins(config.getInt(Wins));
			r.setRerolls(config.getInt(Reroll));
			r.setResets(config.getInt(Resets));
			r.setLevel(config.getInt(Level));
			r.setExp(config.getInt(Exp));
			r.setTotalExp(config.getInt(totalExp));
			r.setBlocksPlaced(config.getInt(blocksPlaced));
			r.setBlocksBreak(config.getInt(blocksBreak));
			r.setArrowShot(config.getInt(arrowShot));
			r.setArrowHit(config.getInt(arrowHit));
			r.setBlocksWalked(config.getInt(blocksWalked));
		}
	}

	public void saveStats(Player p) {

		// Same requirement as loadStats: a ReviveState must already exist for this UUID.
		ReviveState r = ReviveManager.getInstance().getState(p.getUniqueId());

		if (UHC.getInstance().getConfig().getBoolean("MySQL.enable")) {

			// Each counter is written with its own setter call, in the same order as the reads in
			// loadStats.
			MeetupDatabase.getInstance().setKills(p, r.getKills());
			MeetupDatabase.getInstance().setDeaths(p, r.getDeaths());
			MeetupDatabase.getInstance().setPlayed(p, r.getPlayed());
			MeetupDatabase.getInstance().setWins(p, r.getWins());
			MeetupDatabase.getInstance().setReroll(p, r.getRerolls());
			MeetupDatabase.getInstance().setResets(p, r.getResets());
			MeetupDatabase.getInstance().setLevel(p, r.getLevel());
			MeetupDatabase.getInstance().setExp(p, r.getExp());
			MeetupDatabase.getInstance().setTotalExp(p, r.getTotalExp());
			MeetupDatabase.getInstance().setBlocksPlaced(p, r.getBlocksPlaced());
			MeetupDatabase.getInstance().setBlocksBreak(p, r.getBlocksBreak());
			MeetupDatabase.getInstance().setArrowShot(p, r.getArrowShot());
			MeetupDatabase.getInstance().setArrowHit(p, r.getArrowHit());
			MeetupDatabase.getInstance().setBlocksWalked(p, r.getBlocksWalked());

		} else {
			File file = new File("plugins/FreshMeetup/data/" + p.getUniqueId().toString() + ".yml");
			// When the file is missing, defaults are written instead, and the player's current
			// state is not saved on this call.
			if (!file.exists()) {
				createDefaultData(p);
				return;
			}

			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			// The key paths match those read in loadStats, so a save followed by a load returns
			// the same counters.
			String Name = p.getUniqueId().toString() + ".name";
			String Kills = p.getUniqueId().toString() + ".basic-stats.kills";
			String Deaths = p.getUniqueId().toString() + ".basic-stats.deaths";
			String Played = p.getUniqueId().toString() + ".basic-stats.played";
			String Wins = p.getUniqueId().toString() + ".basic-stats.wins";
			String Reroll = p.getUniqueId().toString() + ".basic-stats.rerolls";
			String Resets = p.getUniqueId().toString() + ".experience.resets";
			String Level = p.getUniqueId().toString() + ".experience.level";
			String Exp = p.getUniqueId().toString() + ".experience.exp";
			String totalExp = p.getUniqueId().toString() + ".experience.totalExp";
			String blocksPlaced = p.getUniqueId().toString() + ".others.blocksPlaced";
			String blocksBreak = p.getUniqueId().toString() + ".others.blocksBreak";
			String arrowShot = p.getUniqueId().toString() + ".others.arrowShot";
			String arrowHit = p.getUniqueId().toString() + ".others.arrowHit";
			String blocksWalked = p.getUniqueId().toString() + ".others.blocksWalked";

			// The name is rewritten on every save, so the file tracks the player's current name.
			config.set(Name, p.getName());
			config.set(Kills, r.getKills());
			config.set(Deaths, r.getDeaths());
			config.set(Played, r.getPlayed());
			config.set(Wins, r.getWins());
			config.set(Reroll, r.getRerolls());
			config.set(Resets, r.getResets());
			config.set(Level, r.getLevel());
			config.set(Exp, r.getExp());
			config.set(totalExp, r.getTotalExp());
			config.set(blocksPlaced, r.getBlocksPlaced());
			config.set(blocksBreak, r.getBlocksBreak());
			config.set(arrowShot, r.getArrowShot());
			config.set(arrowHit, r.getArrowHit());
			config.set(blocksWalked, r.getBlocksWalked());
			saveConfig(config, file);
		}
	}

	/**
	 * As in KitManager, a failed save is printed and swallowed rather than reported to the caller.
	 */
	public static void saveConfig(YamlConfiguration config, File file) {

		try {
			config.save(file);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
