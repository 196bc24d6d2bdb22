/*
 * Builds a chest menu in which a player votes for game scenarios. The constructor first fills one
 * lore list per scenario from the messages config. Each line is coloured and has the scenario's
 * current vote percentage put in place of <VOTES>. The constructor then places one item per
 * scenario and opens the menu for the given player. A click is mapped back to a scenario by
 * searching the clicked item's display name for that scenario's coloured label. The vote goes
 * through the ScenarioManager singleton and the menu closes, so the labels used when building
 * items and when matching clicks must stay identical.
 */
package com.prinolin.meetup.menu.impl;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.enums.GameModes;
import com.prinolin.meetup.gamemode.ScenarioManager;
import com.prinolin.meetup.menu.BaseMenu;
import com.prinolin.meetup.util.MeetupUtils;
import com.prinolin.meetup.util.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class ScenarioMenu extends BaseMenu {
	/**
	 * These per-scenario lore lines are filled only by loadLores. Every new ScenarioMenu starts
	 * with empty lists, so the shown percentages are a snapshot taken when the menu is built and
	 * do not update while it stays open.
	 */
	private ArrayList<String> timebombLores = new ArrayList<>();
	private ArrayList<String> nofallLores = new ArrayList<>();
	private ArrayList<String> firelessLores = new ArrayList<>();
	private ArrayList<String> nocleanLores = new ArrayList<>();
	private ArrayList<String> bowlessLores = new ArrayList<>();
	private ArrayList<String> rodlessLores = new ArrayList<>();
	private ArrayList<String> horselessLores = new ArrayList<>();
	private ArrayList<String> webcageLores = new ArrayList<>();
	private ArrayList<String> supplyChestLores = new ArrayList<>();
	private ArrayList<String> teamReviveLores = new ArrayList<>();
	private ArrayList<String> potentialLores = new ArrayList<>();
	private ArrayList<String> heartPerKillLores = new ArrayList<>();
	private ArrayList<String> noScenariosLores = new ArrayList<>();

	/**
	 * Turns '&' colour codes into Bukkit's section-sign codes, so onClick compares labels in the
	 * same form as rendered display names.
	 */
	public String colorize(String msg) {
		return ChatColor.translateAlternateColorCodes('&', msg);
	}

	/**
	 * loadLores has to run before the setItem calls, because every lore list is empty until it
	 * does.
	 */
	public ScenarioMenu(Player player) {
		super("&6&lSCENARIOS", 5);

		loadLores();

		// Scenario ids passed to getScenario must match the ids used by castVote in onClick and by
		// getPercent in loadLores. In a nine-wide chest grid, slots 10 to 16 fill the second row,
		// 20 to 24 the middle of the third row and 31 the centre of the fourth.
		setItem(10, ItemBuilder.createItem(Material.CHEST, ScenarioManager.getInstance().getScenario("timebomb").getVotes(), 0, "&eTimebomb", timebombLores));
		setItem(11, ItemBuilder.createItem(Material.FEATHER, ScenarioManager.getInstance().getScenario("nofall").getVotes(), 0, "&eNoFall", nofallLores));
		setItem(12, ItemBuilder.createItem(Material.POTION, ScenarioManager.getInstance().getScenario("noclean").getVotes(), 8261, "&eNoClean", nocleanLores));
		setItem(13, ItemBuilder.createItem(Material.FLINT_AND_STEEL, ScenarioManager.getInstance().getScenario("fireless").getVotes(), 0, "&eFireless", firelessLores));
		setItem(14, ItemBuilder.createItem(Material.BOW, ScenarioManager.getInstance().getScenario("bowless").getVotes(), 0, "&eBowless", bowlessLores));
		setItem(15, ItemBuilder.createItem(Material.GOLDEN_APPLE, ScenarioManager.getInstance().getScenario("potential").getVotes(), 0, "&ePotential", potentialLores));
		setItem(16, ItemBuilder.createItem(Material.SKULL_ITEM, ScenarioManager.getInstance().getScenario("heartperkill").getVotes(), 0, "&eHeart x Kill", heartPerKillLores));
		setItem(20, ItemBuilder.createItem(Material.FISHING_ROD, ScenarioManager.getInstance().getScenario("rodless").getVotes(), 0, "&eRodless", rodlessLores));
		setItem(21, ItemBuilder.createItem(Material.SADDLE, ScenarioManager.getInstance().getScenario("horseless").getVotes(), 0, "&eHorseless", horselessLores));
		setItem(22, ItemBuilder.createItem(Material.WEB, ScenarioManager.getInstance().getScenario("webcage").getVotes(), 0, "&eWebCage", webcageLores));
		setItem(23, ItemBuilder.createItem(Material.CHEST, ScenarioManager.getInstance().getScenario("supplychest").getVotes(), 0, "&eSupplyChest", supplyChestLores));
		setItem(24, ItemBuilder.createItem(Material.DIAMOND_CHESTPLATE, ScenarioManager.getInstance().getScenario("teamrevive").getVotes(), 0, "&eTeamRevive", teamReviveLores));
		// The noscenarios entry is labelled NoGamemodes, so onClick matches it by that label
		// rather than by its scenario id.
		setItem(31, ItemBuilder.createItem(Material.BEDROCK, ScenarioManager.getInstance().getScenario("noscenarios").getVotes(), 0, "&eNoGamemodes", noScenariosLores));

		open(player);
	}

	/**
	 * Left empty; every vote in this class is handled in onClick.
	 */
	@Override
	public void onItemClick(Player player, ItemStack currentItem) {
	}

	@Override
	public void onClose(Player player) {

	}

	@Override
	public void onClick(Player player, InventoryClickEvent event) {
		// The clicked name is searched with contains rather than equals, so colour or text around
		// the label still matches. The first branch whose label is found wins, so the order
		// matters only if one label becomes a substring of another.
		String display = ChatColor.translateAlternateColorCodes('&', event.getCurrentItem().getItemMeta().getDisplayName());
		if (display.contains(colorize("&eTimebomb"))) {
			ScenarioManager.getInstance().castVote(player, "timebomb", false);
		} else if (display.contains(colorize("&eNoFall"))) {
			ScenarioManager.getInstance().castVote(player, "nofall", false);
		} else if (display.contains(colorize("&eFireless"))) {
			ScenarioManager.getInstance().castVote(player, "fireless", false);
		} else if (display.contains(colorize("&eNoClean"))) {
			ScenarioManager.getInstance().castVote(player, "noclean", false);
		} else if (display.contains(colorize("&eBowless"))) {
			ScenarioManager.getInstance().castVote(player, "bowless", false);
		} else if (display.contains(colorize("&eRodless"))) {
			ScenarioManager.getInstance().castVote(player, "rodless", false);
		} else if (display.contains(colorize("&eHorseless"))) {
			ScenarioManager.getInstance().castVote(player, "horseless", false);
		} else if (display.contains(colorize("&eWebCage"))) {
			ScenarioManager.getInstance().castVote(player, "webcage", false);
		} else if (display.contains(colorize("&eSupplyChest"))) {
			ScenarioManager.getInstance().castVote(player, "supplychest", false);
		} else if (display.contains(colorize("&ePotential"))) {
			ScenarioManager.getInstance().castVote(player, "potential", false);
		} else if (display.contains(colorize("&eHeart x Kill"))) {
			ScenarioManager.getInstance().castVote(player, "heartperkill", false);
		} else if (display.contains(colorize("&eTeamRevive"))) {
			// A TeamRevive vote counts only in team mode. In any other mode the player instead
			// hears an anvil sound and gets the configured error message, and no vote is cast.
			if (GameModes.isMode(GameModes.TEAM)) {
				ScenarioManager.getInstance().castVote(player, "teamrevive", false);
			} else {
				MeetupUtils.getInstance().playSoundFor(player, Sound.ANVIL_LAND, 5.0F, 1.0F);
				// The message text is the plugin prefix followed by the config entry, with '&'
				// codes translated after joining, so codes in either part take effect.
				player
						.sendMessage(colorize(
								UHC.prefix + UHC.messages.getString("messages.game.vote-team-revive-error")));
			}
		} else if (display.contains(colorize("&eNoGamemodes"))) {
			// An item whose name matches no label falls through every branch without a vote.
			ScenarioManager.getInstance().castVote(player, "noscenarios", false);
		}
		// Runs after every click, including a blocked TeamRevive vote or an unmatched item. The
		// player has to reopen the menu to see new counts and percentages, since those are read
		// only at construction.
		player.closeInventory();
	}

	/**
	 * Reads one string list per scenario from menus.scenarios.lores.<key>. The keys match the
	 * scenario ids except teamrevive, whose key is team-revive. The method appends to the lists
	 * without clearing them, so calling it twice on the same menu would show every lore line
	 * twice.
	 */
	public void loadLores() {
		List<String> timebomb = UHC.messages.getStringList(
				"menus.scenarios.lores.timebomb".replaceAll("<VOTES>",
						ScenarioManager.getInstance().getPercent("timebomb")));
		List<String> nofall = UHC.messages
				.getStringList("menus.scenarios.lores.nofall"
						.replaceAll("<VOTES>", ScenarioManager.getInstance().getPercent("nofall")));
		List<String> fireles = UHC.messages.getStringList(
				"menus.scenarios.lores.fireless".replaceAll("<VOTES>",
						ScenarioManager.getInstance().getPercent("fireless")));
		List<String> noclean = UHC.messages.getStringList(
				"menus.scenarios.lores.noclean".replaceAll("<VOTES>",
						ScenarioManager.getInstance().getPercent("noclean")));
		List<String> bowless = UHC.messages.getStringList(
				"menus.scenarios.lores.bowless".replaceAll("<VOTES>",
						ScenarioManager.getInstance().getPercent("bowless")));
		List<String> rodLess = UHC.messages.getStringList(
				"menus.scenarios.lores.rodless".replaceAll("<VOTES>",
						ScenarioManager.getInstance().getPercent("rodless")));
		List<String> horseLess = UHC.messages.getStringList(
				"menus.scenarios.lores.horseless".replaceAll("<VOTES>",
						ScenarioManager.getInstance().getPercent("horseless")));
		List<String> webcage = UHC.messages.getStringList(
				"menus.scenarios.lores.webcage".replaceAll("<VOTES>",
						ScenarioManager.getInstance().getPercent("webcage")));
		List<String> supplychest = UHC.messages.getStringList(
				"menus.scenarios.lores.supplychest".replaceAll("<VOTES>",
						ScenarioManager.getInstance().getPercent("supplychest")));
		List<String> teamrevive = UHC.messages.getStringList(
				"menus.scenarios.lores.team-revive".replaceAll("<VOTES>",
						ScenarioManager.getInstance().getPercent("teamrevive")));
		List<String> potential = UHC.messages.getStringList(
				"menus.scenarios.lores.potential".replaceAll("<VOTES>",
						ScenarioManager.getInstance().getPercent("potential")));
		List<String> heartPerKill = UHC.messages.getStringList(
				"menus.scenarios.lores.heartperkill".replaceAll("<VOTES>",
						ScenarioManager.getInstance().getPercent("heartperkill")));

		// A key with no list in the config yields no lore lines for that item; the item is still
		// placed.
		List<String> noscenarios = UHC.messages.getStringList(
				"menus.scenarios.lores.noscenarios".replaceAll("<VOTES>",
						ScenarioManager.getInstance().getPercent("noscenarios")));

		// Each line is colour-translated first and then has <VOTES> replaced. For example,
		// "&7Votes: <VOTES>" with a percent text of "25%" becomes a grey "Votes: 25%". replaceAll
		// reads its replacement as a regex replacement string, so a '$' or '\' in the percent text
		// would be treated specially.
		for (String msg : timebomb) {
			timebombLores.add(ChatColor.translateAlternateColorCodes('&', msg).replaceAll("<VOTES>",
					ScenarioManager.getInstance().getPercent("timebomb")));
		}

		for (String msg : nofall) {
			nofallLores.add(ChatColor.translateAlternateColorCodes('&', msg).replaceAll("<VOTES>",
					ScenarioManager.getInstance().getPercent("nofall")));
		}

		for (String msg : fireles) {
			firelessLores.add(ChatColor.translateAlternateColorCodes('&', msg).replaceAll("<VOTES>",
					ScenarioManager.getInstance().getPercent("fireless")));
		}

		for (String msg : noclean) {
			nocleanLores.add(ChatColor.translateAlternateColorCodes('&', msg).replaceAll("<VOTES>",
					ScenarioManager.getInstance().getPercent("noclean")));
		}

		for (String msg : bowless) {
			bowlessLores.add(ChatColor.translateAlternateColorCodes('&', msg).replaceAll("<VOTES>",
					ScenarioManager.getInstance().getPercent("bowless")));
		}

		for (String msg : rodLess) {
			rodlessLores.add(ChatColor.translateAlternateColorCodes('&', msg).replaceAll("<VOTES>",
					ScenarioManager.getInstance().getPercent("rodless")));
		}

		for (String msg : horseLess) {
			horselessLores.add(ChatColor.translateAlternateColorCodes('&', msg).replaceAll("<VOTES>",
					ScenarioManager.getInstance().getPercent("horseless")));
		}

		for (String msg : webcage) {
			webcageLores.add(ChatColor.translateAlternateColorCodes('&', msg).replaceAll("<VOTES>",
					ScenarioManager.getInstance().getPercent("webcage")));
		}

		for (String msg : supplychest) {
			supplyChestLores.add(ChatColor.translateAlternateColorCodes('&', msg).replaceAll("<VOTES>",
					ScenarioManager.getInstance().getPercent("supplychest")));
		}

		// The TeamRevive lore is filled here in every game mode, even though onClick refuses its
		// vote outside team mode.
		for (String msg : teamrevive) {
			teamReviveLores.add(ChatColor.translateAlternateColorCodes('&', msg).replaceAll("<VOTES>",
					ScenarioManager.getInstance().getPercent("teamrevive")));
		}

		for (String msg : potential) {
			potentialLores.add(ChatColor.translateAlternateColorCodes('&', msg).replaceAll("<VOTES>",
					ScenarioManager.getInstance().getPercent("potential")));
		}

		for (String msg : heartPerKill) {
			heartPerKillLores.add(ChatColor.translateAlternateColorCodes('&', msg).replaceAll("<VOTES>",
					ScenarioManager.getInstance().getPercent("heartperkill")));
		}

		// The percentage is fetched again for each line rather than once per scenario, so every
		// line of one item asks ScenarioManager afresh.
		for (String msg : noscenarios) {
			noScenariosLores.add(ChatColor.translateAlternateColorCodes('&', msg).replaceAll("<VOTES>",
					ScenarioManager.getInstance().getPercent("noscenarios")));
		}
	}
}
