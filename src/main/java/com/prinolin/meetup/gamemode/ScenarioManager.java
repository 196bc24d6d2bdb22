/*
 * Keeps one shared registry of scenarios keyed by their lowercase names, tallies player votes on
 * them, and turns the winners into public boolean flags that other code reads. loadScenarios has
 * to run first: castVote, broadcastVote and getPercent look a name up and use the Scenario without
 * a null check. pickScenarios ranks the voted scenarios through a TreeMap and passes one or two of
 * the top names to enableScenario, which sets the matching flag. removeBannedItems and
 * getEnabledNames then act on those flags. Each player's current choice is stored in their
 * ReviveState, so vote changes also go through ReviveManager.
 */
package com.prinolin.meetup.gamemode;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.player.ReviveManager;
import com.prinolin.meetup.player.ReviveState;
import com.prinolin.meetup.util.ScoreComparator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ScenarioManager {

	public static ScenarioManager instance;

	public Map<String, Scenario> scenarios = new HashMap<>();

	public HashMap<String, Integer> votes = new HashMap<String, Integer>();

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so every
	 * caller shares the same flags and tallies.
	 */
	public static ScenarioManager getInstance() {

		if (instance == null) {
			instance = new ScenarioManager();
		}
		return instance;
	}

	public Map<String, Scenario> getScenarios() {
		return this.scenarios;
	}

	public Scenario getScenario(String name) {
		return this.scenarios.get(name);
	}

	public boolean hasScenario(String name) {
		return this.scenarios.containsKey(name);
	}

	public void registerScenario(String name, String description) {
		this.scenarios.put(name, new Scenario(name, description));
	}

	/**
	 * Looks up each name; a name that is not registered adds null to the set, and repeated names
	 * collapse because each name maps to a single Scenario object.
	 */
	public Set<Scenario> getScenariosFor(Set<String> scenarios) {

		Set<Scenario> scenario = new HashSet<Scenario>();

		for (String name : scenarios) {
			scenario.add(getScenario(name));
		}
		return scenario;
	}

	/**
	 * Builds a new set on each call, so changing the returned set leaves the registry untouched.
	 */
	public Set<Scenario> getAllScenarios() {

		Set<Scenario> scenario = new HashSet<Scenario>();

		for (String name : getScenarios().keySet()) {
			scenario.add(getScenario(name));
		}
		return scenario;
	}

	/**
	 * Read by pickScenarios: when above zero, two winners are enabled instead of one.
	 */
	public int multiPick;

	/**
	 * Each flag is set to true by enableScenario for the matching name; nothing in this class sets
	 * one back to false.
	 */
	public boolean fireless, noClean, teamRevive, noFall, timeBomb, supplyChest, webCage,

			rodless, bowless, horseless, heartPerKill, potential;

	public void loadScenarios() {

		// Registered so it can be voted on, but enableScenario sets no flag for it.
		registerScenario("noscenarios", "NO GAMEMODES");
		
		registerScenario("timebomb", "TIMEBOMB");
		registerScenario("nofall", "NOFALL");
		registerScenario("fireless", "FIRELESS");
		registerScenario("noclean", "NOCLEAN");
		registerScenario("bowless", "BOWLESS");
		registerScenario("rodless", "RODLESS");
		registerScenario("horseless", "HORSELESS");
		registerScenario("webcage", "WEBCAGE");
		registerScenario("supplychest", "SUPPLYCHEST");
		registerScenario("teamrevive", "TEAMREVIVE");
		registerScenario("potential", "POTENTIAL");
		registerScenario("heartperkill", "HEARTxKILL");

		// The count in this message is fixed text and has to be kept in step with the calls above
		// by hand.
		Bukkit.getConsoleSender().sendMessage("- 13 Scenarios loaded...");
	}

	/**
	 * msg must be a registered name, because the Scenario it maps to is used without a check;
	 * silent only suppresses the broadcast.
	 */
	public void castVote(Player p, String msg, boolean silent) {

		ReviveState playerData = ReviveManager.getInstance().getState(p.getUniqueId());

		Scenario s = getScenario(msg);

		// a player's previous vote is withdrawn before the new one counts
		if (playerData.getVoteCount() > 0) {

			removeVote(p);

		}
		// The new choice is stored before the tally rises, so a later removeVote subtracts from
		// this scenario.
		playerData.setVotedScenario(msg);
		s.addVote();

		if (!silent) {
			broadcastVote(p, msg);
		}
	}

	/**
	 * Subtracts one vote from the player's stored choice and leaves the stored choice itself
	 * unchanged.
	 */
	public void removeVote(Player p) {

		ReviveState playerData = ReviveManager.getInstance().getState(p.getUniqueId());

		Scenario s = getScenario(playerData.getVotedScenario());

		s.removeVote();

	}

	/**
	 * Runs only when the config flag is on. replaceAll treats its replacement as a regex
	 * replacement, so a $ or \ in the text changes the result. <PERCENT> receives the raw vote
	 * count, not the value from getPercent.
	 */
	public void broadcastVote(Player p, String msg) {

		Scenario s = getScenario(msg);

		if (UHC.messages.getBoolean("menus.scenarios.messages.onVoteNotifyBroadcast.enable")) {

			String coloredMessage = ChatColor.translateAlternateColorCodes('&',
					UHC.messages.getString("menus.scenarios.messages.onVoteNotifyBroadcast.format"));

			coloredMessage = coloredMessage.replaceAll("<PLAYER>", p.getName().toString());
			coloredMessage = coloredMessage.replaceAll("<PERCENT>", s.getVotes()+"");
			coloredMessage = coloredMessage.replaceAll("<SCENARIO>", s.getDescription().toUpperCase());

			Bukkit.broadcastMessage(coloredMessage);
		}
	}

	/**
	 * Example: timebomb has 4 votes, nofall has 2 and the rest have 0. That leaves two entries.
	 * multiPick 0 enables only the first key in the comparator's order, and multiPick above 0
	 * enables the first two.
	 */
	public void pickScenarios() {

		HashMap<String, Integer> votesHashMap = new HashMap<String, Integer>();

		// votesHashMap goes to the comparator and is completely filled before votesMap.putAll
		// inserts the keys.
		ScoreComparator comparator = new ScoreComparator(votesHashMap);

		// scenario names ordered by their vote counts
		TreeMap<String, Integer> votesMap = new TreeMap<String, Integer>(comparator);

		ArrayList<String> topPickedScenarios = new ArrayList<String>();

		votesMap.clear();

		int currentVotes = 0;

		for (Scenario s : getScenarios().values()) {

			currentVotes = s.getVotes();

			if (currentVotes <= 0) {
				continue;
			} else {
				votesHashMap.put(s.getName(), currentVotes);
			}
		}
		votesMap.putAll(votesHashMap);

		// Only the zero test uses pickSize; the loop below applies the limit of five by itself.
		Integer pickSize = Integer.valueOf(votesMap.size() >= 5 ? 5 : votesMap.size());

		// With no votes at all, the method returns before any enableScenario call, so every flag
		// keeps its previous value.
		if (pickSize == 0) {

			topPickedScenarios.add("noscenarios");

			return;
		}

		int i = 0;

		for (String s : votesMap.keySet()) {

			if (i > 4)
				break;
			topPickedScenarios.add(s);
			i++;
		}
		// Two are enabled only when at least two scenarios have votes.
		if (multiPick > 0 && topPickedScenarios.size() > 1) {

			enableScenario(topPickedScenarios.get(0));
			enableScenario(topPickedScenarios.get(1));

		} else {

			enableScenario(topPickedScenarios.get(0));
		}

	}

	/**
	 * Compares names without regard to case and sets at most one flag; noscenarios or an unknown
	 * name only produces the debug line.
	 */
	public void enableScenario(String s) {

		Bukkit.getConsoleSender().sendMessage("[DEBUG] - Enabling " + s + " scenario.");

		if (s.equalsIgnoreCase("noscenarios")) {

		}
		if (s.equalsIgnoreCase("timebomb")) {
			timeBomb = true;
		}
		if (s.equalsIgnoreCase("nofall")) {
			noFall = true;
		}
		if (s.equalsIgnoreCase("fireless")) {
			fireless = true;
		}
		if (s.equalsIgnoreCase("noclean")) {
			noClean = true;
		}
		if (s.equalsIgnoreCase("bowless")) {
			bowless = true;
		}
		if (s.equalsIgnoreCase("rodless")) {
			rodless = true;
		}
		if (s.equalsIgnoreCase("horseless")) {
			horseless = true;
		}
		if (s.equalsIgnoreCase("webcage")) {
			webCage = true;
		}
		if (s.equalsIgnoreCase("supplychest")) {
			supplyChest = true;
		}
		if (s.equalsIgnoreCase("teamrevive")) {
			teamRevive = true;
		}
		if (s.equalsIgnoreCase("potential")) {
			potential = true;
		}
		if (s.equalsIgnoreCase("heartperkill")) {
			heartPerKill = true;
		}
	}

	/**
	 * Works out votes as a percentage of the players in the settings, using up to two decimals and
	 * turning a comma into a dot. Example: 3 votes among 8 players gives 300 / 8 = 37.5. Zero
	 * votes returns 0.0 without dividing.
	 */
	public String getPercent(String string) {

		Scenario s = getScenario(string);

		if (s.getVotes() > 0) {
			double a = s.getVotes() * 100;
			double b = UHC.getInstance().getSettings().getPlayers().size();

			double percent = a / b;

			DecimalFormat df = new DecimalFormat("###.##");
			String formatted = df.format(percent);

			return formatted.replaceAll(",", ".");
		}
		return "0.0";
	}

	/**
	 * Potential caps max health at 10. For each banned type, the first matching slot triggers
	 * removal of every stack of that type from the inventory.
	 */
	public void removeBannedItems(Player p) {

		if (potential) {
			UHC.getInstance().nmsHandler.setMaxHealth(p, 10.0f);
		}

		for (ItemStack it : p.getInventory()) {
			if (it == null)
				continue;

			if (bowless) {
				if (it.getType().equals(Material.BOW)) {
					p.getInventory().remove(Material.BOW);
				}
			}
			if (rodless) {
				if (it.getType().equals(Material.FISHING_ROD)) {
					p.getInventory().remove(Material.FISHING_ROD);
				}
			}
			if (horseless) {
				if (it.getType().equals(Material.MONSTER_EGG) || it.getType().equals(Material.MONSTER_EGGS)) {
					p.getInventory().remove(Material.MONSTER_EGG);
					p.getInventory().remove(Material.MONSTER_EGGS);
				}
			}
		}
	}

	/**
	 * The order of the checks here sets the display order in getEnabledList.
	 */
	public ArrayList<String> getEnabledNames() {

		ArrayList<String> scenarios = new ArrayList<String>();

		if (timeBomb) {
			scenarios.add("TimeBomb");
		}
		if (noFall) {
			scenarios.add("NoFall");
		}
		if (fireless) {
			scenarios.add("Fireless");
		}
		if (noClean) {
			scenarios.add("NoClean");
		}
		if (bowless) {
			scenarios.add("Bowless");
		}
		if (rodless) {
			scenarios.add("Rodless");
		}
		if (horseless) {
			scenarios.add("Horseless");
		}
		if (webCage) {
			scenarios.add("WebCage");
		}
		if (supplyChest) {
			scenarios.add("SupplyChest");
		}
		if (potential) {
			scenarios.add("Potential");
		}
		if (heartPerKill) {
			scenarios.add("Heart x Kill");
		}
		if (teamRevive) {
			scenarios.add("TeamRevive");
		}
		return scenarios;
	}

	/**
	 * Example: TimeBomb and NoFall become green names separated by a white comma. With nothing
	 * enabled, only the color codes remain.
	 */
	public String getEnabledList() {

		String s = "§a";
		for (String name : getEnabledNames()) {

			s = s + name + ", ";
		}
		// Cuts the trailing comma and space left by the loop; end is -1 when the loop added no
		// name.
		int end = s.lastIndexOf(", ");
		if (end >= 0) {
			s = s.substring(0, end);
		}
		return ChatColor.GREEN + s.replaceAll(", ", ChatColor.WHITE + ", " + ChatColor.GREEN);
	}

}
