package com.prinolin.meetup.util;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

/**
 * A sidebar of up to 15 text lines, slot 15 at the top. Each line is an entry whose score is its
 * slot.
 */
public class ScoreboardSign {

	private final Scoreboard scoreboard;
	private final Objective objective;
	// The entry shown in each slot, or null.
	private final String[] entries = new String[16];

	/**
	 * colorTitle: translate '&' colour codes in the title.
	 */
	public ScoreboardSign(String title, String objectiveName, boolean colorTitle) {
		this.scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
		this.objective = this.scoreboard.registerNewObjective(objectiveName, "dummy");
		this.objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		this.objective.setDisplayName(colorTitle ? ChatColor.translateAlternateColorCodes('&', title) : title);
	}

	public void setLine(int line, String text) {
		// An invisible colour code per slot keeps equal texts (e.g. blank lines) apart.
		String entry = text + ChatColor.values()[line];
		if (entry.equals(entries[line])) {
			return;
		}
		removeLine(line);
		entries[line] = entry;
		objective.getScore(entry).setScore(line);
	}

	public void removeLine(int line) {
		if (entries[line] != null) {
			scoreboard.resetScores(entries[line]);
			entries[line] = null;
		}
	}

	public void show(Player player) {
		player.setScoreboard(scoreboard);
	}
}
