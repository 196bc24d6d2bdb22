package com.prinolin.meetup.util;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.player.ReviveManager;
import com.prinolin.meetup.player.ReviveState;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Lazily created singleton that turns experience into levels. ReviveState's level holds the level,
 * exp holds the experience towards the next level, and totalExp holds the running total.
 */
public class ExperienceManager {
	
	private static ExperienceManager instance;
	
	public static ExperienceManager getInstance() {
		if(instance == null) instance = new ExperienceManager();
		return instance;
	}
	
	public String colorize(String translate) {
		return ChatColor.translateAlternateColorCodes('&', translate);
	}
	
	/**
	 * getRequiredExp(Player) method designed to obtain the experience needed to be able to level up
	 * @param p Cached player
	 * @return experience needed for the next level
	 */
	
	public Integer getRequiredExp(Player p) {
		
		Integer currentLevel = ReviveManager.getInstance().getState(p.getUniqueId()).getLevel();
		Integer requiredExpToLevel2 = UHC.getInstance().getConfig().getInt("levels.level-up.start-need-exp");
		Double multiplier = UHC.getInstance().getConfig().getDouble("levels.level-up.mult-per-level");
		
		// Cost grows linearly with level. Example: start-need-exp 100, level 3, mult 1.5 gives 100
		// * 3 * 1.5 = 450. The cast truncates toward zero.
		return (int) ((requiredExpToLevel2) * currentLevel * multiplier);
	}
	
	/**
	 * addExp(Player, Integer) method designed to add experience to the player for his level progress
	 * @param p Cached player
	 * @param exp Experience to add before bonuses
	 */
	public void addExp(Player p, Integer exp) {
		
		ReviveState rs = ReviveManager.getInstance().getState(p.getUniqueId());
		Boolean responseSended = false;
		
		// At the max level, gained experience is dropped and progress is reset to 0.
		if(rs.getLevel() == UHC.getInstance().getConfig().getInt("levels.maxLevel")) {
			rs.setExp(0);
			return;
		}
		
		String formatBonus = UHC.messages.getString("messages.playerMessages.experience.formats.privateBonus");
		String globalFormatBonus = UHC.messages.getString("messages.playerMessages.experience.formats.globalBonus");
		
		// Keys are checked in section order, and the permission is "freshmeetup.bonus.<key>". The
		// first key the player holds sets responseSended, and no later key is applied after that.
		if(UHC.getInstance().getConfig().getConfigurationSection("levels.bonus.private-bonus") != null) {
			for(String keys : UHC.getInstance().getConfig().getConfigurationSection("levels.bonus.private-bonus").getKeys(false)) {
				
				String permission = "freshmeetup.bonus."+keys;
				Integer multiplier = UHC.getInstance().getConfig().getInt("levels.bonus.private-bonus."+keys);
				
				if(responseSended == false) {
				
					if(p.hasPermission(permission)) {
						exp = exp * multiplier;
						if(!UHC.getInstance().getConfig().getBoolean("levels.bonus.global-bonus.enable")) {
							p.sendMessage(
									colorize(
											UHC.messages.getString("messages.playerMessages.experience.addExp")
											.replace("<EXP>", exp+"")
											.replace("<FORMAT_BONUS>", formatBonus+"")
											.replace("<BONUS>", multiplier+"")
											)
									);	
								responseSended = true;
						}else {
							Integer glMultiplier = UHC.getInstance().getConfig().getInt("levels.bonus.global-bonus.multiplier");
							if(glMultiplier > multiplier) {
								// A larger global bonus replaces the private one. Dividing by
								// multiplier undoes it first, using integer division. Example: exp
								// 10 with private x2 gives 20, then 20 / 2 * 3 = 30.
								exp = (exp / multiplier) * glMultiplier;
								p.sendMessage(
									colorize(
											UHC.messages.getString("messages.playerMessages.experience.addExp")
											.replace("<EXP>", exp+"")
											.replace("<FORMAT_BONUS>", globalFormatBonus+"")
											.replace("<BONUS>", glMultiplier+"")
									)
								);	
							}
							// If the global bonus is not larger, no message is sent and the
							// private bonus stays.
							responseSended = true;
						}
					}
				}
			}
			// A player who holds none of the keys gets the global bonus when it is on, or none.
			if(responseSended == false) {
				if(!UHC.getInstance().getConfig().getBoolean("levels.bonus.global-bonus.enable")) {
					p.sendMessage(
						colorize(
								UHC.messages.getString("messages.playerMessages.experience.addExp"))
								.replace("<EXP>", exp+"")
								.replace("<FORMAT_BONUS>", "")
						);	
				}else {
					Integer glMultiplier = UHC.getInstance().getConfig().getInt("levels.bonus.global-bonus.multiplier");
					exp = exp * glMultiplier;
					p.sendMessage(
						colorize(
								UHC.messages.getString("messages.playerMessages.experience.addExp")
								.replace("<EXP>", exp+"")
								.replace("<FORMAT_BONUS>", globalFormatBonus+"")
								.replace("<BONUS>", glMultiplier+"")
						)
					);	
				}	
			}
			responseSended = false;
		}
		
		// Both counters get the same final amount, bonuses included.
		rs.setExp(rs.getExp() + exp);
		rs.setTotalExp(rs.getTotalExp() + exp);
		
		checkLevelUp(p);
		
	}
	
	/**
	 * checkLevelUp(Player) method designed to verify the increase in player's level;
	 * @param p Cached player
	 */
	
	public void checkLevelUp(Player p) {
		ReviveState rs = ReviveManager.getInstance().getState(p.getUniqueId());
		
		if(rs.getLevel() == UHC.getInstance().getConfig().getInt("levels.maxLevel")) {
			rs.setExp(0);
			return;
		}
		
		Integer oldLevel = rs.getLevel();
		Integer currentExp = rs.getExp();
		Integer surplusExp = currentExp - this.getRequiredExp(p);
		// Experience beyond the requirement is carried into the next level. Example: need 450,
		// have 500, so 50 carries over.
		Integer extraExp = surplusExp < 0 ? 0 : currentExp - this.getRequiredExp(p);
		
		if(currentExp >= this.getRequiredExp(p)) {
			rs.setLevel(rs.getLevel()+1);
			p.sendMessage(colorize(
					UHC.messages.getString("messages.playerMessages.experience.levelUP")
					.replace("<OLD_LEVEL>", oldLevel+"")
					.replace("<RIGHT_ARROW>", "»")
					.replace("<NEW_LEVEL>", rs.getLevel()+"")
					)
			);
			p.playSound(p.getLocation(), Sound.LEVEL_UP, 5f, 1f);
			
			rs.setExp(extraExp);
			
			// Recursion handles several level-ups from one gain. It stops when the remaining
			// experience is short or maxLevel is reached.
			this.checkLevelUp(p);
		}
		
	}
	
}
