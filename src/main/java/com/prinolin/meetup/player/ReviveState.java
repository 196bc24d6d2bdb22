/*
 * Holds one player's stats and the per-game flags of the no-clean and team-revive scenarios, and
 * runs their timers. Each timer is a repeating main-thread task every 2 ticks that takes 0.1 from
 * a seconds field, so at 20 ticks per second the field roughly counts real seconds. The death
 * countdown and the revive timer share state: a non-null reviverName stops the countdown, and a
 * failed revive clears the name and calls startDeathCountdown again, which resumes from the
 * seconds left. Both timers stop once active is true or the player is offline, and the countdown
 * also stops once dead is set.
 */
package com.prinolin.meetup.player;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.holograms.HologramRegistry;
import com.prinolin.meetup.team.TeamManager;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class ReviveState {
  private UUID playerUuid;
  /**
   * Looked up once in the constructor; the timers below fetch the player by uuid on every run
   * instead of reading this field.
   */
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
  private Integer editingKitId = -1;
  /**
   * Both the death countdown and the revive timer end on their next run when this is true.
   */
  private Boolean active = true;
  private Integer revives = 0;
  /**
   * Set to true by the death countdown when it kills the player; a countdown still running stops
   * on its next run.
   */
  private Boolean dead = false;
  private Integer rerollCooldown = 0;
  private Integer gameKills = 0;
  private Integer mlgLevel = 0;
  private Boolean ggRewarded = false;
  private int voteCount = 0;
  private String votedScenario = "null";

  /**
   * Id returned by the scheduler for the no-clean task, kept so a new start or the task itself can
   * cancel it.
   */
  private int noCleanTaskId;

  private boolean noCleanActive = false;

  /**
   * Seconds of no-clean left, lowered by 0.1 on each run of the no-clean task.
   */
  private double noCleanTime = 0.0D;

  private double timeBombSeconds = 0.0D;

  private int teamId = 0;

  /**
   * Centre of the area the reviver has to stay in, checked on each run of startReviveTimer; null
   * until set.
   */
  private Location deathLocation = null;

  private ItemStack[] inventoryContents = null;

  private ItemStack[] armorContents = null;

  /**
   * Seconds a revive still needs; reloaded from config whenever a revive starts, fails or is cut
   * short.
   */
  private double reviveSeconds = 0.0D;

  /**
   * Seconds before a downed player dies, kept between runs so that a countdown paused by a revive
   * continues from where it stopped.
   */
  private double deadSeconds = 0.0D;

  /**
   * Non-null while a revive is under way; the death countdown cancels itself on any run where this
   * is set.
   */
  private String reviverName = null;

  private int potentialHearts = 0;

  /**
   * For an offline uuid Bukkit.getPlayer gives null, so player stays null for a state built from
   * an OfflinePlayer that is not online.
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

  public Integer getGameKills() {
    return this.gameKills;
  }

  public void setGameKills(Integer gameKills) {
    this.gameKills = gameKills;
  }

  public Integer getMlgLevel() {
    return this.mlgLevel;
  }

  public void setMlgLevel(Integer mlgLevel) {
    this.mlgLevel = mlgLevel;
  }

  public Boolean getGgRewarded() {
    return this.ggRewarded;
  }

  public void setGgRewarded(Boolean ggRewarded) {
    this.ggRewarded = ggRewarded;
  }

  public int getVoteCount() {
    return this.voteCount;
  }

  /**
   * Each call raises voteCount, so it counts every vote cast, including a repeated vote for the
   * same scenario.
   */
  public void setVotedScenario(String votedScenario) {
    this.voteCount++;
    this.votedScenario = votedScenario;
  }

  public void setVoteCount(int voteCount) {
    this.voteCount = voteCount;
  }

  public String getVotedScenario() {
    return this.votedScenario;
  }

  public boolean isNoCleanActive() {
    return this.noCleanActive;
  }

  public void setNoCleanActive(boolean noCleanActive) {
    this.noCleanActive = noCleanActive;
  }

  public double getNoCleanTime() {
    return this.noCleanTime;
  }

  public void setNoCleanTime(double noCleanTime) {
    this.noCleanTime = noCleanTime;
  }

  public double getTimeBombSeconds() {
    return this.timeBombSeconds;
  }

  public void setTimeBombSeconds(double timeBombSeconds) {
    this.timeBombSeconds = timeBombSeconds;
  }

  /**
   * Runs on the main thread every 2 ticks. A time of 5.0 seconds takes about 50 runs before
   * noCleanActive is cleared. A timer still running from an earlier kill is cancelled first.
   */
  public void startNoCleanTimer() {
    cancelTask(this.noCleanTaskId);
    setNoCleanTime(UHC.getInstance().getConfig().getDouble("config.scenarios.config.noClean.time-noClean-second"));
    setNoCleanActive(true);
    // No start delay and a period of 2 ticks; the returned id is stored so cancelTask can stop
    // this exact task.
    this.noCleanTaskId = Bukkit.getScheduler().scheduleSyncRepeatingTask(UHC.getInstance(), new Runnable() {
          public void run() {
            // Stops the task on the run after the countdown cleared noCleanActive, so it runs once
            // more than the countdown needs.
            if (!ReviveState.this.noCleanActive) {
              ReviveState.this.cancelTask(ReviveState.this.noCleanTaskId);
            }
            // Subtracting 0.1 from a double is not exact, so the number of runs before the time
            // reaches zero or below can be off by one.
            if (ReviveState.this.getNoCleanTime() > 0.0D) {
              ReviveState.this.setNoCleanTime(ReviveState.this.getNoCleanTime() - 0.1D);
            } else {
              ReviveState.this.setNoCleanActive(false);
            }
          }
        },  0L, 2L);
  }
  /**
   * Also called from inside the no-clean task, which stops itself by its own id.
   */
  public void cancelTask(int taskID) {
    Bukkit.getScheduler().cancelTask(taskID);
  }

  public int getTeamId() {
    return this.teamId;
  }

  public void setTeamId(int teamId) {
    this.teamId = teamId;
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
   * Counts a downed player down to death, one 0.1-second step for each 2-tick run.
   */
  public void startDeathCountdown() {
    // The full time is reloaded only when less than 0.1 s remains, so after a failed revive the
    // countdown resumes. With 30 configured and 12.3 left when the revive began, it restarts at
    // 12.3.
    if (getDeadSeconds() < 0.1D)
      setDeadSeconds(UHC.getInstance().getConfig().getDouble("config.scenarios.config.team-revive.time-to-dead-second"));
    (new BukkitRunnable() {
        public void run() {
          // Stops without killing when the player is already dead, back in play or offline; the
          // hologram is removed only if the player is still online and has one.
          if (ReviveState.this.getDead() || ReviveState.this.getActive() || Bukkit.getPlayer(ReviveState.this.playerUuid) == null) {
            if (Bukkit.getPlayer(ReviveState.this.playerUuid) != null && HologramRegistry.getInstance().getHologram(Bukkit.getPlayer(ReviveState.this.playerUuid).getName()) != null)
              UHC.getInstance().getSettings().removeHologram(Bukkit.getPlayer(ReviveState.this.playerUuid));
            cancel();
            return;
          }
          // Checked before the revive and time branches, so a team that is no longer alive ends
          // the countdown at once, even during a revive or with time left.
          if (!TeamManager.getInstance().getTeamOf(Bukkit.getPlayer(ReviveState.this.playerUuid)).isAlive()) {
            // The mount is removed before the kill; damage of 1000 is skipped when the player is
            // already dead.
            UHC.getInstance().nmsHandler.unmount(Bukkit.getPlayer(ReviveState.this.playerUuid));
            ReviveState.this.setDead(true);
            if (!Bukkit.getPlayer(ReviveState.this.playerUuid).isDead())
              Bukkit.getPlayer(ReviveState.this.playerUuid).damage(1000.0D);
            cancel();
          } else if (ReviveState.this.getReviverName() != null) {
            cancel();
          } else if (ReviveState.this.getDeadSeconds() > 0.0D) {
            // After each step the player's hologram, if one exists, is refreshed.
            ReviveState.this.setDeadSeconds(ReviveState.this.getDeadSeconds() - 0.1D);
            if (HologramRegistry.getInstance().getHologram(Bukkit.getPlayer(ReviveState.this.playerUuid).getName()) != null)
              UHC.getInstance().getSettings().updateHologram(Bukkit.getPlayer(ReviveState.this.playerUuid));
          } else {
            // Time is up: the same death steps as when the team is no longer alive.
            UHC.getInstance().nmsHandler.unmount(Bukkit.getPlayer(ReviveState.this.playerUuid));
            ReviveState.this.setDead(true);
            if (!Bukkit.getPlayer(ReviveState.this.playerUuid).isDead())
              Bukkit.getPlayer(ReviveState.this.playerUuid).damage(1000.0D);
            cancel();
          } 
        }
      }).runTaskTimer(UHC.getInstance(), 0L, 2L);
  }
  /**
   * The reviver must keep sneaking near the death location until the revive time reaches zero. The
   * reviver's name is kept in reviverName, which also pauses the death countdown.
   */
  public void startReviveTimer(final Player reviver) {
    // Setting reviverName first makes a running death countdown cancel itself on its next run.
    setReviverName(reviver.getName());
    // With 5.0 configured, the reviver needs about 50 sneaking runs inside the area.
    setReviveSeconds(UHC.getInstance().getConfig().getDouble("config.scenarios.config.team-revive.time-to-revive-second"));
    (new BukkitRunnable() {
        public void run() {
          // The revive is dropped and its time reset without restarting the death countdown.
          if (ReviveState.this.getActive() || Bukkit.getPlayer(ReviveState.this.playerUuid) == null) {
            ReviveState.this.setReviverName(null);
            ReviveState.this.setReviveSeconds(UHC.getInstance().getConfig().getDouble("config.scenarios.config.team-revive.time-to-revive-second"));
            cancel();
          } else if (reviver.isSneaking()) {
            if (UHC.getInstance().getSettings().isInArea(reviver, ReviveState.this.getDeathLocation())) {
              if (ReviveState.this.getReviveSeconds() > 0.0D) {
                ReviveState.this.setReviveSeconds(ReviveState.this.getReviveSeconds() - 0.1D);
                if (HologramRegistry.getInstance().getHologram(Bukkit.getPlayer(ReviveState.this.playerUuid).getName()) != null)
                  UHC.getInstance().getSettings().updateHologram(Bukkit.getPlayer(ReviveState.this.playerUuid));
              } else {
                // deadSeconds is refilled to the full time, so the next time this player goes
                // down, startDeathCountdown starts from the configured value instead of the
                // leftover seconds.
                ReviveState.this.setDeadSeconds(UHC.getInstance().getConfig().getDouble("config.scenarios.config.team-revive.time-to-dead-second"));
                UHC.getInstance().getSettings().revivePlayer(Bukkit.getPlayer(ReviveState.this.playerUuid), reviver);
                cancel();
              } 
            } else {
              // reviverName is cleared before startDeathCountdown; otherwise the new countdown
              // would see a revive in progress and stop at once.
              ReviveState.this.setReviverName(null);
              ReviveState.this.setReviveSeconds(UHC.getInstance().getConfig().getDouble("config.scenarios.config.team-revive.time-to-revive-second"));
              if (HologramRegistry.getInstance().getHologram(Bukkit.getPlayer(ReviveState.this.playerUuid).getName()) != null)
                UHC.getInstance().getSettings().updateHologram(Bukkit.getPlayer(ReviveState.this.playerUuid));
              cancel();
              ReviveState.this.startDeathCountdown();
            } 
          } else {
            // Letting go of sneak fails the revive in the same way as leaving the area, and the
            // countdown then resumes from the seconds it had left.
            ReviveState.this.setReviverName(null);
            ReviveState.this.setReviveSeconds(UHC.getInstance().getConfig().getDouble("config.scenarios.config.team-revive.time-to-revive-second"));
            if (HologramRegistry.getInstance().getHologram(Bukkit.getPlayer(ReviveState.this.playerUuid).getName()) != null)
              UHC.getInstance().getSettings().updateHologram(Bukkit.getPlayer(ReviveState.this.playerUuid));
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

  public Integer getRevives() {
    return this.revives;
  }

  public void setRevives(Integer revives) {
    this.revives = revives;
  }

  public ItemStack[] getInventoryContents() {
    return this.inventoryContents;
  }

  /**
   * Keeps the given array itself, not a copy, so later changes to that array show here.
   */
  public void setInventoryContents(ItemStack[] inventoryContents) {
    this.inventoryContents = inventoryContents;
  }

  public ItemStack[] getArmorContents() {
    return this.armorContents;
  }

  public void setArmorContents(ItemStack[] armorContents) {
    this.armorContents = armorContents;
  }

  public String getReviverName() {
    return this.reviverName;
  }

  public void setReviverName(String reviverName) {
    this.reviverName = reviverName;
  }

  public Integer getEditingKitId() {
    return this.editingKitId;
  }

  public void setEditingKitId(Integer editingKitId) {
    this.editingKitId = editingKitId;
  }

  public Integer getRerollCooldown() {
    return this.rerollCooldown;
  }

  public void setRerollCooldown(Integer rerollCooldown) {
    this.rerollCooldown = rerollCooldown;
  }

  public int getPotentialHearts() {
    return this.potentialHearts;
  }

  public void setPotentialHearts(int potentialHearts) {
    this.potentialHearts = potentialHearts;
  }
}
