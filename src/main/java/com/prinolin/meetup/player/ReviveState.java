package com.prinolin.meetup.player;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.holograms.HologramRegistry;
import com.prinolin.meetup.team.TeamManager;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Per-player revive and noClean state. Timers run every 2 ticks and subtract 0.1, so one second of
 * countdown takes 20 ticks at full server speed.
 */
public class ReviveState {
  private UUID playerUuid;
  private Player player;
  private Integer kills = 0;
  private Integer deaths = 0;
  private Integer wins = 0;
  private Integer played = 0;
  private Integer rerolls = 0;
  private Integer resets = 0;
  private Integer level = 1;
  private Integer exp = 0;
  private Integer totalExp = 0;
  private Integer blocksPlaced = 0;
  private Integer blocksBreak = 0;
  private Integer arrowShot = 0;
  private Integer arrowHit = 0;
  private Integer blocksWalked = 0;
  private Integer pendingId = -1;
  private Boolean active = true;
  private Integer penalty = 0;
  private Boolean dead = false;
  private Integer reviveCooldown = 0;
  private Integer noCleanSeconds = 0;
  private Integer shield = 0;
  private Boolean flag = false;
  private int messageCount = 0;
  /**
   * The default is the text "null", not a null reference.
   */
  private String message = "null";

  private int taskId;

  /**
   * True while the noClean countdown runs. The task sets it back to false when the time reaches
   * zero.
   */
  private boolean cancelled = false;

  private double noCleanTime = 0.0D;

  private double deadTime = 0.0D;

  private int reviveTaskId = 0;

  private Location deathLocation = null;

  private ItemStack[] inventoryContents = null;

  private ItemStack[] armorContents = null;

  private double reviveSeconds = 0.0D;

  private double deadSeconds = 0.0D;

  private String killerName = null;

  private int teamId = 0;

  /**
   * The player is looked up once and is null if offline, so the timers look the player up again by
   * UUID.
   */
  public ReviveState(UUID uuid) {
    setPlayerUuid(uuid);
    setPlayer(Bukkit.getPlayer(uuid));
  }

  public UUID getPlayerUuid() {
    return this.playerUuid;
  }

  public void setPlayerUuid(UUID playerUuid) {
    this.playerUuid = playerUuid;
  }

  public Player getPlayer() {
    return this.player;
  }

  public void setPlayer(Player player) {
    this.player = player;
  }

  public Integer getKills() {
    return this.kills;
  }

  public void setKills(Integer kills) {
    this.kills = kills;
  }

  public Integer getDeaths() {
    return this.deaths;
  }

  public void setDeaths(Integer deaths) {
    this.deaths = deaths;
  }

  public Integer getWins() {
    return this.wins;
  }

  public void setWins(Integer wins) {
    this.wins = wins;
  }

  public Integer getPlayed() {
    return this.played;
  }

  public void setPlayed(Integer played) {
    this.played = played;
  }

  public Integer getRerolls() {
    return this.rerolls;
  }

  public void setRerolls(Integer rerolls) {
    this.rerolls = rerolls;
  }

  public Integer getResets() {
    return this.resets;
  }

  public void setResets(Integer resets) {
    this.resets = resets;
  }

  public Integer getLevel() {
    return this.level;
  }

  public void setLevel(Integer level) {
    this.level = level;
  }
  public Integer getExp() {
    return this.exp;
  }

  public void setExp(Integer exp) {
    this.exp = exp;
  }

  public Integer getTotalExp() {
    return this.totalExp;
  }

  public void setTotalExp(Integer totalExp) {
    this.totalExp = totalExp;
  }

  public Integer getBlocksPlaced() {
    return this.blocksPlaced;
  }

  public void setBlocksPlaced(Integer blocksPlaced) {
    this.blocksPlaced = blocksPlaced;
  }

  public Integer getBlocksBreak() {
    return this.blocksBreak;
  }

  public void setBlocksBreak(Integer blocksBreak) {
    this.blocksBreak = blocksBreak;
  }

  public Integer getArrowShot() {
    return this.arrowShot;
  }

  public void setArrowShot(Integer arrowShot) {
    this.arrowShot = arrowShot;
  }

  public Integer getArrowHit() {
    return this.arrowHit;
  }

  public void setArrowHit(Integer arrowHit) {
    this.arrowHit = arrowHit;
  }

  public Integer getBlocksWalked() {
    return this.blocksWalked;
  }

  public void setBlocksWalked(Integer blocksWalked) {
    this.blocksWalked = blocksWalked;
  }

  public Integer getNoCleanSeconds() {
    return this.noCleanSeconds;
  }

  public void setNoCleanSeconds(Integer noCleanSeconds) {
    this.noCleanSeconds = noCleanSeconds;
  }

  public Integer getShield() {
    return this.shield;
  }

  public void setShield(Integer shield) {
    this.shield = shield;
  }

  public Boolean getFlag() {
    return this.flag;
  }

  public void setFlag(Boolean flag) {
    this.flag = flag;
  }

  public int getMessageCount() {
    return this.messageCount;
  }

  /**
   * Every call counts, even when the message does not change.
   */
  public void setMessage(String message) {
    this.messageCount++;
    this.message = message;
  }

  public void setMessageCount(int messageCount) {
    this.messageCount = messageCount;
  }

  public String getMessage() {
    return this.message;
  }

  public boolean isCancelled() {
    return this.cancelled;
  }

  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }

  public double getNoCleanTime() {
    return this.noCleanTime;
  }

  public void setNoCleanTime(double noCleanTime) {
    this.noCleanTime = noCleanTime;
  }

  public double getDeadTime() {
    return this.deadTime;
  }

  public void setDeadTime(double deadTime) {
    this.deadTime = deadTime;
  }

  /**
   * Runs on the main thread every 2 ticks. A time of 5.0 seconds takes about 50 runs before
   * cancelled is cleared. A timer still running from an earlier kill is cancelled first.
   */
  public void startNoCleanTimer() {
    cancelTask5(this.taskId);
    setNoCleanTime(UHC.getInstance().getConfig().getDouble("config.scenarios.config.noClean.time-noClean-second"));
    setCancelled(true);
    this.taskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(UHC.getInstance(), new Runnable() {
          public void run() {
            // Stops the task on the run after the countdown cleared cancelled, so it runs once
            // more than the countdown needs.
            if (!ReviveState.this.cancelled) {
              ReviveState.this.cancelTask5(ReviveState.this.taskId);
            }
            // Repeated 0.1 steps drift, so the check is for greater than zero rather than an exact
            // zero.
            if (ReviveState.this.getNoCleanTime() > 0.0D) {
              ReviveState.this.setNoCleanTime(ReviveState.this.getNoCleanTime() - 0.1D);
            } else {
              ReviveState.this.setCancelled(false);
            }
          }
        },  0L, 2L);
  }
  public void cancelTask5(int taskID) {
    Bukkit.getScheduler().cancelTask(taskID);
  }

  public int getReviveTaskId() {
    return this.reviveTaskId;
  }

  public void setReviveTaskId(int reviveTaskId) {
    this.reviveTaskId = reviveTaskId;
  }

  public Location getDeathLocation() {
    return this.deathLocation;
  }

  public void setDeathLocation(Location deathLocation) {
    this.deathLocation = deathLocation;
  }

  public double getReviveSeconds() {
    return this.reviveSeconds;
  }

  public void setReviveSeconds(double reviveSeconds) {
    this.reviveSeconds = reviveSeconds;
  }

  public double getDeadSeconds() {
    return this.deadSeconds;
  }

  public void setDeadSeconds(double deadSeconds) {
    this.deadSeconds = deadSeconds;
  }

  /**
   * Values below 0.1 count as unset and load the full time. Otherwise a countdown paused by a
   * revive attempt resumes from what was left.
   */
  public void startDeathCountdown() {
    if (getDeadSeconds() < 0.1D)
      setDeadSeconds(UHC.getInstance().getConfig().getDouble("config.scenarios.config.team-revive.time-to-dead-second"));
    (new BukkitRunnable() {
        public void run() {
          // Ends the countdown once the player is dead, active again or offline. The hologram is
          // removed only when the player is still online.
          if (ReviveState.this.getDead().booleanValue() || ReviveState.this.getActive().booleanValue() || Bukkit.getPlayer(ReviveState.this.playerUuid) == null) {
            if (Bukkit.getPlayer(ReviveState.this.playerUuid) != null && HologramRegistry.getInstance().getHologram(Bukkit.getPlayer(ReviveState.this.playerUuid).getName()) != null)
              UHC.getInstance().getSettings().removeHologram((OfflinePlayer)Bukkit.getPlayer(ReviveState.this.playerUuid));
            cancel();
            return;
          }
          // With no living teammate nobody can revive, so the player dies at once. getTeamOf must
          // return a team here.
          if (!TeamManager.getInstance().getTeamOf((OfflinePlayer)Bukkit.getPlayer(ReviveState.this.playerUuid)).isAlive()) {
            UHC.getInstance().nmsHandler.unmount(Bukkit.getPlayer(ReviveState.this.playerUuid));
            ReviveState.this.setDead(Boolean.valueOf(true));
            // Damage of 1000 forces a real death; it is skipped if the player already died.
            if (!Bukkit.getPlayer(ReviveState.this.playerUuid).isDead())
              Bukkit.getPlayer(ReviveState.this.playerUuid).damage(1000.0D);
            cancel();
          } else if (ReviveState.this.getKillerName() != null) {
            cancel();
          } else if (ReviveState.this.getDeadSeconds() > 0.0D) {
            ReviveState.this.setDeadSeconds(ReviveState.this.getDeadSeconds() - 0.1D);
            if (HologramRegistry.getInstance().getHologram(Bukkit.getPlayer(ReviveState.this.playerUuid).getName()) != null)
              UHC.getInstance().getSettings().updateHologram((OfflinePlayer)Bukkit.getPlayer(ReviveState.this.playerUuid));
          } else {
            UHC.getInstance().nmsHandler.unmount(Bukkit.getPlayer(ReviveState.this.playerUuid));
            ReviveState.this.setDead(Boolean.valueOf(true));
            if (!Bukkit.getPlayer(ReviveState.this.playerUuid).isDead())
              Bukkit.getPlayer(ReviveState.this.playerUuid).damage(1000.0D);
            cancel();
          } 
        }
      }).runTaskTimer(UHC.getInstance(), 0L, 2L);
  }
  /**
   * The reviver must keep sneaking near the death location until the revive time reaches zero. The
   * reviver's name is kept in killerName, which also pauses the death countdown.
   */
  public void startReviveTimer(final Player reviver) {
    setKillerName(reviver.getName());
    setReviveSeconds(UHC.getInstance().getConfig().getDouble("config.scenarios.config.team-revive.time-to-revive-second"));
    (new BukkitRunnable() {
        public void run() {
          // The player came back or left, so clear the reviver and reset the time for the next
          // attempt.
          if (ReviveState.this.getActive().booleanValue() || Bukkit.getPlayer(ReviveState.this.playerUuid) == null) {
            ReviveState.this.setKillerName(null);
            ReviveState.this.setReviveSeconds(UHC.getInstance().getConfig().getDouble("config.scenarios.config.team-revive.time-to-revive-second"));
            cancel();
          } else if (reviver.isSneaking()) {
            if (UHC.getInstance().getSettings().isInArea(reviver, ReviveState.this.getDeathLocation())) {
              if (ReviveState.this.getReviveSeconds() > 0.0D) {
                ReviveState.this.setReviveSeconds(ReviveState.this.getReviveSeconds() - 0.1D);
                if (HologramRegistry.getInstance().getHologram(Bukkit.getPlayer(ReviveState.this.playerUuid).getName()) != null)
                  UHC.getInstance().getSettings().updateHologram((OfflinePlayer)Bukkit.getPlayer(ReviveState.this.playerUuid));
              } else {
                // Refill the death time so a later downing starts from the full configured time.
                ReviveState.this.setDeadSeconds(UHC.getInstance().getConfig().getDouble("config.scenarios.config.team-revive.time-to-dead-second"));
                UHC.getInstance().getSettings().revivePlayer(Bukkit.getPlayer(ReviveState.this.playerUuid), reviver);
                cancel();
              } 
            } else {
              // killerName is cleared before startDeathCountdown; otherwise the new countdown
              // would see a revive in progress and stop at once.
              ReviveState.this.setKillerName((String)null);
              ReviveState.this.setReviveSeconds(UHC.getInstance().getConfig().getDouble("config.scenarios.config.team-revive.time-to-revive-second"));
              if (HologramRegistry.getInstance().getHologram(Bukkit.getPlayer(ReviveState.this.playerUuid).getName()) != null)
                UHC.getInstance().getSettings().updateHologram((OfflinePlayer)Bukkit.getPlayer(ReviveState.this.playerUuid));
              cancel();
              ReviveState.this.startDeathCountdown();
            } 
          } else {
            // Same reset as walking away, because the reviver stopped sneaking.
            ReviveState.this.setKillerName((String)null);
            ReviveState.this.setReviveSeconds(UHC.getInstance().getConfig().getDouble("config.scenarios.config.team-revive.time-to-revive-second"));
            if (HologramRegistry.getInstance().getHologram(Bukkit.getPlayer(ReviveState.this.playerUuid).getName()) != null)
              UHC.getInstance().getSettings().updateHologram((OfflinePlayer)Bukkit.getPlayer(ReviveState.this.playerUuid));
            cancel();
            ReviveState.this.startDeathCountdown();
          } 
        }
      }).runTaskTimer(UHC.getInstance(), 0L, 2L);
  }

  public Boolean getActive() {
    return this.active;
  }

  public void setActive(Boolean active) {
    this.active = active;
  }

  public Boolean getDead() {
    return this.dead;
  }

  public void setDead(Boolean dead) {
    this.dead = dead;
  }

  public Integer getPenalty() {
    return this.penalty;
  }

  public void setPenalty(Integer penalty) {
    this.penalty = penalty;
  }

  public ItemStack[] getInventoryContents() {
    return this.inventoryContents;
  }

  public void setInventoryContents(ItemStack[] inventoryContents) {
    this.inventoryContents = inventoryContents;
  }

  public ItemStack[] getArmorContents() {
    return this.armorContents;
  }

  public void setArmorContents(ItemStack[] armorContents) {
    this.armorContents = armorContents;
  }

  public String getKillerName() {
    return this.killerName;
  }

  public void setKillerName(String killerName) {
    this.killerName = killerName;
  }

  public Integer getPendingId() {
    return this.pendingId;
  }

  public void setPendingId(Integer pendingId) {
    this.pendingId = pendingId;
  }

  public Integer getReviveCooldown() {
    return this.reviveCooldown;
  }

  public void setReviveCooldown(Integer reviveCooldown) {
    this.reviveCooldown = reviveCooldown;
  }

  public int getTeamId() {
    return this.teamId;
  }

  public void setTeamId(int teamId) {
    this.teamId = teamId;
  }
}
