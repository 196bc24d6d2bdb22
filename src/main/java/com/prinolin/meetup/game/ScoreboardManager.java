/*
 * Keeps a live sidebar scoreboard for each player shown one. showScoreboard starts a repeating
 * task for that player. Every two ticks the task picks a line template from the messages file by
 * GameState and GameModes and fills its placeholders through replacePlaceholders. It writes the
 * lines from slot 15 downwards and clears the slots left over. Three helpers turn a single marker
 * line into several slots: getMostVotedGamemodes, getTeamPlayerLines and getWinnerLines. Task ids
 * are kept in a shared list so stop() can cancel every refresh still running.
 */
package com.prinolin.meetup.game;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.enums.GameModes;
import com.prinolin.meetup.enums.GameState;
import com.prinolin.meetup.gamemode.Scenario;
import com.prinolin.meetup.gamemode.ScenarioManager;
import com.prinolin.meetup.player.ReviveManager;
import com.prinolin.meetup.player.ReviveState;
import com.prinolin.meetup.team.Team;
import com.prinolin.meetup.team.TeamManager;
import com.prinolin.meetup.util.MeetupUtils;
import com.prinolin.meetup.util.ScoreComparator;
import com.prinolin.meetup.util.ScoreboardSign;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ScoreboardManager {
	/**
	 * Created on the first getInstance call and shared by every caller after that.
	 */
	private static ScoreboardManager instance;
	/**
	 * Ids of the refresh tasks started by showScoreboard. A task removes its own id once its
	 * player is offline, and stop() cancels and clears the rest.
	 */
	private final List<Integer> taskIds = new ArrayList<>();
	public static ScoreboardManager getInstance() {
		if (instance == null) {
			instance = new ScoreboardManager();
		}
		return instance;
	}
  
	/**
	 * Turns '&' colour codes into Minecraft colour codes, so "&7" becomes grey. Every scoreboard
	 * line passes through here after its placeholders are filled.
	 */
	public static String colorize(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	
	/**
	 * Each call builds a new ScoreboardSign and starts its own refresh task. Calling it twice for
	 * one player therefore runs two tasks on two signs.
	 */
	public void showScoreboard(Player player) {
		final ScoreboardSign sign = new ScoreboardSign(UHC.messages.getString("scoreboards.title"), "lobby", true);
		// Read once here, and every refresh reads this same ReviveState object for the noClean
		// checks.
		final ReviveState state = ReviveManager.getInstance().getState(player.getUniqueId());
		// Refresh period in server ticks. Two ticks is a tenth of a second at the normal 20 ticks
		// per second.
		Integer period = 2;
		// Runs on the main server thread, first run with no delay. The ids of the running tasks
		// are kept, and stop() cancels them.
		taskIds.add(new BukkitRunnable() {
            @Override
            public void run() {
                // After the player logs out the task ends.
                if (!player.isOnline()) {
                    taskIds.remove(Integer.valueOf(getTaskId()));
                    cancel();
                    return;
                }
                // index walks the template list. j walks the expanded gamemode or winner lines,
                // and teamIndex walks the teammate lines.
                int index = 0;
                int j = 0;
                int teamIndex = 0;
                // Lines are written from the top slot (15) downwards; leftover slots are cleared
                Integer line = 15;
                if (GameState.isState(GameState.LOADING) || 
                		GameState.isState(GameState.WAITING)) {
                	List<String> lines = new ArrayList<>();
                	lines.clear();
                	lines = getWaitingLines(player);
                	List<String> listTeams = new ArrayList<>();
                	listTeams = getTeamPlayerLines(player);
                	List<String> listGamemodes = new ArrayList<>();
                	listGamemodes = getMostVotedGamemodes();
                	// A marker line stays on the same index until its whole list is written.
                	// Example: with the template ["A", "<MOST_VOTED_GAMEMODES>", "B"] and two
                	// voted modes, A goes to slot 15, the modes to 14 and 13, and B to 12.
                	while (index < lines.size()) {
                		if (lines.get(index).equals("<MOST_VOTED_GAMEMODES>")) {
                			sign.setLine(line, 
                					ScoreboardManager.colorize(
                							replacePlaceholders(player, 
                									listGamemodes.get(j)))
                			);
                			line--;
                			j++;
                			// j has passed the last entry, so the marker is done and the template
                			// moves on. getMostVotedGamemodes always returns at least one line, so
                			// get(j) has an entry on the first pass.
                			if (j > listGamemodes.size() - 1) {
                				index++; 
                			}
                		} else 
                    	if (lines.get(index).equals("<TEAM_PLAYERS>")) {
                    		// In solo mode the teammates marker is dropped without using a slot.
                    		if (GameModes.isMode(GameModes.TEAM)) {
                    			sign.setLine(line, 
        								ScoreboardManager.colorize(
        										replacePlaceholders(player, 
        												listTeams.get(teamIndex)))
        						);
                    			line--;
                    			teamIndex++;
                    			if (teamIndex > listTeams.size() - 1) {
                    				index++; 
                    			}
                    		} else {
                    			index++;
                    		} 
                    	} else {
                    		sign.setLine(line, 
        							ScoreboardManager.colorize(
        									replacePlaceholders(player, 
        											lines.get(index)))
        					);
                    		line--;
                    		index++;
                    	} 
                    }
                    // Clears every slot below the last one written, down to slot 1. This removes
                    // text left by a longer template or by an earlier game state.
                    while (line > 0) {
                    	sign.removeLine(line);
                    	line--;
                    } 
                } else 
                if (GameState.isState(GameState.PREGAME)) {
                	List<String> lines = new ArrayList<>();
                	lines.clear();
                	lines = getTeleportLines(player);
                	while (index < lines.size()) {
                		sign.setLine(line, 
            					ScoreboardManager.colorize(
            							replacePlaceholders(player, lines.get(index)))
                		);
	                	line--;
	                	index++;
	                } 
                  while (line > 0) {
                	  sign.removeLine(line);
                	  line--;
                  } 
                } else 
                	if (GameState.isState(GameState.GAME)) {
                		// In-game templates differ between solo and team mode. Only <NO_CLEAN>
                		// gets special slot handling here.
                		List<String> lines = new ArrayList<>();
                		lines.clear();
                		lines = getIngameLines(player);
                		while (index < lines.size()) {
                			// The no-clean line takes a slot only while the player's noClean
                			// protection is active. Otherwise it is skipped and the lines below move up.
                			if (lines.get(index).equals("<NO_CLEAN>")) {
                				if (state.isNoCleanActive()) {
                					sign.setLine(line, 
                	    					ScoreboardManager.colorize(
                	    							replacePlaceholders(player, 
                	    									lines.get(index)))
                					);
                					line--;
                					index++;
                				} else {
                					index++;
                				}
                			} else {
                				sign.setLine(line, 
                						ScoreboardManager.colorize(
                								replacePlaceholders(player, 
                										lines.get(index)))
                				);
                				line--;
                				index++;
                			} 
                		}
                		while (line > 0) {
                			sign.removeLine(line);
                			line--;
                		}
                		// With NametagEdit present, and only if the config flag is on, the name tag shows the
                		// configured no-clean colour while noClean is active and &7 otherwise.
                		if (UHC.nametagEditEnabled && UHC.getInstance().getConfig().getBoolean("config.scenarios.config.noClean.tagColorDisplay")) {
                			if (state.isNoCleanActive()) {
                				UHC.getInstance().getSettings().setTeamPrefix(player, 
                						UHC.getInstance().getConfig().getString("config.scenarios.config.noClean.tagColor"));
                			} else {
                				UHC.getInstance().getSettings().setTeamPrefix(player, "&7");
                			} 
                		}
                	} else 
                	if (GameState.isState(GameState.FINISH)) {
                		List<String> lines = new ArrayList<>();
                		lines.clear();
                		lines = getFinishLines(player);
                		if (GameModes.isMode(GameModes.SOLO)) {
                			while (index < lines.size()) {
                				sign.setLine(line, 
                						ScoreboardManager.colorize(
                								replacePlaceholders(player, 
                										lines.get(index)))
                				);
                				line--;
                				index++;
                			}
                		} else {
                			List<String> winners = new ArrayList<>();
                			winners = getWinnerLines();
                			while (index < lines.size()) {
                				if (lines.get(index).equals("<WINNERS>")) {
                					sign.setLine(line, 
                							ScoreboardManager.colorize(
                									replacePlaceholders(player, 
                											winners.get(j)))
                					);
                					line--;
                					j++;
                					if (j > winners.size() - 1) {
                						index++; 
                					}
                				} else {
                					sign.setLine(line, 
                	    					ScoreboardManager.colorize(
                	    							replacePlaceholders(player, 
                	    									lines.get(index)))
                					);
                					line--;
                					index++;
                				} 
                			} 
                		} 
                		while (line > 0) {
                			sign.removeLine(line);
                			line--;
                		}
                	} 
            }
    	}.runTaskTimer(UHC.getInstance(), 0L, period).getTaskId());
		// The sign is shown right after the task is scheduled. The task keeps the sign's lines
		// current from then on.
		sign.show(player);
	}

	/**
	 * Returns the solo or team waiting template from the messages file, chosen by the current
	 * GameModes.
	 */
	public List<String> getWaitingLines(Player player) {
		List<String> lines = new ArrayList<>();
		if (GameModes.isMode(GameModes.SOLO)) {
			lines = UHC.messages.getStringList("scoreboards.waiting-lines.solo");
		} else {
			lines = UHC.messages.getStringList("scoreboards.waiting-lines.team");
		}
		return lines;
	}

	/**
	 * One teleport template serves both modes.
	 */
	public List<String> getTeleportLines(Player player) {
		List<String> lines = new ArrayList<>();
		lines = UHC.messages.getStringList("scoreboards.teleport-lines");
		return lines;
	}

	/**
	 * Returns the solo or team in-game template, chosen by the current GameModes.
	 */
	public List<String> getIngameLines(Player player) {
		List<String> lines = new ArrayList<>();
		if (GameModes.isMode(GameModes.SOLO)) {
			lines = UHC.messages.getStringList("scoreboards.ingame-lines.solo");
		} else {
			lines = UHC.messages.getStringList("scoreboards.ingame-lines.team");
		}
		return lines;
	}

	/**
	 * Returns the solo or team finish template, chosen by the current GameModes.
	 */
	public List<String> getFinishLines(Player player) {
		List<String> lines = new ArrayList<>();
		if (GameModes.isMode(GameModes.SOLO)) {
			lines = UHC.messages.getStringList("scoreboards.finish-lines.solo");
		} else {
			lines = UHC.messages.getStringList("scoreboards.finish-lines.team");
		}
		return lines;
	}
  
	/**
	 * Works out every placeholder value on each call, whether or not the line uses it, and then
	 * replaces the tokens in a fixed chain.
	 */
	public String replacePlaceholders(Player player, String line) {
		String formattedLine = "";
		ReviveState state = ReviveManager.getInstance().getState(player.getUniqueId());
		String time = "";
		if (GameState.isState(GameState.WAITING)) {
			if (!UHC.getInstance().getSettings().teleportStarted) {
				// Players still needed to reach the minimum. For example, a minimum of 8 with 5
				// players gives 3.
				Integer miss = Integer.valueOf(UHC.getInstance().getSettings().getMinPlayers().intValue() - 
						UHC.getInstance().getSettings().getPlayers().size());
				time = "" + UHC.messages
						.getString("scoreboards.status-formats.waiting")
						.replace("<NEEDED_PLAYERS>", miss + "");
			} else {
				time = "" + UHC.messages
						.getString("scoreboards.status-formats.starting_teleport")
						.replace("<COUNT>", MeetupUtils.getInstance().formatDuration(
								Integer.valueOf(UHC.getInstance().getSettings().teleportCountdown)));
			} 
		} else 
			if (GameState.isState(GameState.PREGAME)) {
				time = "" + UHC.messages
						.getString("scoreboards.status-formats.starting_game")
						.replace("<COUNT>", 
								MeetupUtils.getInstance().formatDuration(
										Integer.valueOf(UHC.getInstance().getSettings().preGameCountdown)));
			} else 
			if (GameState.isState(GameState.FINISH)) {
				time = "" + UHC.messages
						.getString("scoreboards.status-formats.restart")
						.replace("<COUNT>", 
								MeetupUtils.getInstance().formatDuration(
										Integer.valueOf(UHC.getInstance().getSettings().restartCountdown)));
			} 
		String no_clean = "";
		// "#.#" keeps at most one decimal, so 12.34 shows as "12.3" and 5.0 as "5".
		if (state.isNoCleanActive()) {
			no_clean = "" + UHC.messages
					.getString("scoreboards.noClean.format")
					.replace("<TIMER>", 
							new DecimalFormat("#.#").format(state.getNoCleanTime()));
		}
		String border_format = "";
		// The border-time text stays empty when no border sizes are configured.
		if (!UHC.getInstance().getSettings().borderSizes.isEmpty()) {
			Integer s = UHC.getInstance().getSettings().elapsedSeconds;
			// Seconds until the current shrink. For example, a shrink at 600 with elapsedSeconds 450
			// gives 150.
			Integer count = Integer.valueOf(UHC.getInstance().getSettings().getBorderTime(UHC.getInstance().getSettings().borderStage)) - s;
			border_format = UHC.messages
		              .getString("scoreboards.border-time.format")
		              .replace("<B_TIME>", MeetupUtils.getInstance().formatShortTime(count));
		} 
		Integer players = Integer.valueOf(0);
		// <PLAYERS> shows the current player count while waiting and the maximum player count in
		// every other state.
		if (GameState.isState(GameState.WAITING)) {
			players = Integer.valueOf(UHC.getInstance().getSettings().getPlayers().size());
		} else {
			players = Integer.valueOf(UHC.getInstance().getSettings().getMaxPlayers());
		} 
		String teamPlayer = "";
		// A team id of 0 counts as having no team and leaves <TEAM> empty. getTeamPlayerLines uses
		// the same test.
		if (state.getTeamId() == 0) {
			teamPlayer = "";
		} else {
			teamPlayer = "" + TeamManager.getInstance().getTeamOf(player).getTeamName();
		} 
		String winnerName = "";
		String winnerKills = "";
		// The winning team is looked up only in the finish state in team mode. In every other case
		// its two tokens become empty.
		if (GameState.isState(GameState.FINISH) && 
				GameModes.isMode(GameModes.TEAM)) {
			Team team = TeamManager.getInstance().getWinner();
			winnerName = "" + team.getTeamName();
			winnerKills = "" + team.getScore();
		} 
		// Tokens inside inserted text are filled only if their replacement comes later in the
		// chain. So <ALIVES> inside the status format gets filled, but <PLAYERS> does not, because
		// it was replaced first.
		formattedLine = "" + line
		        .replaceAll("<PLAYERS>", players + "")
		        .replaceAll("<STATUS_FORMAT>", time + "")
		        .replaceAll("<TIME>", 
		          MeetupUtils.getInstance().formatDuration(UHC
		            .getInstance()
		            .getSettings().elapsedSeconds) + "")
		        .replaceAll("<ALIVES>", 
		          UHC
		            .getInstance()
		            .getSettings()
		            .getPlayers()
		            .size() + "")
		        .replaceAll("<KILLS>", 
		          state.getGameKills() + "")
		        .replaceAll("<BORDER>", 
		          UHC
		            .getInstance()
		            .getSettings().getStartBorderSize() + "")
		        .replaceAll("<B_TIME>", border_format + "")
		        .replaceAll("<NO_CLEAN>", no_clean + "")
		        .replace("<TEAM>", teamPlayer + "")
		        .replaceAll("<TEAMS_ALIVE>", 
		          "" + TeamManager
		            .getInstance()
		            .countAlive())
		        .replaceAll("<TEAM_KILLS>", 
		            getPlayed(player) + "")
		        .replaceAll("<TEAMS_SIZE>", 
		            UHC
		            .getInstance()
		            .getSettings().getTeamCount() + "")
		        .replaceAll("<WINNER_NAME>", 
		            UHC
		            .getInstance()
		            .getSettings().getWinnerName() + "")
		        .replaceAll("<WINNER_KILLS>", 
		            UHC
		            .getInstance()
		            .getSettings().getWinnerKills() + "")
		        .replace("<TEAM_WIN_NAME>", 
		            winnerName + "")
		        .replaceAll("<TEAM_WIN_KILLS>", 
		            winnerKills + "");
		return formattedLine;
	}
  
	/**
	 * One formatted line per member of the winning team, online or not.
	 */
	public List<String> getWinnerLines() {
		List<String> lines = new ArrayList<>();
		lines.clear();
		// Each member's kills come from ReviveManager by UUID, and the name comes from Bukkit's
		// offline-player lookup.
		for (UUID memberId : TeamManager.getInstance().getWinner().getMembers()) {
			OfflinePlayer player = Bukkit.getOfflinePlayer(memberId);
			ReviveState state = ReviveManager.getInstance().getState(memberId);
			if (!lines.contains(player.getName())) {
				lines.add(UHC.messages
						.getString("scoreboards.team-win.format")
						.replaceAll("<PLAYER>", player
								.getName()).replaceAll("<PLAYER_KILLS>", "" + state.getGameKills()));
			}
		} 
		return lines;
	} 
  
	/**
	 * Returns one formatted line per member of the player's team, the player included. When the
	 * team id is 0 it returns the single noTeam line instead.
	 */
	public List<String> getTeamPlayerLines(Player player) {
		ReviveState state = ReviveManager.getInstance().getState(player.getUniqueId());
		List<String> lines = new ArrayList<>();
		lines.clear();
		if (state.getTeamId() != 0) {
			for (UUID memberId : TeamManager
		          .getInstance()
		          .getTeamOf(
		            player).getMembers()) {
				OfflinePlayer teammate = Bukkit.getOfflinePlayer(memberId);
				if (!lines.contains(teammate.getName())) {
					lines.add(UHC.messages
							.getString("scoreboards.team-players.formats.players")
							.replaceAll("<PLAYER>", teammate
									.getName()));
				} 
			} 
		} else {
			lines.add(UHC.messages
					.getString("scoreboards.team-players.formats.noTeam"));
		} 
		return lines;
	} 
  
	/**
	 * Builds up to five lines, one per scenario with votes. Each line shows the scenario's
	 * description and its vote percentage from ScenarioManager.
	 */
	public List<String> getMostVotedGamemodes() {
		List<String> lines = new ArrayList<>();
		lines.clear();
		Map<String, Integer> votes = new HashMap<>();
		ScoreComparator comparator = new ScoreComparator(votes);
		// The TreeMap orders names with ScoreComparator over the votes map. If the comparator
		// returns 0 for two names, the TreeMap keeps only one of them.
		TreeMap<String, Integer> sorted = new TreeMap<>(comparator);
		sorted.clear();
		Iterator<Scenario> scenarios = ScenarioManager
				.getInstance()
				.getScenarios().values().iterator();
		while (scenarios.hasNext()) {
			Scenario scenario = scenarios.next();
			// Scenarios with zero or negative votes are left out of both the listing and the
			// ordering.
			if (scenario.getVotes().intValue() <= 0) {
       			continue; 
        	}
			votes.put(scenario.getName(), scenario.getVotes());
		}
		sorted.putAll(votes);
		Integer colums = Integer.valueOf(3);
		if (sorted.size() < 3) {
			colums = Integer.valueOf(sorted.size());
		}
		// With no voted scenario a single fixed line is returned. This keeps the waiting
		// scoreboard's gamemode marker from expanding into an empty list.
		if (colums.intValue() == 0) {
			lines.add("- NO GAMEMODES - " + 100 + "%");
			return lines;
		} 
		int i = 0;
		Iterator<String> it = sorted.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Scenario scenario = ScenarioManager.getInstance().getScenario(key);
			// i counts the lines already added, so the loop stops after five.
			if (i > 4)
				break; 
			lines.add("&7- " + scenario.getDescription() + " - " + ScenarioManager
					.getInstance().getPercent(key) + "%");
			i++;
		} 
		return lines;
	}
	
	/**
	 * Prints the id to standard output, then cancels the task through the Bukkit scheduler.
	 */
	public void cancelTask(int id) {
		System.out.print("[DEBUG]- ScoreboardManager task stopped ID: " + id);
		Bukkit.getScheduler().cancelTask(id);
	}
	
	/**
	 * Gives the player's team score as text, or "0" when the player has no team. This fills
	 * <TEAM_KILLS>.
	 */
	public String getPlayed(Player player) {
		Team team = TeamManager
				.getInstance()
					.getTeamOf(player);
		if (team == null) {
			return "0";
		} 
		return team.getScore() + "";
	}
	
	/**
	 * Cancels every refresh task still listed and then empties the list. A player whose refresh is
	 * cancelled stops receiving scoreboard updates.
	 */
	public void stop() {
		for (Integer taskId : taskIds) {
			cancelTask(taskId);
		}
		taskIds.clear();
	}
}
