/*
 * Represents one team: a name, an id, a score counter, a spawn point and the set of member UUIDs.
 * Members change only through the package-private addPlayer and removePlayer, which TeamManager
 * calls alongside updating the player's stored team id. isAlive checks each member's ReviveState,
 * and broadcast reaches only the members who are online.
 */
package com.prinolin.meetup.team;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.game.SpawnUtil;
import com.prinolin.meetup.player.ReviveManager;
import com.prinolin.meetup.player.ReviveState;
import com.prinolin.meetup.util.MeetupUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class Team {

	private String name;
	private int id, score = 0;

	private Location spawn;

	public Location getSpawn() {
		return spawn;
	}

	public void setSpawn(Location spawn) {
		this.spawn = spawn;
	}

	private final Set<UUID> members = new HashSet<>();

	/**
	 * Each team gets its own spawn, the first location SpawnUtil generates for the configured
	 * world given the start border size minus 5.
	 */
	protected Team(String name, Integer id) {
		this.name = name;
		this.id = id;
		this.spawn = SpawnUtil.generateSpawnLocations(UHC.getInstance().getSettings().getWorldName(), 1,
				UHC.getInstance().getSettings().getStartBorderSize() - 5).get(0);
	}

	public Set<UUID> getMembers() {
		return members;
	}

	@SuppressWarnings("deprecation")
	public boolean isAlive() {
		for (UUID member : getMembers()) {
			ReviveState state = ReviveManager.getInstance().getState(member);
			if (state.getActive()) {
				return true;
			}
		}
		return false;
	}

	public int getSize() {
		return getMembers().size();
	}

	public int getId() {
		return id;
	}

	public String getTeamName() {
		return name;
	}

	public int getScore() {
		return score;
	}

	public void addScore() {
		score++;
	}

	@SuppressWarnings("deprecation")
	void removePlayer(OfflinePlayer player) {
		members.remove(player.getUniqueId());
		broadcast(
				MeetupUtils.getInstance().translateColors(UHC.prefix + UHC.messages.getString("messages.game.team.onPlayerLeave")
						.replace("<PLAYER>", (player.getName()))));
	}

	@SuppressWarnings("deprecation")
	void addPlayer(Player player) {
		// The message goes out before the player is added, so the joiner does not receive it;
		// removePlayer removes the player first, so the leaver does not receive theirs.
		broadcast(
				MeetupUtils.getInstance().translateColors(UHC.prefix + UHC.messages.getString("messages.game.team.onPlayerJoin")
						.replace("<PLAYER>", (player.getName()))));
		members.add(player.getUniqueId());
	}

	public void broadcast(String message) {
		for (UUID member : getMembers()) {
			Player player = Bukkit.getPlayer(member);
			if (player == null)
				continue;
			player.sendMessage(message);
		}
	}
}
