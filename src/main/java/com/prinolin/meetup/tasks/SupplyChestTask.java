/*
 * Counts down to a supply chest drop, lowering secondsLeft by one on each run from a start of the
 * configured drop-every-minute value times 60; the chest location is picked at construction. When
 * secondsLeft hits one of the listed marks it broadcasts the remaining time, and once it reaches
 * zero or below it spawns the chest and cancels itself.
 */
package com.prinolin.meetup.tasks;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.game.SupplyChestManager;
import com.prinolin.meetup.util.MeetupUtils;

import org.bukkit.ChatColor;
import org.bukkit.scheduler.BukkitRunnable;

public class SupplyChestTask extends BukkitRunnable {

	public static String colorize(final String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}

	public int minutesToSeconds(final Integer minutes) {
		return minutes * 60;
	}

	public Integer secondsLeft;
	private final UHC game;

	private final MeetupUtils utils = new MeetupUtils();

	public SupplyChestTask(final UHC game) {
		this.game = game;

		secondsLeft = UHC.getInstance().getConfig().getInt("config.scenarios.config.supplyChest.drop-every-minute")
				* 60;

		SupplyChestManager.getInstance().pickChestLocation();
	}

	public UHC getGame() {
		return game;
	}

	@Override
	public void run() {

		// A start border of 30 or less cancels the task before any announcement or spawn.
		if (UHC.getInstance().getSettings().getStartBorderSize() <= 30){
			this.cancel();
			return;
		}

		// announce the drop at fixed points of the countdown
		if((secondsLeft == minutesToSeconds(10)) ||
			  (secondsLeft == 450) ||
			  (secondsLeft == minutesToSeconds(5)) ||
			  (secondsLeft == minutesToSeconds(4)) ||
			  (secondsLeft == minutesToSeconds(3)) ||
			  (secondsLeft == minutesToSeconds(2)) ||
			  (secondsLeft == minutesToSeconds(1)) ||
			  (secondsLeft == 30) ||
			  (secondsLeft == 15) ||
			  (secondsLeft == 10) ||
			  (secondsLeft == 5)
				)
		{
			SupplyChestManager.getInstance().broadcastChestMessage(utils.formatDuration(secondsLeft), false);
		}

		else if (secondsLeft <= 0) {
			// Zero is not one of the marks, so the countdown reaches this branch at zero; cancel
			// prevents any later runs.
			SupplyChestManager.getInstance().spawnChest();
			cancel();
		}
		secondsLeft--;
	}
}
