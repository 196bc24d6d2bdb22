package com.prinolin.meetup.stats;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.player.ReviveManager;
import com.prinolin.meetup.player.ReviveState;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Stores per-player stats either through MeetupDatabase, when "MySQL.enable" is true, or in one
 * YAML file per player UUID under plugins/FreshMeetup/data. Inside that file every key is nested
 * under the UUID.
 */
public class PlayerStatsFile {

	private static PlayerStatsFile instance;

	public static PlayerStatsFile getInstance() {

		if (instance == null)
			instance = new PlayerStatsFile();

		return instance;
	}

	/**
	 * With MySQL on, this only calls savePlayer. Otherwise it writes a fresh file with every
	 * counter at 0, except the experience.level path, which starts at 1.
	 */
	public void createDefaultData(Player p) {

		if (UHC.getInstance().getConfig().getBoolean("MySQL.enable")) {
			MeetupDatabase.getInstance().savePlayer(p);
		} else {
			File file = new File("plugins/FreshMeetup/data/" + p.getUniqueId().toString() + ".yml");
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			String Name = p.getUniqueId().toString() + ".name";
			String Kills = p.getUniqueId().toString() + ".basic-stats.kills";
			String Deaths = p.getUniqueId().toString() + ".basic-stats.deaths";
			String Played = p.getUniqueId().toString() + ".basic-stats.played";
			String Wins = p.getUniqueId().toString() + ".basic-stats.wins";
			String Reroll = p.getUniqueId().toString() + ".basic-stats.rerolls";
			// The variable names and their key paths are crossed: "Level" holds the resets path
			// and "Reset" holds the level path. The path is what decides which field is stored.
			String Level = p.getUniqueId().toString() + ".experience.resets";
			String Reset = p.getUniqueId().toString() + ".experience.level";
			String Exp = p.getUniqueId().toString() + ".experience.exp";
			String totalExp = p.getUniqueId().toString() + ".experience.totalExp";
			String blocksPlaced = p.getUniqueId().toString() + ".others.blocksPlaced";
			String blocksBreak = p.getUniqueId().toString() + ".others.blocksBreak";
			String arrowShot = p.getUniqueId().toString() + ".others.arrowShot";
			String arrowHit = p.getUniqueId().toString() + ".others.arrowHit";
			String blocksWalked = p.getUniqueId().toString() + ".others.blocksWalked";

			config.set(Name, p.getName());
			config.set(Kills, 0);
			config.set(Deaths, 0);
			config.set(Played, 0);
			config.set(Wins, 0);
			config.set(Reroll, 0);
			config.set(Level, 0);
			config.set(Reset, 1);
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
	 * Copies stored values into the player's ReviveState, whose field names differ from the stat
	 * names. For example, played goes to teamKills, wins to assists, level to lives and
	 * blocksWalked to points. saveStats must use exactly the same pairing or stats will be saved
	 * into the wrong fields.
	 */
	public void loadStats(Player p) {

		// r is used without a null check, so a ReviveState must already exist for this UUID.
		ReviveState r = ReviveManager.getInstance().getState(p.getUniqueId());

		if (UHC.getInstance().getConfig().getBoolean("MySQL.enable")) {
			// This is the same call createDefaultData uses in place of writing defaults, and it
			// runs before any value is read.
			MeetupDatabase.getInstance().savePlayer(p);
			r.setKills(MeetupDatabase.getInstance().getKills(p));
			r.setDeaths(MeetupDatabase.getInstance().getDeaths(p));
			r.setTeamKills(MeetupDatabase.getInstance().getPlayed(p));
			r.setAssists(MeetupDatabase.getInstance().getWins(p));
			r.setRespawns(MeetupDatabase.getInstance().getReroll(p));
			r.setBans(MeetupDatabase.getInstance().getResets(p));
			r.setLives(MeetupDatabase.getInstance().getLevel(p));
			r.setTicks(MeetupDatabase.getInstance().getExp(p));
			r.setRounds(MeetupDatabase.getInstance().getTotalExp(p));
			r.setTimer(MeetupDatabase.getInstance().getBlocksPlaced(p));
			r.setScore(MeetupDatabase.getInstance().getBlocksBreak(p));
			r.setRanking(MeetupDatabase.getInstance().getArrowShot(p));
			r.setRank(MeetupDatabase.getInstance().getArrowHit(p));
			r.setPoints(MeetupDatabase.getInstance().getBlocksWalked(p));

		} else {
			File file = new File("plugins/FreshMeetup/data/" + p.getUniqueId().toString() + ".yml");
			// On a first join the defaults are written and r is left untouched, so it keeps
			// whatever values it already held.
			if (!file.exists()) {
				createDefaultData(p);
				return;
			}

			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			String Kills = p.getUniqueId().toString() + ".basic-stats.kills";
			String Deaths = p.getUniqueId().toString() + ".basic-stats.deaths";
			String Played = p.getUniqueId().toString() + ".basic-stats.played";
			String Wins = p.getUniqueId().toString() + ".basic-stats.wins";
			String Reroll = p.getUniqueId().toString() + ".basic-stats.rerolls";
			String Level = p.getUniqueId().toString() + ".experience.resets";
			String Reset = p.getUniqueId().toString() + ".experience.level";
			String Exp = p.getUniqueId().toString() + ".experience.exp";
			String totalExp = p.getUniqueId().toString() + ".experience.totalExp";
			String blocksPlaced = p.getUniqueId().toString() + ".others.blocksPlaced";
			String blocksBreak = p.getUniqueId().toString() + ".others.blocksBreak";
			String arrowShot = p.getUniqueId().toString() + ".others.arrowShot";
			String arrowHit = p.getUniqueId().toString() + ".others.arrowHit";
			String blocksWalked = p.getUniqueId().toString() + ".others.blocksWalked";

			// getInt gives 0 for a missing path, so a partly filled file loads with zeros for the
			// absent keys.
			r.setKills(config.getInt(Kills));
			r.setDeaths(config.getInt(Deaths));
			r.setTeamKills(config.getInt(Played));
			r.setAssists(config.getInt(Wins));
			r.setRespawns(config.getInt(Reroll));
			r.setBans(config.getInt(Level));
			r.setLives(config.getInt(Reset));
			r.setTicks(config.getInt(Exp));
			r.setRounds(config.getInt(totalExp));
			r.setTimer(config.getInt(blocksPlaced));
			r.setScore(config.getInt(blocksBreak));
			r.setRanking(config.getInt(arrowShot));
			r.setRank(config.getInt(arrowHit));
			r.setPoints(config.getInt(blocksWalked));
		}
	}

	/**
	 * The inverse of loadStats, using the same field pairing.
	 */
	public void saveStats(Player p) {

		ReviveState r = ReviveManager.getInstance().getState(p.getUniqueId());

		if (UHC.getInstance().getConfig().getBoolean("MySQL.enable")) {

			MeetupDatabase.getInstance().setKills(p, r.getKills());
			MeetupDatabase.getInstance().setDeaths(p, r.getDeaths());
			MeetupDatabase.getInstance().setPlayed(p, r.getTeamKills());
			MeetupDatabase.getInstance().setWins(p, r.getAssists());
			MeetupDatabase.getInstance().setReroll(p, r.getRespawns());
			MeetupDatabase.getInstance().setResets(p, r.getBans());
			MeetupDatabase.getInstance().setLevel(p, r.getLives());
			MeetupDatabase.getInstance().setExp(p, r.getTicks());
			MeetupDatabase.getInstance().setTotalExp(p, r.getRounds());
			MeetupDatabase.getInstance().setBlocksPlaced(p, r.getTimer());
			MeetupDatabase.getInstance().setBlocksBreak(p, r.getScore());
			MeetupDatabase.getInstance().setArrowShot(p, r.getRanking());
			MeetupDatabase.getInstance().setArrowHit(p, r.getRank());
			MeetupDatabase.getInstance().setBlocksWalked(p, r.getPoints());

		} else {
			File file = new File("plugins/FreshMeetup/data/" + p.getUniqueId().toString() + ".yml");
			// If the file is missing, defaults are written instead of r's values. The current
			// values are not stored on this call.
			if (!file.exists()) {
				createDefaultData(p);
				return;
			}

			// The file is loaded and then changed, so any other keys already in it are kept.
			YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
			String Name = p.getUniqueId().toString() + ".name";
			String Kills = p.getUniqueId().toString() + ".basic-stats.kills";
			String Deaths = p.getUniqueId().toString() + ".basic-stats.deaths";
			String Played = p.getUniqueId().toString() + ".basic-stats.played";
			String Wins = p.getUniqueId().toString() + ".basic-stats.wins";
			String Reroll = p.getUniqueId().toString() + ".basic-stats.rerolls";
			String Level = p.getUniqueId().toString() + ".experience.resets";
			String Reset = p.getUniqueId().toString() + ".experience.level";
			String Exp = p.getUniqueId().toString() + ".experience.exp";
			String totalExp = p.getUniqueId().toString() + ".experience.totalExp";
			String blocksPlaced = p.getUniqueId().toString() + ".others.blocksPlaced";
			String blocksBreak = p.getUniqueId().toString() + ".others.blocksBreak";
			String arrowShot = p.getUniqueId().toString() + ".others.arrowShot";
			String arrowHit = p.getUniqueId().toString() + ".others.arrowHit";
			String blocksWalked = p.getUniqueId().toString() + ".others.blocksWalked";

			// The name is rewritten on every save, so the file follows the player's latest
			// username.
			config.set(Name, p.getName());
			config.set(Kills, r.getKills());
			config.set(Deaths, r.getDeaths());
			config.set(Played, r.getTeamKills());
			config.set(Wins, r.getAssists());
			config.set(Reroll, r.getRespawns());
			config.set(Level, r.getBans());
			config.set(Reset, r.getLives());
			config.set(Exp, r.getTicks());
			config.set(totalExp, r.getRounds());
			config.set(blocksPlaced, r.getTimer());
			config.set(blocksBreak, r.getScore());
			config.set(arrowShot, r.getRanking());
			config.set(arrowHit, r.getRank());
			config.set(blocksWalked, r.getPoints());
			saveConfig(config, file);
		}
	}

	/**
	 * Save errors are printed and swallowed, so the caller cannot tell that a save failed.
	 */
	public static void saveConfig(YamlConfiguration config, File file) {

		try {
			config.save(file);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
