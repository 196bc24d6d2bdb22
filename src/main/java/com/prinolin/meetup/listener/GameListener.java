/*
 * Enforces the rules of a meetup game on a Bukkit server, with most handlers branching on the
 * global GameState. Per-player ReviveState objects from ReviveManager, created in onJoin when
 * missing, carry team id, stats, noClean and revive data that the chat, movement, block, damage
 * and death handlers read and update. The settings' player and dead-player lists decide who counts
 * toward the start countdown and who is treated as a spectator. onPlayerDeath either downs a
 * teammate through respawnTeammate for onToggleSneak to revive, or makes a spectator, then may add
 * a cobweb cage and an exploding chest with a countdown hologram.
 */
package com.prinolin.meetup.listener;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;
import com.prinolin.meetup.UHC;
import com.prinolin.meetup.border.BorderBuilder;
import com.prinolin.meetup.stats.PlayerStatsFile;
import com.prinolin.meetup.enums.SpawnMode;
import com.prinolin.meetup.enums.GameModes;
import com.prinolin.meetup.enums.GameState;
import com.prinolin.meetup.menu.impl.ScenarioMenu;
import com.prinolin.meetup.menu.impl.TeamSelectMenu;
import com.prinolin.meetup.holograms.HologramRegistry;
import com.prinolin.meetup.player.ReviveManager;
import com.prinolin.meetup.player.ReviveState;
import com.prinolin.meetup.gamemode.ScenarioManager;
import com.prinolin.meetup.game.ScoreboardManager;
import com.prinolin.meetup.team.Team;
import com.prinolin.meetup.team.TeamManager;
import com.prinolin.meetup.trees.ChunkPreloader;
import com.prinolin.meetup.util.BlockRegion;
import com.prinolin.meetup.util.ExperienceManager;
import com.prinolin.meetup.util.ItemBuilder;
import com.prinolin.meetup.util.MeetupUtils;
import com.prinolin.meetup.versioned.ServerVersion;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.spigotmc.event.entity.EntityMountEvent;

/**
 * Besides the plugin reference, it keeps only the golden head cooldown list and a MeetupUtils
 * instance; game data is read from static singletons such as UHC.getInstance(), ReviveManager,
 * ScenarioManager and TeamManager.
 */
public class GameListener implements Listener {

	/**
	 * The plugin passed at construction, used for settings and config lookups and as the owner of
	 * the time bomb timer task.
	 */
	public UHC plugin;
	/**
	 * A separate MeetupUtils object used for the lobby teleport, location parsing and the golden
	 * head sound, while resetPlayer and translateColors go through MeetupUtils.getInstance().
	 */
	public MeetupUtils playerUtils = new MeetupUtils();
	public GameListener(UHC plugin) {
		this.plugin = plugin;
	}
	/**
	 * Players who used a golden head skull in the last 50 ticks; onInteract adds the player and a
	 * delayed task removes him, and while he is listed further skull clicks are ignored.
	 */
	ArrayList<Player> goldenHeadCooldown = new ArrayList<Player>();

	/**
	 * Turns '&' colour codes into Minecraft section-sign codes, so "&aReady" becomes a green
	 * "Ready"; used on messages and item names read from config before they are shown or compared.
	 */
	public String colorize(String msg) {
		return ChatColor.translateAlternateColorCodes('&', msg);
	}

	// Escapes chat text so it survives regex replacement and the chat format string
	private String escapeMessage(String message) {
		// Worked example: "100% $5" first becomes "100%% $5", then quoteReplacement escapes the
		// dollar sign, so replaceAll inserts "100%% $5" literally and the chat format later prints
		// "100% $5".
		return Matcher.quoteReplacement(message.replace("%", "%%"));
	}

	/**
	 * Picks the server-list MOTD from the messages config by game state; all five templates are
	 * read on every ping even though only one is used.
	 */
	@EventHandler
	public void onServerListPing(ServerListPingEvent event){
		// The preload progress is formatted with up to two decimals, so 42.567 shows as "42.57"
		// and 50.0 as "50".
		String loadingMotd = UHC.messages.getString("server-list-ping.loading").replaceAll("<PERCENT>", "" + new DecimalFormat("#.##").format(ChunkPreloader.progress));
		String waitingMotd = UHC.messages.getString("server-list-ping.waiting");
		String pregameMotd = UHC.messages.getString("server-list-ping.pregame");
		String ingameMotd = UHC.messages.getString("server-list-ping.in-game");
		// <TIME> is filled with restartCountdown as it stands at the moment of the ping.
		String finishMotd = UHC.messages.getString("server-list-ping.finish").replaceAll("<TIME>", "" + UHC.getInstance().getSettings().restartCountdown);

		// If GameState matches none of these branches, the MOTD set by the server is left
		// unchanged.
		if(GameState.isState(GameState.LOADING)){
			event.setMotd(colorize(loadingMotd));
		}else if(GameState.isState(GameState.WAITING)){
			event.setMotd(colorize(waitingMotd));
		}else if(GameState.isState(GameState.PREGAME)){
			event.setMotd(colorize(pregameMotd));
		}else if(GameState.isState(GameState.GAME)){
			event.setMotd(colorize(ingameMotd));
		}else if(GameState.isState(GameState.FINISH)){
			event.setMotd(colorize(finishMotd));
		}
	}

	/**
	 * HIGHEST priority runs after the lower priorities, so the format and recipient set chosen
	 * here replace what earlier chat listeners set.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onChat(AsyncPlayerChatEvent event){
		final Player player = event.getPlayer();
		// Read up front for the gg reward and the team checks; onJoin has created it for anyone
		// who joined.
		ReviveState state = ReviveManager.getInstance().getState(player.getUniqueId());


		// Any message containing "gg" during FINISH grants 5 exp at most once per state, because
		// ggRewarded is set and never cleared here.
		if(event.getMessage().contains("gg")){ // "gg" is equivalent to a good game in video games.
			if(GameState.isState(GameState.FINISH)){
				if(!state.getGgRewarded()){
					if(UHC.getInstance().getConfig().getBoolean("levels.enable") == true){
						ExperienceManager.getInstance().addExp(player, 5);
					}
					state.setGgRewarded(true);
				}
			}
		}

		// Spectators, the settings' dead-player list, talk among themselves by default; a leading
		// "!" sends the message to all recipients in the spectator-public format.
		if(UHC.getInstance().getSettings().getDeadPlayers().contains(player)){
			if(!event.getMessage().startsWith("!")){
				event.setFormat(formatChat(player, event, colorize(UHC.messages.getString("chat-format.spectator")
						.replaceAll("<MESSAGE>", escapeMessage(event.getMessage())))));
				// Recipients are copied first because removing from the set while looping over it
				// can throw ConcurrentModificationException.
				List<Player> recipients = new ArrayList<>();
				recipients.addAll(event.getRecipients());
				for(Player players : recipients){
					if(!UHC.getInstance().getSettings().getDeadPlayers().contains(players)){
						event.getRecipients().remove(players);
					}
				}
			}else{
				String message = event.getMessage();
				// substring(1) drops the leading "!", so "!gg all" is shown as "gg all".
				event.setFormat(formatChat(player, event, colorize(UHC.messages.getString("chat-format.spectator-public")
						.replaceAll("<MESSAGE>", escapeMessage(message.substring(1))))));
			}	
		}else{
			// In SOLO every living sender uses the solo format and all recipients keep the
			// message.
			if(GameModes.isMode(GameModes.SOLO)){
				event.setFormat(formatChat(player, event, colorize(UHC.messages.getString("chat-format.solo")
						.replaceAll("<MESSAGE>", escapeMessage(event.getMessage())))));
			}else{
				String message = event.getMessage();
				if(!event.getMessage().startsWith("!")){
					// A non-zero getTeamId sends the message only to players with the same
					// value. A "!" prefix sends it to everyone.
					if(state.getTeamId() != 0){
						event.setFormat(formatChat(player, event, colorize(UHC.messages.getString("chat-format.team-private")
								.replaceAll("<MESSAGE>", escapeMessage(event.getMessage())))));
						List<Player> recipients = new ArrayList<>();
						recipients.addAll(event.getRecipients());
						for(Player players : recipients){
							// Each recipient's state is looked up by UUID, so the sender, whose
							// team id equals his own, stays in the set.
							if(ReviveManager.getInstance().getState(players.getUniqueId()).getTeamId() != state.getTeamId()){
								event.getRecipients().remove(players);
							}
						}
					}else{
						// A team id of 0 gets the plain team format and the message goes to every
						// recipient.
						event.setFormat(formatChat(player, event, colorize(UHC.messages.getString("chat-format.team")
								.replaceAll("<MESSAGE>", escapeMessage(event.getMessage())))));
					}
				}else{
					// The team-public format is used for "!" messages whether or not the sender
					// has a team, and recipients are not filtered.
					event.setFormat(formatChat(player, event, colorize(UHC.messages.getString("chat-format.team-public")
							.replaceAll("<MESSAGE>", escapeMessage(message.substring(1))))));
				}
			}	 
		}

	}

	/**
	 * Fills the level, player and team placeholders into a template whose <MESSAGE> part the
	 * caller has already replaced, and returns it for setFormat. Because the result becomes a
	 * format string, chat text inside it needs the "%" doubling done by escapeMessage.
	 */
	public String formatChat(final Player player, final AsyncPlayerChatEvent e, String message){
		ReviveState state = ReviveManager.getInstance().getState(player.getUniqueId());
		String teamname = "";
		String lvl = "";
		// The team name stays empty unless team config is on and the id is positive, and the level
		// stays empty unless levels are on, so those placeholders vanish; with levels off
		// "[<LEVEL>] <PLAYER>" gives "[] " followed by the display name.
		if(UHC.teams.getBoolean("teamConfig.enable") == true){
			// The team name is looked up only for a positive getTeamId, so getTeamOf is not
			// reached for players without one.
			if(state.getTeamId() > 0){
				teamname = TeamManager.getInstance().getTeamOf(player).getTeamName();
			}
		}

		if(UHC.getInstance().getConfig().getBoolean("levels.enable") == true){
			lvl = state.getLevel() + "";
		}
		// The team name gets its own colorize pass because the caller colorized the template
		// before this value was inserted.
		String m = message.replaceAll("<LEVEL>", lvl + "")
				.replaceAll("<PLAYER>", player.getDisplayName() + "")
				.replaceAll("<TEAM>", colorize(teamname) + "");
		return m;
	}

	/**
	 * Gates logins by state: refused while LOADING and from PREGAME onward, and refused in WAITING
	 * when the player list is at capacity unless the player holds the bypass permission.
	 */
	@EventHandler
	public void onLogin(PlayerLoginEvent event){
		final Player player = event.getPlayer();
		if(GameState.isState(GameState.LOADING)){
			event.disallow(PlayerLoginEvent.Result.KICK_OTHER, colorize(UHC.messages.getString("messages.playerLogging.game-loading")));
		}else if(GameState.isState(GameState.WAITING)){
			// The size is compared before onJoin adds the new player; with a maximum of 16 and 16
			// listed, a 17th player without the permission is refused with the game-full message.
			if((plugin.getSettings().getPlayers().size() >= plugin.getSettings().getMaxPlayers())){
				if(player.hasPermission("freshmeetup.bypass.gamefull")){
					// allow() also clears a refusal set earlier in the login, such as a
					// full-server result from the server.
					event.allow();
				}else{
					event.disallow(PlayerLoginEvent.Result.KICK_FULL, colorize(UHC.messages.getString("messages.playerLogging.game-full")));
				}
			}
		}else if(GameState.isState(GameState.PREGAME) || GameState.isState(GameState.GAME) || GameState.isState(GameState.FINISH)){
			event.disallow(PlayerLoginEvent.Result.KICK_OTHER, colorize(UHC.messages.getString("messages.playerLogging.game-ingame")));
		}
	}

	/**
	 * Prepares a joining player for the lobby: state, stats, default scenario vote, reset to
	 * adventure mode, lobby teleport, hotbar items and scoreboard, then may start the countdown.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onJoin(final PlayerJoinEvent event){
		final Player player = event.getPlayer();
		event.setJoinMessage(null);
		ReviveState state = ReviveManager.getInstance().getState(player.getUniqueId());
		// The raw map is checked instead of the getState result; after addState the state is read
		// again so the later calls act on the stored entry.
		if(ReviveManager.getInstance().getStates().get(player.getUniqueId()) == null){
			ReviveManager.getInstance().addState(player);
			state = ReviveManager.getInstance().getState(player.getUniqueId());
		}
		PlayerStatsFile.getInstance().loadStats(player);
		// The vote count is zeroed before the default vote is cast for the player.
		state.setVoteCount(0);
		// The configured default is normalised before voting: "NOGAMEMODES" becomes "noscenarios"
		// and any name is lowercased, so "TimeBomb" votes for "timebomb".
		ScenarioManager.getInstance().castVote(player, UHC.getInstance().getConfig().getString("config.scenarios.default-scenario").replace("NOGAMEMODES", "noscenarios").toLowerCase(), true);
		MeetupUtils.getInstance().resetPlayer(player, GameMode.ADVENTURE);
		// The player is added to the list before the minimum check below, so he counts toward it.
		plugin.getSettings().getPlayers().add(player);
		// The lobby location string from config is parsed again on each join.
		playerUtils.teleportPlayer(player, playerUtils.parseLocation(plugin.getConfig().getString("locations.main-lobby"), false));

		if(UHC.getInstance().getConfig().getBoolean("config.scenarios.enable-vote-scenarios") == true){
			// Slot 0 gets the scenario book and slot 1 the team paper; onInteract opens menus for
			// these materials only when the display name equals the colorized configured name.
			player.getInventory().setItem(0,ItemBuilder.create(Material.BOOK, 1, 0, UHC.getInstance().getSettings().scenariosItemName));
		}
		if(GameModes.isMode(GameModes.TEAM)){
			player.getInventory().setItem(1, ItemBuilder.create(Material.PAPER, 1, 0, UHC.getInstance().getSettings().teamSelectorItemName));
		}
		ScoreboardManager.getInstance().showScoreboard(player);

		// The countdown starts only when the player count becomes exactly the minimum. Joins past
		// it, or dropping below and reaching it again, do not restart it.
		if(UHC.getInstance().getSettings().getPlayers().size() == UHC.getInstance().getSettings().getMinPlayers()){
			UHC.getInstance().getSettings().startTeleportCountdown();
		}
	}

	/**
	 * Saves stats and takes the player out of the player list and the scenario votes; in TEAM mode
	 * a player with a team leaves it. His ReviveState and the dead-player list are not changed
	 * here, so a rejoin in onJoin finds the old state.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onQuit(final PlayerQuitEvent event) {
		Player player = event.getPlayer();
		final ReviveState state = ReviveManager.getInstance().getState(player.getUniqueId());
		PlayerStatsFile.getInstance().saveStats(player);
		plugin.getSettings().getPlayers().remove(player);
		ScenarioManager.getInstance().removeVote(player);
		if((GameModes.isMode(GameModes.TEAM)) && (state.getTeamId() != 0)){
			TeamManager.getInstance().leaveTeam(player);
		}
	}
	/**
	 * Runs the same steps as onQuit when a player is kicked.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onKick(final PlayerKickEvent event){
		Player player = event.getPlayer();
		final ReviveState state = ReviveManager.getInstance().getState(player.getUniqueId());
		PlayerStatsFile.getInstance().saveStats(player);
		plugin.getSettings().getPlayers().remove(player);
		ScenarioManager.getInstance().removeVote(player);
		if((GameModes.isMode(GameModes.TEAM)) && (state.getTeamId() != 0)){
			TeamManager.getInstance().leaveTeam(player);
		}
	}

	/**
	 * Handles right-clicks with three special items: the scenario book, the team selector paper
	 * and the golden head skull. Each check tests the material before reading item meta, so
	 * getItemMeta is called only for matching types.
	 */
	@EventHandler(priority = EventPriority.HIGH) 
	public void onInteract(PlayerInteractEvent event) {
		if(event.getPlayer().getItemInHand()!= null){
			if(event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
				if((event.getPlayer().getItemInHand().getType() == Material.BOOK &&
						colorize(UHC.getInstance().getSettings().scenariosItemName).equals(event.getPlayer().getItemInHand().getItemMeta().getDisplayName()))){
					// Cancelled so the click does nothing else before the menu opens.
					event.setCancelled(true);
					new ScenarioMenu(event.getPlayer());
				}
				if(event.getPlayer().getItemInHand().getType() == Material.PAPER &&
						colorize(UHC.getInstance().getSettings().teamSelectorItemName).equals(event.getPlayer().getItemInHand().getItemMeta().getDisplayName())){	
					event.setCancelled(true);
					// Menu size from team count: 0 stays 2, 1–7 gives 3, 8–14 gives 4, 15–21 gives
					// 5, 22–28 gives 6, and above 28 falls back to 2; with 10 teams the menu gets
					// 4.
					Integer size = 2;

					if(TeamManager.getInstance().teamCount >= 1 && TeamManager.getInstance().teamCount <= 7){
						size = 3;
					}
					if(TeamManager.getInstance().teamCount >= 8 && TeamManager.getInstance().teamCount <= 14){
						size = 4;
					}
					if(TeamManager.getInstance().teamCount >= 15 && TeamManager.getInstance().teamCount <= 21){
						size = 5;
					}
					if(TeamManager.getInstance().teamCount >= 22 && TeamManager.getInstance().teamCount <= 28){
						size = 6;
					}
					new TeamSelectMenu(event.getPlayer(), size);
				}

				// A SKULL-typed item qualifies with any name, while SKULL_ITEM must carry the
				// configured golden head name.
				if (event.getPlayer().getItemInHand().getType() == Material.SKULL || (event.getPlayer().getItemInHand().getType() == Material.SKULL_ITEM && colorize(UHC.getInstance().getConfig().getString("config.game.goldenHead.displayName")).equals(event.getPlayer().getItemInHand().getItemMeta().getDisplayName()))) {
					// Cancelled before the state check, so outside GAME and FINISH the skull is
					// neither used nor placed.
					event.setCancelled(true);
					if (!GameState.isState(GameState.GAME) && !GameState.isState(GameState.FINISH)) {
						return;
					}
					if(goldenHeadCooldown.contains(event.getPlayer())){
						return;
					}
					// All active effects are cleared first, so the configured effects replace
					// existing ones instead of stacking on them.
					for (final PotionEffect potionEffect : event.getPlayer().getActivePotionEffects()) {
						event.getPlayer().removePotionEffect(potionEffect.getType());
					}
					for (final String effect : UHC.getInstance().getConfig().getStringList("config.game.goldenHead.effects")) {
						// Each entry is "EFFECT:level:seconds"; "REGENERATION:2:5" gives
						// regeneration for 100 ticks with amplifier 1. An entry with fewer than
						// three parts or non-numeric numbers throws here.
						final String[] str = effect.split(":");
						final String pot = str[0];
						final Integer level = Integer.valueOf(str[1]);
						final Integer time = Integer.valueOf(str[2]);
						event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.getByName(pot), time * 20, level - 1));
					}
					// With the potential scenario on, absorption is stripped again when the
					// handler reports more than 1.0 absorption hearts after the effects are
					// applied.
					if (ScenarioManager.getInstance().potential) {
						if (UHC.getInstance().nmsHandler.getAbsorptionHearts(event.getPlayer()) > 1.0f) {
							event.getPlayer().removePotionEffect(PotionEffectType.ABSORPTION);
						}
					}
					playerUtils.playSoundFor(event.getPlayer(), Sound.EAT, 2.0f, 1.0f);

					// The held stack loses one item; a single item is taken out with
					// Inventory.remove, which removes stacks equal to it.
					if (event.getPlayer().getItemInHand().getAmount() > 1) {
						event.getPlayer().getItemInHand().setAmount(event.getPlayer().getItemInHand().getAmount() - 1);
					}
					else {
						event.getPlayer().getInventory().remove(event.getItem());
					}
					// The player stays listed for 50 ticks, about 2.5 seconds at 20 ticks per
					// second, before the delayed task removes him.
					goldenHeadCooldown.add(event.getPlayer());
					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(UHC.getInstance(), new Runnable() {
						@Override
						public void run() {
							goldenHeadCooldown.remove(event.getPlayer());
						}
					}, 50L);
				}
			}
		}
	}

	/**
	 * Replaces vanilla eating for plain golden apples and golden heads: the consume is cancelled,
	 * one item is taken from the hand by this code, and the effects are applied here.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onItemConsume(PlayerItemConsumeEvent event) {
		if (event.getItem() != null && event.getItem().getType() == Material.GOLDEN_APPLE && event.getItem().getDurability() == 0) {
			event.setCancelled(true);
			// Cancelling stops vanilla from using up the item, so it is removed here: the whole
			// stack when one is left, otherwise the held stack shrinks by one.
			if(event.getItem().getAmount() == 1){
				event.getPlayer().getInventory().remove(event.getItem());
			}else{
				event.getPlayer().getInventory().getItemInHand().setAmount(event.getPlayer().getInventory().getItemInHand().getAmount() - 1);
			}
			// Effects are cleared first, so any running effect ends when the apple is eaten and
			// absorption and regeneration restart instead of extending.
			for(PotionEffect potionEffect : event.getPlayer().getActivePotionEffects()){
				event.getPlayer().removePotionEffect(potionEffect.getType());
			}
			event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 2400, 0));
			event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION, 100, 1));
			if (ScenarioManager.getInstance().potential) {
				if (UHC.getInstance().nmsHandler.getAbsorptionHearts(event.getPlayer()) > 1.0f) {
					event.getPlayer().removePotionEffect(PotionEffectType.ABSORPTION);
				}
			}
		}

		// Durability 1 apples count as golden heads only if their name matches the configured one
		// ignoring case; an unnamed one falls through and is eaten normally.
		if (event.getItem() != null && event.getItem().getType() == Material.GOLDEN_APPLE && event.getItem().getDurability() == 1 && event.getItem().getItemMeta() != null
				&& event.getItem().getItemMeta().hasDisplayName() && event.getItem().getItemMeta().getDisplayName().equalsIgnoreCase(colorize(colorize(UHC.getInstance().getConfig().getString("config.game.goldenHead.displayName"))))) {
			// Outside GAME and FINISH the head is blocked without being consumed.
			if (!GameState.isState(GameState.GAME) && !GameState.isState(GameState.FINISH)) {
				event.setCancelled(true);
				return;
			}
			event.setCancelled(true);
			if(event.getItem().getAmount() == 1){
				event.getPlayer().getInventory().remove(event.getItem());
			}else{
				event.getPlayer().getInventory().getItemInHand().setAmount(event.getPlayer().getInventory().getItemInHand().getAmount() - 1);
			}
			for (PotionEffect potionEffect : event.getPlayer().getActivePotionEffects()) {
				event.getPlayer().removePotionEffect(potionEffect.getType());
			}
			// Same "EFFECT:level:seconds" parsing as the golden head skull in onInteract.
			for(String effect : UHC.getInstance().getConfig().getStringList("config.game.goldenHead.effects")){
				String[] str = effect.split(":");
				String pot = str[0];
				Integer level = Integer.valueOf(str[1]);
				Integer time = Integer.valueOf(str[2]);
				event.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.getByName(pot), time * 20, level - 1));
			}
			if (ScenarioManager.getInstance().potential) {
				if (UHC.getInstance().nmsHandler.getAbsorptionHearts(event.getPlayer()) > 1.0f) {
					event.getPlayer().removePotionEffect(PotionEffectType.ABSORPTION);
				}
			}
		}

	}

	/**
	 * When a player closes an emptied chest inventory, chests around the player are removed.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onInventoryClose(final InventoryCloseEvent event) {
		if (event.getInventory().getType() != InventoryType.CHEST) {
			return;
		}
		// Any item left in the closed inventory ends the handler, so only a fully empty chest
		// starts the cleanup.
		for (final ItemStack itemStack : event.getInventory().getContents()) {
			if (itemStack != null) {
				return;
			}
		}
		final Location loc = event.getPlayer().getLocation();
		final int startX = loc.getBlockX();
		final int startY = loc.getBlockY();
		final int startZ = loc.getBlockZ();
		// The region spans -6 to +6 on each axis around the player's block, a 13 by 13 by 13 cube.
		final Location maxLimit = new Location(loc.getWorld(), startX + 6, startY + 6, startZ + 6);
		final Location minLimit = new Location(loc.getWorld(), startX - 6, startY - 6, startZ - 6);
		final BlockRegion region = new BlockRegion(maxLimit, minLimit);
		// Iteration stops at the first chest that still holds an item; chests visited before it
		// have already been removed.
		for (final Block block : region) {
			if (block.getType() == Material.CHEST) {
				for (final ItemStack chestItem : ((Chest) block.getLocation().getBlock().getState()).getInventory().getContents()) {
					if (chestItem != null) {
						return;
					}
				}
				block.setType(Material.AIR);
				// STEP_SOUND with CHEST plays the chest-breaking sound and particles where the
				// block was.
				block.getWorld().playEffect(block.getLocation(), Effect.STEP_SOUND, Material.CHEST);
			}
		}
	}

	/**
	 * MONITOR with ignoreCancelled counts only shots that no listener cancelled, adding one to
	 * arrowShot; non-player shooters are skipped.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onShootBow(EntityShootBowEvent event)
	{
		if (!(event.getEntity() instanceof Player))
			return;
		Player player = (Player)event.getEntity();

		ReviveState state = ReviveManager.getInstance().getState(player.getUniqueId());

		state.setArrowShot(state.getArrowShot() + 1);
	}

	/**
	 * In the game world, freezes horizontal movement during PREGAME with normal spawns, and in
	 * GAME counts walked blocks and pushes players back inside the square border.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onMove(final PlayerMoveEvent event){
		final Player player = event.getPlayer();
		Location to = event.getTo();
		final World world = Bukkit.getWorld(UHC.getInstance().getSettings().getWorldName());
		// The border is a square from -borderSize to +borderSize on X and Z, taken from the start
		// border size in settings.
		final Integer borderSize = UHC.getInstance().getSettings().getStartBorderSize();

		if (player.getWorld().equals(world)){
			// In PREGAME with SpawnMode.NORMAL, only changes of block X or Z are reverted, so
			// looking around and vertical movement still pass.
			if(GameState.isState(GameState.PREGAME) && SpawnMode.isMode(SpawnMode.NORMAL)
					&& ((event.getFrom().getBlockZ() != event.getTo().getBlockZ()) || (event.getFrom().getBlockX() != event.getTo().getBlockX()))){
				event.setTo(event.getFrom());
			}else if(GameState.isState(GameState.GAME)){
				// Only moves that cross a block boundary on X or Z count, so blocksWalked grows by
				// one per block entered and not per move event.
				if (((event.getFrom().getBlockZ() != event.getTo().getBlockZ()) || (event.getFrom().getBlockX() != event.getTo().getBlockX()))){
					ReviveState state = ReviveManager.getInstance().getState(player.getUniqueId());
					state.setBlocksWalked(state.getBlocksWalked() + 1);
					// With borderSize 100, block X 100 exceeds 99 and the player is put at X 98 on
					// the highest block there plus 0.5; the other three checks mirror this for +Z,
					// -X and -Z.
					if (player.getLocation().getBlockX() > borderSize - 1){
						to = new Location(world, borderSize - 2, world.getHighestBlockYAt(borderSize - 2, player.getLocation().getBlockZ()) + 0.5D, player.getLocation().getBlockZ());
						// Ten no-damage ticks and a reset fall distance keep the push-back from
						// hurting the player.
						player.setNoDamageTicks(10);
						player.teleport(to);
						player.setFallDistance(0);
					}
					if (player.getLocation().getBlockZ() > borderSize - 1){
						to = new Location(world, player.getLocation().getBlockX(), world.getHighestBlockYAt(player.getLocation().getBlockX(), borderSize - 2) + 0.5D, borderSize - 2);
						player.setNoDamageTicks(10);
						player.teleport(to);
						player.setFallDistance(0);
					}
					if (player.getLocation().getBlockX() < -borderSize + 1){
						to = new Location(world, -borderSize + 2, world.getHighestBlockYAt(-borderSize + 2, player.getLocation().getBlockZ()) + 0.5D, player.getLocation().getBlockZ());
						player.setNoDamageTicks(10);
						player.teleport(to);
						player.setFallDistance(0);
					}
					if (player.getLocation().getBlockZ() < -borderSize + 1){
						to = new Location(world, player.getLocation().getBlockX(), world.getHighestBlockYAt(player.getLocation().getBlockX(), -borderSize + 2) + 0.5D, -borderSize + 2);
						player.setNoDamageTicks(10);
						player.teleport(to);
						player.setFallDistance(0);
					}
				}
			}
			// Runs in every state for this world, including after a PREGAME move is reverted.
			BorderBuilder.showBorderGlass(player.getWorld().getName(), player);
		}
	}

	/**
	 * Pressing sneak starts a revive: for each online teammate who is downed, meaning not dead and
	 * not active, and whose death location is in the sneaker's area, a revive timer is started
	 * with the sneaker as reviver.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onToggleSneak(PlayerToggleSneakEvent event){
		final Player player = event.getPlayer();

		if(event.isSneaking()){
			Team team = TeamManager.getInstance().getTeamOf(player);
			if(team != null){
				for (UUID uuid : team.getMembers()) {
					final Player member = Bukkit.getPlayer(uuid);
					// The sneaker is skipped by reference, and offline members, for whom
					// Bukkit.getPlayer returns null, are skipped.
					if (member != player && member != null) {
						ReviveState state = ReviveManager.getInstance().getState(uuid);
						// Downed players get this state from onPlayerDeath, which sets active
						// false without setting dead before calling respawnTeammate.
						if (!state.getDead() && !state.getActive() && plugin.getSettings().isInArea(player, state.getDeathLocation())) {
							// A reviver name already set means a revive is in progress, so a
							// second sneaking teammate does not start another timer.
							if (state.getReviverName() == null) {
								state.startReviveTimer(player);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Every chunk unload is cancelled in every world, so loaded chunks stay loaded.
	 */
	@EventHandler
	public void onChunkUnload(final ChunkUnloadEvent event) {
		event.setCancelled(true);
	}

	/**
	 * Newly generated chunks of the game world within chunk coordinates -16 to 16 on both axes get
	 * their columns set to plains; that is 33 by 33 chunks, block coordinates -256 to 271.
	 */
	@EventHandler
	public void onChunkLoad(final ChunkLoadEvent event) {
		if (!event.isNewChunk()) {
			return;
		}
		if (event.getWorld() != Bukkit.getServer().getWorld(plugin.getSettings().getWorldName())) {
			return;
		}
		final int chunkX = event.getChunk().getX();
		final int chunkZ = event.getChunk().getZ();
		if (chunkX < -16 || chunkX > 16 || chunkZ < -16 || chunkZ > 16) {
			return;
		}
		for (int x = 0; x < 16; ++x) {
			for (int z = 0; z < 16; ++z) {
				// Biome is set per column, so y only selects a block in that column.
				final int y = event.getChunk().getWorld().getHighestBlockYAt(x, z);
				event.getChunk().getBlock(x, y, z).setBiome(Biome.PLAINS);
			}
		}
	}

	/**
	 * Cancelled unconditionally, so no portal is ever created.
	 */
	@EventHandler
	public void onPortalCreate(final PortalCreateEvent event) {
		event.setCancelled(true);
	}

	/**
	 * Cancelled unconditionally, so the world keeps its current weather.
	 */
	@EventHandler
	public void onWeatherChange(final WeatherChangeEvent event) {
		event.setCancelled(true);
	}

	/**
	 * Item drops are blocked in WAITING and PREGAME and for spectators in any state.
	 */
	@EventHandler
	public void onDropItem(final PlayerDropItemEvent event) {
		if (GameState.isState(GameState.WAITING) || GameState.isState(GameState.PREGAME)) {
			event.setCancelled(true);
		}
		if (plugin.getSettings().getDeadPlayers().contains(event.getPlayer())) {
			event.setCancelled(true);
		}
	}

	/**
	 * Same rules as onDropItem, applied to picking items up.
	 */
	@EventHandler
	public void onPickupItem(final PlayerPickupItemEvent event) {
		if (GameState.isState(GameState.WAITING) || GameState.isState(GameState.PREGAME)) {
			event.setCancelled(true);
		}
		if (plugin.getSettings().getDeadPlayers().contains(event.getPlayer())) {
			event.setCancelled(true);
		}
	}

	/**
	 * Before the game every break is cancelled; in GAME and FINISH only the listed materials may
	 * be broken, and spectators may not break even those.
	 */
	@EventHandler
	public void onBlockBreak(final BlockBreakEvent event){
		if (GameState.isState(GameState.LOADING) || GameState.isState(GameState.WAITING) || GameState.isState(GameState.PREGAME)) {
			event.setCancelled(true);
		}else if(GameState.isState(GameState.GAME) || GameState.isState(GameState.FINISH)){
			if ((event.getBlock().getType() == Material.WORKBENCH) || (event.getBlock().getType() == Material.CHEST) || (event.getBlock().getType() == Material.COBBLESTONE)
					|| (event.getBlock().getType() == Material.WEB) || (event.getBlock().getType() == Material.WOOD) || (event.getBlock().getType() == Material.DOUBLE_PLANT)
					|| (event.getBlock().getType() == Material.LEAVES) || (event.getBlock().getType() == Material.LEAVES_2) || (event.getBlock().getType() == Material.LONG_GRASS) || (event.getBlock().getType() == Material.ANVIL)
					|| (event.getBlock().getType() == Material.OBSIDIAN)) {
				if(plugin.getSettings().getDeadPlayers().contains(event.getPlayer())){
					event.setCancelled(true);
					return;
				}
				// In FINISH the break is allowed but not counted toward blocksBreak.
				if(GameState.isState(GameState.FINISH)){
					return;
				}
				ReviveState state = ReviveManager.getInstance().getState(event.getPlayer().getUniqueId());
				state.setBlocksBreak(state.getBlocksBreak() + 1);
			}else{
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Before the game placing is refused; later, skulls cannot be placed, so golden heads are not
	 * set down as blocks.
	 */
	@EventHandler
	public void onBlockPlace(final BlockPlaceEvent event){
		if ((GameState.isState(GameState.LOADING)) || (GameState.isState(GameState.WAITING) || (GameState.isState(GameState.PREGAME)))) {
			event.setBuild(false);
			event.setCancelled(true);
		}else{
			if((event.getBlock().getType() == Material.SKULL) || (event.getBlock().getType() == Material.SKULL_ITEM)){
				event.setBuild(false);
				event.setCancelled(true);
			}
			// isCancelled also reflects cancellation by earlier listeners, so blocked placements
			// are not counted toward blocksPlaced.
			if(GameState.isState(GameState.FINISH) || event.isCancelled()){
				return;
			}
			ReviveState state = ReviveManager.getInstance().getState(event.getPlayer().getUniqueId());
			state.setBlocksPlaced(state.getBlocksPlaced() + 1);
		}
	}

	/**
	 * Ignition is cancelled only in LOADING, WAITING and PREGAME.
	 */
	@EventHandler
	public void onBlockIgnite(final BlockIgniteEvent event) {
		if ((GameState.isState(GameState.LOADING)) || (GameState.isState(GameState.WAITING) || (GameState.isState(GameState.PREGAME)))) {
			event.setCancelled(true);
		}
	}

	/**
	 * Buckets are blocked before the game and for spectators during GAME; FINISH has no
	 * restriction.
	 */
	@EventHandler
	public void onBucketEmpty(final PlayerBucketEmptyEvent event) {
		if ((GameState.isState(GameState.LOADING)) || (GameState.isState(GameState.WAITING) || (GameState.isState(GameState.PREGAME)))) {
			event.setCancelled(true);
		}else if(GameState.isState(GameState.GAME)){
			if (plugin.getSettings().getDeadPlayers().contains(event.getPlayer())) {
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Same rules as onBucketEmpty, applied to filling buckets.
	 */
	@EventHandler
	public void onBucketFill(final PlayerBucketFillEvent event) {
		if ((GameState.isState(GameState.LOADING)) || (GameState.isState(GameState.WAITING) || (GameState.isState(GameState.PREGAME)))) {
			event.setCancelled(true);
		}else if(GameState.isState(GameState.GAME)){
			if (plugin.getSettings().getDeadPlayers().contains(event.getPlayer())) {
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Only horses, players and dropped items may spawn. Horses spawn only in GAME, and then tamed,
	 * saddled and adult so they can be ridden at once.
	 */
	@EventHandler
	public void onCreatureSpawn(final CreatureSpawnEvent event) {
		if((event.getEntity().getType() != EntityType.HORSE) && (event.getEntity().getType() != EntityType.PLAYER) && (event.getEntity().getType() != EntityType.DROPPED_ITEM)){
			event.setCancelled(true);
		}
		if(event.getEntity().getType() == EntityType.HORSE){
			if ((GameState.isState(GameState.LOADING)) || (GameState.isState(GameState.WAITING) || (GameState.isState(GameState.PREGAME) || GameState.isState(GameState.FINISH)))) {
				event.setCancelled(true);
			}else{
				final Horse horse = (Horse)event.getEntity();
				horse.setTamed(true);
				horse.getInventory().setSaddle(new ItemStack(Material.SADDLE));
				horse.setAdult();
			}
		}
	}

	/**
	 * Players cannot mount horses outside GAME, and in GAME only the horseless scenario blocks it.
	 */
	@EventHandler
	public void onEntityMount(final EntityMountEvent event) {
		if ((GameState.isState(GameState.LOADING)) || (GameState.isState(GameState.WAITING) || (GameState.isState(GameState.PREGAME)) || (GameState.isState(GameState.FINISH)))) {
			if (event.getEntity() != null && event.getEntity() instanceof Player && event.getMount() != null && event.getMount() instanceof Horse) {
				event.setCancelled(true);
			}
		}else if(GameState.isState(GameState.GAME)){
			if (ScenarioManager.getInstance().horseless && event.getEntity() != null && event.getEntity() instanceof Player && event.getMount() != null && event.getMount() instanceof Horse) {
				event.setCancelled(true);
			}
		}
	}

	/**
	 * Spectators cannot damage vehicles.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onVehicleDamage(final VehicleDamageEvent event) {
		if ((event.getAttacker() instanceof Player) && plugin.getSettings().getDeadPlayers().contains((Player) event.getAttacker())) {
			event.setCancelled(true);
		}
	}

	/**
	 * Spectators cannot enter vehicles.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onVehicleEnter(final VehicleEnterEvent event) {
		if ((event.getEntered() instanceof Player) && plugin.getSettings().getDeadPlayers().contains((Player) event.getEntered())) {
			event.setCancelled(true);
		}
	}

	/**
	 * Spectators cannot right-click horses; other entities are not blocked here.
	 */
	@EventHandler
	public void onInteractEntity(final PlayerInteractEntityEvent event) {
		final Player player = event.getPlayer();
		if (plugin.getSettings().getDeadPlayers().contains(player)) {
			if(event.getRightClicked() == null){
				return;
			}
			if(event.getRightClicked().getType() == EntityType.HORSE){
				event.setCancelled(true);
				return;
			}
		}
	}

	/**
	 * Players get no regeneration from a full hunger bar, so health is regained only through other
	 * reasons, such as potion effects.
	 */
	@EventHandler
	public void onRegainHealth(final EntityRegainHealthEvent event) {
		if (event.getEntityType() == EntityType.PLAYER && event.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED) {
			event.setCancelled(true);
		}
	}

	/**
	 * Hunger is frozen and refilled to 20 in WAITING, PREGAME and FINISH. In GAME the event is
	 * explicitly uncancelled, undoing cancellation by earlier listeners, then cancelled again for
	 * spectators; LOADING is left untouched.
	 */
	@EventHandler
	public void onFoodLevelChange(final FoodLevelChangeEvent event) {
		if ((GameState.isState(GameState.WAITING)) || (GameState.isState(GameState.PREGAME)) || (GameState.isState(GameState.FINISH))) {
			event.setCancelled(true);
			if (event.getEntity() instanceof Player) {
				((Player)event.getEntity()).setFoodLevel(20);
			}
		}else if(GameState.isState(GameState.GAME)){
			event.setCancelled(false);
			if ((event.getEntity() instanceof Player) && plugin.getSettings().getDeadPlayers().contains((Player)event.getEntity())){
				event.setCancelled(true);
			}
		}
	}

	/**
	 * The clicker is cast to Player without a type check.
	 */
	@EventHandler
	public void onInventoryDrag(final InventoryDragEvent event) {
		final Player player = (Player) event.getWhoClicked();
		if (plugin.getSettings().getDeadPlayers().contains(player)) {
			event.setCancelled(true);
		}
	}

	/**
	 * Spectators cannot open chests by clicking them; this runs alongside onInteract for the same
	 * event.
	 */
	@EventHandler
	public void onInteractChest(final PlayerInteractEvent event) {
		if (event.getClickedBlock() != null && event.getClickedBlock().getType().equals(Material.CHEST) && plugin.getSettings().getDeadPlayers().contains(event.getPlayer())) {
			event.setCancelled(true);
		}
	}

	/**
	 * Damage to spectators and to anyone before the game is cancelled. In GAME the fireless and
	 * noFall scenarios and an active noClean cancel their damage causes; in FINISH fall damage
	 * either kills or is cancelled.
	 */
	@EventHandler
	public void onEntityDamage(final EntityDamageEvent event) {
		if (event.getEntity() instanceof Player) {
			final Player player = (Player) event.getEntity();
			ReviveState state = ReviveManager.getInstance().getState(player.getUniqueId());
			if(plugin.getSettings().getDeadPlayers().contains(player)){
				event.setCancelled(true);
			}
			if ((GameState.isState(GameState.LOADING)) || (GameState.isState(GameState.WAITING)) || (GameState.isState(GameState.PREGAME))) {
				event.setCancelled(true);
			}else if(GameState.isState(GameState.GAME)){
				// The fireless and noFall checks are independent, so both can apply to the same
				// player.
				if (ScenarioManager.getInstance().fireless) {
					if ((event.getCause() == EntityDamageEvent.DamageCause.LAVA) || (event.getCause() == EntityDamageEvent.DamageCause.FIRE) || (event.getCause() == EntityDamageEvent.DamageCause.FIRE_TICK)) {
						event.setCancelled(true);
					}
				}if (ScenarioManager.getInstance().noFall) {
					if ((event.getCause() == EntityDamageEvent.DamageCause.FALL)){
						event.setCancelled(true);
					}
				}
				// While state.isNoCleanActive() holds, lava and fire damage are also ignored.
				if ((state.isNoCleanActive()) && ((event.getCause() == EntityDamageEvent.DamageCause.LAVA) || (event.getCause() == EntityDamageEvent.DamageCause.FIRE) || (event.getCause() == EntityDamageEvent.DamageCause.FIRE_TICK))) {
					event.setCancelled(true);
				}
			} else if(GameState.isState(GameState.FINISH)){
				if ((event.getCause() == EntityDamageEvent.DamageCause.FALL)) {
					if (UHC.getInstance().getSettings().fallDeath == true){
						// With fallDeath on, 1000 damage makes any fall in FINISH lethal.
						event.setDamage(1000.0D);
					}else{
						event.setCancelled(true);
					}
				}
			}
		}
	}

	/**
	 * Entity-on-entity damage is cancelled outside GAME, including FINISH. In GAME three blocks
	 * handle melee hits between players, arrows shot by players and any projectile shot by a
	 * player, each applying the spectator, team and noClean rules.
	 */
	@EventHandler
	public void onEntityDamageByEntity(final EntityDamageByEntityEvent event) {
		if ((GameState.isState(GameState.LOADING)) || (GameState.isState(GameState.WAITING)) || (GameState.isState(GameState.PREGAME)) || (GameState.isState(GameState.FINISH))) {
			event.setCancelled(true);
		}else if(GameState.isState(GameState.GAME)){
			if ((event.getEntity() instanceof Player) && (event.getDamager() instanceof Player)) {
				final Player player = (Player) event.getEntity();
				final Player attacker = (Player) event.getDamager();
				ReviveState state = ReviveManager.getInstance().getState(player.getUniqueId());
				ReviveState attackstate = ReviveManager.getInstance().getState(attacker.getUniqueId());
				
				if (plugin.getSettings().getDeadPlayers().contains(attacker)) {
					event.setCancelled(true);
					return;
				}
				// Ids are compared directly, so in TEAM mode two players who both have team id 0
				// also cannot hurt each other.
				if ((GameModes.isMode(GameModes.TEAM))){
					// In TEAM mode, players with an equal getTeamId cannot damage each
					// other.
					if (attackstate.getTeamId() == state.getTeamId()){
						event.setCancelled(true);
						return;
					}
				}
				// An attacker with noClean active loses its noClean time by landing a hit. A
				// victim with noClean active takes no player damage.
				if ((!event.isCancelled()) && (attackstate.isNoCleanActive())) {
					attackstate.setNoCleanTime(0.0D);
				}
				if ((!event.isCancelled()) && (state.isNoCleanActive())) {
					event.setCancelled(true);
				}
			}
			// Arrows are also Projectiles, so an arrow hit that passes this block runs the same
			// spectator, team and noClean checks again in the next block.
			if ((!event.isCancelled()) && ((event.getDamager() instanceof Arrow)) && ((event.getEntity() instanceof Player)) && (((Arrow)event.getDamager()).getShooter() instanceof Player)) {
				final Player player = (Player) event.getEntity();
				ReviveState state = ReviveManager.getInstance().getState(player.getUniqueId());

				final Player shooter = (Player)((Arrow)event.getDamager()).getShooter();
				ReviveState shooterState = ReviveManager.getInstance().getState(shooter.getUniqueId());

				// Health is halved into hearts with one decimal, before this hit's damage is
				// applied: 15 health shows "7.5", 20 shows "10".
				final DecimalFormat decimalFormat = new DecimalFormat("#.#");
				final String health = decimalFormat.format(player.getHealth() / 2.0D);

				if (plugin.getSettings().getDeadPlayers().contains(shooter)) {
					event.setCancelled(true);
					return;
				}
				if ((GameModes.isMode(GameModes.TEAM))){
					if (shooterState.getTeamId() == state.getTeamId()){
						event.setCancelled(true);
						return;
					}
				}
				// The shooter is told of the hit before the noClean check below, so the message
				// and count happen even if the victim's noClean then cancels the damage.
				shooter.sendMessage(colorize(colorize(UHC.messages.getString("messages.playerMessages.arrowHit").replace("<PLAYER>", player.getName()).replace("<HEALTH>", health).replace("<HEARTS>", "\u2764"))));

				// arrowHit is increased only for arrow hits that get this far, meaning not from a
				// spectator and not on a teammate.
				shooterState.setArrowHit(shooterState.getArrowHit() + 1);
				if ((!event.isCancelled()) && (shooterState.isNoCleanActive())) {
					shooterState.setNoCleanTime(0.0D);
				}
				if ((!event.isCancelled()) && (state.isNoCleanActive())) {
					event.setCancelled(true);
				}
			}
			// Projectiles other than arrows are checked only in this block.
			if ((!event.isCancelled()) && ((event.getDamager() instanceof Projectile) && ((event.getEntity() instanceof Player)) && (((Projectile)event.getDamager()).getShooter() instanceof Player))) {
				final Player player = (Player) event.getEntity();
				ReviveState playerState = ReviveManager.getInstance().getState(player.getUniqueId());

				final Player shooter = (Player)((Projectile)event.getDamager()).getShooter();
				ReviveState attackerState = ReviveManager.getInstance().getState(shooter.getUniqueId());

				if (plugin.getSettings().getDeadPlayers().contains(shooter)) {
					event.setCancelled(true);
					return;
				}
				if ((GameModes.isMode(GameModes.TEAM))){
					if (attackerState.getTeamId() == playerState.getTeamId()){
						event.setCancelled(true);
						return;
					}
				}
				if ((!event.isCancelled()) && (attackerState.isNoCleanActive())) {
					attackerState.setNoCleanTime(0.0D);
				}
				if ((!event.isCancelled()) && (playerState.isNoCleanActive())) {
					event.setCancelled(true);
				}
			}
		}
	}

	// ----------------------------------------------------------------------------
	//                          GESTION DE LA MORT DES JOUEURS
	// ----------------------------------------------------------------------------
	@EventHandler
	public void onPlayerDeath(final PlayerDeathEvent event) {
		// Handles each player death in order: a death broadcast, kill rewards, then placement as a
		// downed teammate or a spectator, followed by scenario effects and the win check.
		Player player = event.getEntity();
		ReviveState playerState = ReviveManager.getInstance().getState(player.getUniqueId());

		Player killer = event.getEntity().getKiller();
		final Integer killExp = UHC.getInstance().getConfig().getInt("levels.values.perKill");
		// The vanilla death message is removed; the broadcasts below replace it.
		event.setDeathMessage(null);

		// A spectator dying again loses his drops and nothing else happens.
		if(plugin.getSettings().getDeadPlayers().contains(player)){
			event.getDrops().clear();
			return;
		}
		if(UHC.getInstance().getConfig().getBoolean("config.game.strikeLightningOnDeath") == true){
			// strikeLightningEffect shows lightning without damage or fire.
			player.getWorld().strikeLightningEffect(player.getLocation());
		}
		// A player who dies while not active, such as one already downed, is marked dead; the team
		// revive branch below then drops his stored items and makes him a spectator.
		if(playerState.getActive() == false){
			playerState.setDead(true);
		}
		// The player can still be revived when active, with teamRevive on, revives below max-revive
		// and his team alive without him: the team is tested with him inactive, as the revive
		// branch below does.
		final boolean active = playerState.getActive();
		playerState.setActive(false);
		// Example: teamRevive on, max-revive 2, revives 1, active true and a teammate still alive
		// gives true; a second death while downed gives false because active is false.
		final boolean revivable = active && ScenarioManager.getInstance().teamRevive && playerState.getRevives() < UHC.getInstance().getConfig().getInt("config.scenarios.config.team-revive.max-revive") && TeamManager.getInstance().getTeamOf(player).isAlive();
		playerState.setActive(active);

		if(!(killer instanceof Player)) {
			// The plain death message is used unless the player can still be revived.
			if(!revivable){
				Bukkit.broadcastMessage(colorize(UHC.messages.getString("messages.broadcastMessages.playerDeath").replaceAll("<PLAYER>", player.getName() + "").replaceAll("<PLAYER_KILLS>", playerState.getGameKills() + "")));
			}else{
				Bukkit.broadcastMessage(colorize(UHC.messages.getString("messages.broadcastMessages.playerDownTeam").replaceAll("<PLAYER>", player.getName() + "").replaceAll("<PLAYER_KILLS>", playerState.getGameKills() + "").replaceAll("<PLAYER_TEAM>", colorize(TeamManager.getInstance().getTeamOf(player).getTeamName()) + "")));
			}
		}else{
			ReviveState killerState = ReviveManager.getInstance().getState(killer.getUniqueId());

			// In SOLO, or when teamRevive is off, the victim is set inactive, so the kill credit
			// branch below is taken.
			if (GameModes.isMode(GameModes.SOLO)) {
				playerState.setActive(false);
			}
			else if (!ScenarioManager.getInstance().teamRevive) {
				playerState.setActive(false);
			}
			// A revivable victim only gets the downed broadcast and the killer gets no credit; a
			// killer who finishes a downed player gets it, since revivable is then false.
			if(playerState.getActive() && revivable){
				Bukkit.broadcastMessage(colorize(UHC.messages.getString("messages.broadcastMessages.playerDownTeamEnemy")
						.replaceAll("<PLAYER>", player.getName() + "")
						.replaceAll("<PLAYER_KILLS>", playerState.getGameKills() + "")
						.replaceAll("<PLAYER_TEAM>", colorize(TeamManager.getInstance().getTeamOf(player).getTeamName()) + "")
						.replaceAll("<KILLER>", killer.getName() + "")
						.replaceAll("<KILLER_KILLS>", killerState.getGameKills() + "")
						.replaceAll("<KILLER_TEAM>", colorize(TeamManager.getInstance().getTeamOf(killer).getTeamName()) + "")));
			}else{
				// Kill credit: career and game kills, team score in TEAM mode, optional money, a
				// broadcast, 32 bottles of experience, 5 levels and a level-up sound.
				killerState.setKills(killerState.getKills() + 1);
				killerState.setGameKills(killerState.getGameKills() + 1);
				if(GameModes.isMode(GameModes.TEAM)){
					TeamManager.getInstance().getTeamOf(killer).addScore();
				}
				// The payout happens only while UHC.economyEnabled is true.
				if(UHC.economyEnabled == true){
					UHC.getInstance().deposit(killer, UHC.getInstance().getConfig().getInt("economy.values.perKill"));
				}
				Bukkit.broadcastMessage(colorize(UHC.messages.getString("messages.broadcastMessages.playerDeathByKiller")
						.replaceAll("<PLAYER>", player.getName() + "")
						.replaceAll("<PLAYER_KILLS>", playerState.getGameKills() + "")
						.replaceAll("<KILLER>", killer.getName() + "")
						.replaceAll("<KILLER_KILLS>", killerState.getGameKills() + "")));

				killer.getInventory().addItem(new ItemStack(Material.EXP_BOTTLE, 32));
				killer.setLevel(killer.getLevel() + 5);
				killer.playSound(killer.getLocation(), Sound.LEVEL_UP, 1, 1);
				if(UHC.getInstance().getConfig().getBoolean("levels.enable") == true){
					ExperienceManager.getInstance().addExp(killer, killExp);
				}
				// With noClean the killer gets a noClean timer; the damage handlers then block
				// fire and player damage to him while isNoCleanActive holds, and his own hit on a
				// player zeroes its time.
				if(ScenarioManager.getInstance().noClean){
					killerState.startNoCleanTimer();
				}
				if(ScenarioManager.getInstance().heartPerKill){
					// Max health rises by 4 points, two hearts, per kill when heartPerKill is on.
					killer.setMaxHealth(killer.getMaxHealth() + 4);
				}
			}
		}

		// Placement runs only before FINISH; in FINISH the player is made a spectator with his
		// drops cleared.
		if(!GameState.isState(GameState.FINISH)){
			// Outside TEAM mode every death ends in spectator mode with the death location stored.
			if (!GameModes.isMode(GameModes.TEAM)){
				playerState.setDeathLocation(player.getLocation());
				playerState.setActive(false);
				playerState.setDead(true);
				UHC.getInstance().getSettings().makeSpectator(player);
			}else{
				if(ScenarioManager.getInstance().teamRevive){
					// Any revive hologram still registered under the player's name is removed
					// before his fate is decided.
					if(HologramRegistry.getInstance().getHologram(player.getName()) != null){
						plugin.getSettings().removeHologram(player);
					}
					// A player already marked dead has the inventory and armour stored when he was
					// downed dropped at the stored death location.
					if(playerState.getDead()){
						for(final ItemStack stack : playerState.getInventoryContents()){
							plugin.getSettings().dropItem(playerState.getDeathLocation(), stack);
						}
						for(final ItemStack armorStack : playerState.getArmorContents()){
							plugin.getSettings().dropItem(playerState.getDeathLocation(), armorStack);
						}
						UHC.getInstance().getSettings().makeSpectator(player);
					}else if(playerState.getRevives() < UHC.getInstance().getConfig().getInt("config.scenarios.config.team-revive.max-revive")){
						playerState.setActive(false);
						if(TeamManager.getInstance().getTeamOf(player).isAlive()){
							respawnTeammate(player, playerState, event);
							// The return skips webCage, timeBomb and checkWinCondition for a player who
							// can still be revived.
							return;
						}else{
							playerState.setDeathLocation(player.getLocation());
							playerState.setActive(false);
							playerState.setDead(true);
							UHC.getInstance().getSettings().makeSpectator(player);
						}
					}else{
						// Revives used up: he becomes a spectator without a new death location
						// being stored.
						playerState.setActive(false);
						playerState.setDead(true);
						UHC.getInstance().getSettings().makeSpectator(player);
					}
				}else{
					playerState.setDeathLocation(player.getLocation());
					playerState.setActive(false);
					playerState.setDead(true);
					UHC.getInstance().getSettings().makeSpectator(player);
				}
			}
			// webCage and timeBomb act on the location and drops of this death.
			if(ScenarioManager.getInstance().webCage){
				placeWebs(player);
			}
			if(ScenarioManager.getInstance().timeBomb){
				placeDeathChest(player, event);
			}
			// Called after each death that does not down the player.
			plugin.getSettings().checkWinCondition();
		}else{
			event.getDrops().clear();
			playerState.setDeathLocation(player.getLocation());
			playerState.setActive(false);
			playerState.setDead(true);
			UHC.getInstance().getSettings().makeSpectator(player);
		}
	}

	/**
	 * Keeps a player in the game as a downed teammate: his death location, inventory and armour
	 * are stored in his state, drops are cleared so nothing falls, and he is respawned at the
	 * death spot with a death countdown started.
	 */
	public void respawnTeammate(final Player player, final ReviveState playerState, final PlayerDeathEvent event){
		playerState.setDeathLocation(player.getLocation());
		playerState.setInventoryContents(player.getInventory().getContents());
		playerState.setArmorContents(player.getInventory().getArmorContents());
		if(UHC.getInstance().getConfig().getBoolean("config.scenarios.config.team-revive.hologramDisplay.enable") == true){
			// The revive hologram is made by the settings class, not by createHologram below.
			UHC.getInstance().getSettings().createHologram(player, playerState, player.getLocation());
		}
		event.getDrops().clear();
		// spigot().respawn() skips the death screen so the teleport can follow at once.
		player.spigot().respawn();
		// Location.add changes the stored location itself, so the saved death location ends 0.1
		// blocks higher.
		player.teleport(playerState.getDeathLocation().add(0, 0.1, 0));
		player.setFireTicks(0);
		UHC.getInstance().nmsHandler.updatePlayer(player);
		playerState.startDeathCountdown();
	}

	/**
	 * Moves a death's drops into a chest that explodes after a configured time; nothing happens
	 * when the drops are empty.
	 */
	public void placeDeathChest(final Player player, final PlayerDeathEvent event) {
		if (!event.getDrops().isEmpty()) {
			ReviveState playerState = ReviveManager.getInstance().getState(player.getUniqueId());
			final int startX = player.getLocation().getBlockX();
			final int startY = player.getLocation().getBlockY();
			final int startZ = player.getLocation().getBlockZ();

			final Location defaultLocation = player.getLocation();
			// Two chests side by side along X form a double chest, and the two blocks above them
			// are cleared.
			player.getWorld().getBlockAt(startX, startY, startZ).setType(Material.CHEST);
			player.getWorld().getBlockAt(startX + 1, startY, startZ).setType(Material.CHEST);
			player.getWorld().getBlockAt(startX, startY + 1, startZ).setType(Material.AIR);
			player.getWorld().getBlockAt(startX + 1, startY + 1, startZ).setType(Material.AIR);

			final Location deathLocation = new Location(defaultLocation.getWorld(), startX, startY, startZ);
			// Items go into the chest at the player's block; null entries are skipped.
			final Chest deathChest = (Chest)deathLocation.getBlock().getState();

			for (final ItemStack itemStack : event.getDrops()) {
				if (itemStack != null) {
					deathChest.getInventory().addItem(itemStack);
				}
			}
			deathChest.update();
			// Drops are cleared so the items exist only in the chest.
			event.getDrops().clear();
			playerState.setTimeBombSeconds(UHC.getInstance().getConfig().getDouble("config.scenarios.config.timeBomb.time-explode-second"));
			if(UHC.getInstance().getConfig().getBoolean("config.scenarios.config.timeBomb.hologramDisplay.enable") == true){
				// createHologram places the hologram at X+1, the shared face of the two chest
				// blocks, 2.5 blocks up.
				createHologram(player, playerState, deathLocation);
			}
			// Each run subtracts 0.1 seconds; with 30 seconds configured it takes about 300 runs,
			// about 30 seconds at 20 ticks per second, before the chest explodes.
			BukkitRunnable runnable = new BukkitRunnable(){
				@Override
				public void run() {
					// If the chest block became air, for example after onInventoryClose removed an
					// emptied chest, the timer stops without exploding.
					if (deathChest.getLocation().getBlock().getType() == Material.AIR) {
						if(HologramRegistry.getInstance().getHologram(player.getName()) != null){
							removeHologram(player);
						}

						this.cancel();
					}else if (playerState.getTimeBombSeconds() > 0) {
						playerState.setTimeBombSeconds(playerState.getTimeBombSeconds() - 0.1);
						if(HologramRegistry.getInstance().getHologram(player.getName()) != null){
							updateHologram(player, playerState);
						}
					}else {
						if(HologramRegistry.getInstance().getHologram(player.getName()) != null){
							removeHologram(player);
						}
						explodeTimeBomb(deathChest.getLocation());
						this.cancel();
					}
				}
			};
			// Starts at once and repeats every 2 ticks, owned by the plugin.
			runnable.runTaskTimer(plugin, 0, 2);
		}
	}

	/**
	 * Builds a cobweb cage around the death spot: 16 columns three blocks high in a ring about
	 * three blocks out, and a 21-web roof at Y+3 over the 5 by 5 square without its corners.
	 * Blocks at those spots are replaced; offsets are added to the exact location and floored by
	 * getBlockAt.
	 */
	public void placeWebs(Player player) {
		player.getWorld().getBlockAt(player.getLocation().add(3, 0, 0)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(3, 1, 0)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(3, 2, 0)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(0, 0, 3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(0, 1, 3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(0, 2, 3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-3, 0, 0)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-3, 1, 0)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-3, 2, 0)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(0, 0, -3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(0, 1, -3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(0, 2, -3)).setType(Material.WEB);

		player.getWorld().getBlockAt(player.getLocation().add(2, 0, 2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(2, 1, 2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(2, 2, 2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-2, 0, 2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-2, 1, 2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-2, 2, 2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-2, 0, -2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-2, 1, -2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-2, 2, -2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(2, 0, -2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(2, 1, -2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(2, 2, -2)).setType(Material.WEB);

		player.getWorld().getBlockAt(player.getLocation().add(3, 0, 1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(3, 1, 1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(3, 2, 1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(1, 0, 3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(1, 1, 3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(1, 2, 3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-3, 0, 1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-3, 1, 1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-3, 2, 1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(1, 0, -3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(1, 1, -3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(1, 2, -3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(3, 0, -1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(3, 1, -1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(3, 2, -1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-1, 0, 3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-1, 1, 3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-1, 2, 3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-3, 0, -1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-3, 1, -1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-3, 2, -1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-1, 0, -3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-1, 1, -3)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-1, 2, -3)).setType(Material.WEB);

		player.getWorld().getBlockAt(player.getLocation().add(-1, 3, -2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-1, 3, -1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-1, 3, 0)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-1, 3, 2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-1, 3, 1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(0, 3, -1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(1, 3, 2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(1, 3, 1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(1, 3, 0)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(1, 3, -2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(1, 3, -1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(0, 3, 1)).setType(Material.WEB);

		player.getWorld().getBlockAt(player.getLocation().add(2, 3, 1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-2, 3, 1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(2, 3, -1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-2, 3, -1)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(2, 3, 0)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(-2, 3, 0)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(0, 3, 2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(0, 3, -2)).setType(Material.WEB);
		player.getWorld().getBlockAt(player.getLocation().add(0, 3, 0)).setType(Material.WEB);
	}

	/**
	 * Creates the time bomb hologram from three configured lines; a line whose text contains
	 * "null" is skipped. Line keys stay 0, 1 and 2 even when an earlier line is skipped, so
	 * updateHologram finds each TextLine by the same index. The hologram is registered under the
	 * player's name.
	 */
	public void createHologram(OfflinePlayer player, ReviveState playerState, Location location){
		// UHC.hologramsEnabled is refreshed only here. updateHologram and removeHologram rely on the value
		// set by the last call to this method.
		UHC.hologramsEnabled = Bukkit.getPluginManager().isPluginEnabled("HolographicDisplays");
		// Holograms are built only on the 1_8_R3 server version with HolographicDisplays enabled;
		// otherwise nothing is registered for this player.
		if(ServerVersion.isVersion(ServerVersion.v1_8_R3) && UHC.hologramsEnabled){
			String title = UHC.getInstance().getConfig().getString("config.scenarios.config.timeBomb.hologramDisplay.lines.title");
			String line1 = UHC.getInstance().getConfig().getString("config.scenarios.config.timeBomb.hologramDisplay.lines.line1");
			String line2 = UHC.getInstance().getConfig().getString("config.scenarios.config.timeBomb.hologramDisplay.lines.line2");
			Map<Integer, TextLine> lines = new HashMap<Integer, TextLine>();
			// location.add moves the caller's Location object as well.
			Hologram hologram = HologramsAPI.createHologram(plugin, location.add(1, 2.5, 0));
			if(!title.contains("null")){
				// The timer shows with one decimal, so 12.34 seconds appears as "12.3".
				final TextLine textLine = hologram.appendTextLine(MeetupUtils.getInstance().translateColors(title).replace("<PLAYER>", player.getName()).replace("<TIMER>", new DecimalFormat("#.#").format(playerState.getTimeBombSeconds()) + ""));
				lines.put(0, textLine);
			}
			if(!line1.contains("null")){
				final TextLine textLine = hologram.appendTextLine(MeetupUtils.getInstance().translateColors(line1).replace("<PLAYER>", player.getName()).replace("<TIMER>", new DecimalFormat("#.#").format(playerState.getTimeBombSeconds()) + ""));
				lines.put(1, textLine);
			}
			if(!line2.contains("null")){
				final TextLine textLine = hologram.appendTextLine(MeetupUtils.getInstance().translateColors(line2).replace("<PLAYER>", player.getName()).replace("<TIMER>", new DecimalFormat("#.#").format(playerState.getTimeBombSeconds()) + ""));
				lines.put(2, textLine);
			}
			HologramRegistry.getInstance().register(player.getName(), hologram, lines);
		}
	}

	/**
	 * Rewrites the text of each configured line with the current timer on every timer run; without
	 * a registered hologram it does nothing.
	 */
	public void updateHologram(OfflinePlayer player, ReviveState playerState){
		if(ServerVersion.isVersion(ServerVersion.v1_8_R3) && UHC.hologramsEnabled){
			Hologram hologram = HologramRegistry.getInstance().getHologram(player.getName());
			if (hologram == null){
				return;
			}
			String title = UHC.getInstance().getConfig().getString("config.scenarios.config.timeBomb.hologramDisplay.lines.title");
			String line1 = UHC.getInstance().getConfig().getString("config.scenarios.config.timeBomb.hologramDisplay.lines.line1");
			String line2 = UHC.getInstance().getConfig().getString("config.scenarios.config.timeBomb.hologramDisplay.lines.line2");

			if(!title.contains("null")){
				HologramRegistry.getInstance().getLine(hologram, 0).setText(colorize(title).replace("<PLAYER>", player.getName()).replace("<TIMER>", new DecimalFormat("#.#").format(playerState.getTimeBombSeconds()) + ""));
			}
			if(!line1.contains("null")){
				HologramRegistry.getInstance().getLine(hologram, 1).setText(colorize(line1).replace("<PLAYER>", player.getName()).replace("<TIMER>", new DecimalFormat("#.#").format(playerState.getTimeBombSeconds()) + ""));
			}
			if(!line2.contains("null")){
				HologramRegistry.getInstance().getLine(hologram, 2).setText(colorize(line2).replace("<PLAYER>", player.getName()).replace("<TIMER>", new DecimalFormat("#.#").format(playerState.getTimeBombSeconds()) + ""));
			}
		}
	}

	/**
	 * Deletes the hologram registered under the player's name; the callers check that one exists
	 * first.
	 */
	public void removeHologram(OfflinePlayer player){
		if(ServerVersion.isVersion(ServerVersion.v1_8_R3) && UHC.hologramsEnabled){
			HologramRegistry.getInstance().getHologram(player.getName()).delete();
		}
	}

	/**
	 * Clears chests in the 5 by 5 by 5 cube around the bomb, then explodes and strikes real
	 * lightning, which unlike strikeLightningEffect can damage and ignite.
	 */
	public void explodeTimeBomb(final Location location) {
		final int startX = location.getBlockX();
		final int startY = location.getBlockY();
		final int startZ = location.getBlockZ();
		final Location maxLimit = new Location(location.getWorld(), startX + 2, startY + 2, startZ + 2);
		final Location minLimit = new Location(location.getWorld(), startX - 2, startY - 2, startZ - 2);
		final BlockRegion region = new BlockRegion(maxLimit, minLimit);
		for (final Block block : region) {
			if (block.getType() == Material.CHEST) {
				block.setType(Material.AIR);
				block.getWorld().playEffect(block.getLocation(), Effect.STEP_SOUND, Material.CHEST);
			}
		}
		// The explosion is centred in the block with power 3.5, sets no fire and breaks blocks.
		location.getWorld().createExplosion(location.getBlockX() + 0.5, location.getBlockY() + 0.5, location.getBlockZ() + 0.5, 3.5f, false, true);
		location.getWorld().strikeLightning(location);
	}
}
