/*
 * Keeps each player's ReviveState in one map keyed by uuid, behind a single instance made on the
 * first getInstance call. Callers add a state with addState, then look it up by uuid or collect
 * several into a set.
 */
package com.prinolin.meetup.player;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class ReviveManager {
  private static ReviveManager instance;
  private Map<UUID, ReviveState> states = new HashMap<>();

  public static ReviveManager getInstance() {
    if (instance == null) {
      instance = new ReviveManager();
    }
    return instance;
  }

  public Map<UUID, ReviveState> getStates() {
    return this.states;
  }

  public ReviveState getState(UUID uuid) {
    return this.states.get(uuid);
  }

  public boolean hasState(UUID uuid) {
    return this.states.containsKey(uuid);
  }

  /**
   * Replaces any state already held for this uuid with a fresh one, so all counters and revive
   * fields go back to their defaults.
   */
  public void addState(Player player) {
    this.states.put(player.getUniqueId(), new ReviveState(player.getUniqueId()));
  }
  public void addState(OfflinePlayer player) {
    this.states.put(player.getUniqueId(), new ReviveState(player.getUniqueId()));
  }

  /**
   * A uuid with no state adds null to the result.
   */
  public Set<ReviveState> getStatesFor(Set<UUID> uuids) {
    Set<ReviveState> result = new HashSet<>();
    for (UUID uuid : uuids) {
      result.add(getState(uuid));
    }
    return result;
  }

  public Set<ReviveState> getAllStates() {
    Set<ReviveState> result = new HashSet<>();
    for (UUID uuid : getStates().keySet()) {
      result.add(getState(uuid));
    }
    return result;
  }
}
