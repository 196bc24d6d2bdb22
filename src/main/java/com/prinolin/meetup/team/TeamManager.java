/*
 * Creates numbered teams, places players on them and reports which teams are alive and which one
 * has won. Teams are kept in a static map keyed by id. Each membership is recorded twice, as
 * teamId in the player's ReviveState and as a UUID in the Team, so joinTeam, tryJoinTeam and
 * leaveTeam update both. getTeamList builds a new list ordered by id from 1 to teamCount on every
 * call, and countAlive, getWinner and getTeamByName iterate it.
 */
package com.prinolin.meetup.team;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.player.ReviveManager;
import com.prinolin.meetup.player.ReviveState;
import com.prinolin.meetup.util.MeetupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

/**
 * Team ids run from 1 to teamCount. A player's teamId holds their team id, and 0 means no
 * team.
 */
public class TeamManager implements Listener {

	private static TeamManager instance = new TeamManager();

	public static TeamManager getInstance() {
		return instance;
	}

	public static final Map<Integer, Team> teams = new HashMap<>();

	/**
	 * playersPerTeam is read from the teams config when the single instance is created; teamCount
	 * is both the number of teams and the id of the newest one.
	 */
	public int playersPerTeam = UHC.teams.getInt("teamConfig.playersPerTeam"), teamCount = 0;
	private int maxTeams = 28;

	public Map<Integer, Team> getTeams() {
		return teams;
	}

	public void createTeam(String name) {
		// At most 28 teams are created and later calls are ignored. teamCount goes up before the
		// existence check, so the id still advances when that check returns early.
		if (teamCount >= maxTeams) {
			return;
		}
		teamCount++;
		if (getTeam(teamCount) != null) {
			return;
		}
		teams.put(teamCount, new Team(name, teamCount));
	}

	/**
	 * Puts each online player who has no team into the lowest-numbered team with room; once
	 * joinTeam sets teamId, the later values of i are skipped. Example: with 2 per team, the first
	 * two players fill team 1 and the next two fill team 2.
	 */
	public void assignPlayers() {
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			ReviveState playerData = ReviveManager.getInstance().getState(p.getUniqueId());
			for (int i = 1; i <= getTeamList().size(); i++) {
				if (playerData.getTeamId() <= 0){
					joinTeam(p, i);
				}
			}
		}
	}

	/**
	 * Returns without a message when the team is full, while tryJoinTeam tells the player. An id
	 * with no team gives null, and getSize then throws.
	 */
	public void joinTeam(Player player, Integer teamId) {
		ReviveState playerData = ReviveManager.getInstance().getState(player.getUniqueId());
		Team team = getTeam(teamId);
		if (team.getSize() >= getPlayersPerTeam()) {
			return;
		}
		playerData.setTeamId(teamId);
		team.addPlayer(player);
	}

	public void tryJoinTeam(Player player, Integer teamId) {
		ReviveState playerData = ReviveManager.getInstance().getState(player.getUniqueId());
		Team team = getTeam(teamId);
		if (team.getSize() >= getPlayersPerTeam()) {
			player.sendMessage(MeetupUtils.getInstance().translateColors(UHC.prefix + UHC.messages.getString("messages.game.team.isFull")));
			return;
		}
		playerData.setTeamId(teamId);
		team.addPlayer(player);
	}

	/**
	 * The player must already be on a team: getTeamOf reads the map entry for their teamId, and no
	 * team has id 0.
	 */
	public void leaveTeam(OfflinePlayer player) {
		ReviveState playerData = ReviveManager.getInstance().getState(player.getUniqueId());
		Team team = getTeamOf(player);
		playerData.setTeamId(0);
		team.removePlayer(player);
	}

	public int getPlayersPerTeam() {
		return playersPerTeam;
	}

	public void setPlayersPerTeam(int playersPerTeam) {
		this.playersPerTeam = playersPerTeam;
	}

	public ArrayList<Team> getTeamList() {
		ArrayList<Team> teamList = new ArrayList<>();
		for (int i = 1; i <= teamCount; i++) {
			teamList.add(getTeam(i));
		}
		return teamList;
	}

	public int countAlive() {
		int alive = 0;
		for (Team team : getTeamList()) {
			if (!team.isAlive())
				continue;
			alive++;
		}
		return alive;
	}

	/**
	 * Returns the one alive team, or null when zero or several teams are alive.
	 */
	public Team getWinner() {
		if (countAlive() == 1) {
			for (Team team : getTeamList()) {
				if (team.isAlive()) {
					return team;
				}
			}
		}
		return null;
	}

	public Team getTeam(Integer teamId) {
		return teams.get(teamId);
	}

	public Team getTeamByName(String teamName) {
		for (Team team : getTeamList()) {
			if (team.getTeamName().equals(teamName)) {
				return team;
			}
		}
		return null;
	}

	public Team getTeamOf(OfflinePlayer player) {
		ReviveState playerData = ReviveManager.getInstance().getState(player.getUniqueId());
		return teams.get(playerData.getTeamId());
	}

}
