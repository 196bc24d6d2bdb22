/*
 * Runs one match from the lobby to server shutdown. The constructor reads border sizes, countdowns
 * and player limits from config. After that, each phase is a Bukkit repeating task that schedules
 * the next one: the teleport countdown, a half-second loop that kits and spawns players, the
 * pre-game countdown, and a once-per-second game loop. The game loop applies the potential
 * scenario, border warnings and shrinks, and win checks. A win sets FINISH and starts the restart
 * countdown. While mlgRunning is set, that countdown stops itself, and the MLG water-bucket
 * challenge restarts it when the run ends. Team-revive helpers mount downed players, keep their
 * holograms current and restore their saved inventory on revive.
 */
package com.prinolin.meetup.game;

import com.gmail.filoghost.holographicdisplays.api.Hologram;
import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.gmail.filoghost.holographicdisplays.api.line.TextLine;
import com.prinolin.meetup.UHC;
import com.prinolin.meetup.border.BorderBuilder;
import com.prinolin.meetup.enums.SpawnMode;
import com.prinolin.meetup.enums.GameModes;
import com.prinolin.meetup.enums.GameState;
import com.prinolin.meetup.gamemode.ScenarioManager;
import com.prinolin.meetup.holograms.HologramRegistry;
import com.prinolin.meetup.kits.KitManager;
import com.prinolin.meetup.player.ReviveManager;
import com.prinolin.meetup.player.ReviveState;
import com.prinolin.meetup.stats.PlayerStatsFile;
import com.prinolin.meetup.tasks.SupplyChestTask;
import com.prinolin.meetup.team.Team;
import com.prinolin.meetup.team.TeamManager;
import com.prinolin.meetup.util.BlockRegion;
import com.prinolin.meetup.util.ExperienceManager;
import com.prinolin.meetup.util.MeetupUtils;
import com.prinolin.meetup.versioned.ServerVersion;
import com.nametagedit.plugin.NametagEdit;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * One instance holds the mutable match state, and many of its fields are public so the scheduled
 * tasks and other classes can read and write them. Every task here is started with runTaskTimer or
 * runTaskLater, so all of them run on the server's main thread, one after another, never at the
 * same time.
 */
public class GameController
{
    private UHC plugin;
    /**
     * This class's own MeetupUtils, used for colour translation inside the countdown tasks; the
     * other methods call MeetupUtils.getInstance() instead.
     */
    private MeetupUtils utils = new MeetupUtils();
    /**
     * Living participants. makeSpectator moves a player from here to deadPlayers,
     * checkWinCondition reads the size in solo mode, and beginPreGame walks the list by
     * spawnIndex.
     */
    private ArrayList<Player> players = new ArrayList();
    /**
     * Spectators. makeSpectator uses membership to decide who sees whom, and runMlgChallenge
     * treats a player found here as having failed the current level.
     */
    private ArrayList<Player> deadPlayers = new ArrayList();
    private String worldName;
    /**
     * Boxed values: teamCount stays null until beginPreGame sets it in team mode. startBorderSize
     * is replaced by each shrink, so it holds the current border size.
     */
    private Integer startBorderSize, maxPlayers, minPlayers, teamCount;
    private String winnerName = null;
    private String winnerKills = null;
    /**
     * Index into players of the next one to kit and spawn. The beginPreGame task advances it by
     * one every half second, and nothing in this class resets it.
     */
    private int spawnIndex = 0;
    /**
     * While true, the restart countdown cancels itself and reloads restartCountdown. This class
     * only ever sets it false, when an MLG run ends by death or by clearing level 3.
     */
    public boolean mlgRunning = false;
    public int mlgAttempts = 0;
    public boolean fallDeath = false;
    public Integer pendingRevives = 0;
    /**
     * Guards startTeleportCountdown so it schedules at most one countdown task. Only the
     * constructor sets it to false.
     */
    public boolean teleportStarted;
    /**
     * The three countdowns are decremented in place by their tasks. elapsedSeconds counts seconds of
     * the game loop.
     */
    public int teleportCountdown, preGameCountdown, restartCountdown, elapsedSeconds = 0;
    /**
     * Minute of the first border shrink. Each later stage adds five minutes, as worked out in
     * getBorderTime.
     */
    private int borderMoveMinutes;
    /**
     * Number of shrinks done so far. getBorderTime uses it to find the second of the next shrink,
     * and it rises by one at each shrink.
     */
    public int borderStage = 0;
    /**
     * Next minute at which the potential scenario trades absorption for max health. The game loop
     * stops using it once it reaches 10.
     */
    public int potentialMinute = 1;
    /**
     * Border sizes still to come, in order. After the constructor drops the start size, index 0 is
     * always the next size to shrink to, and shrinkBorder removes it once applied.
     */
    public ArrayList<Integer> borderSizes = new ArrayList();

    /**
     * Defaults only; the constructor replaces both from the messages entries items.scenarios and
     * items.team-selector.
     */
    public String scenariosItemName = "&aScenarios", teamSelectorItemName = "&aTeam Selector";

    /**
     * Reads config once at creation. Later config changes only reach restartCountdown, which is
     * reread when an MLG run interrupts the restart countdown.
     */
    public GameController(UHC plugin)
    {
        this.plugin = plugin;
        // A comma-separated value gives several stages: "500,300,100" yields startBorderSize 500
        // and borderSizes [300, 100]. A single value gives only the start size and an empty list,
        // so the game loop never shrinks the border. Each entry must be a plain integer with no
        // spaces, or Integer.valueOf throws NumberFormatException.
        String borderLine1 = plugin.getConfig().getString("config.border.borders-size");
        if( borderLine1.contains( ",") )
        {
            for( String size : plugin.getConfig().getString("config.border.borders-size").split(",") )
            {
                System.out.print( "[BORDER] Loading border size: " + size );
                borderSizes.add( Integer.valueOf( size ) );
            }
        } else {
            System.out.print( "[BORDER] Loading border size: " + plugin.getConfig().getString("config.border.borders-size") );
            borderSizes.add( Integer.valueOf( plugin.getConfig().getString("config.border.borders-size") ) );
        }

        this.startBorderSize = borderSizes.get( 0 );

        // get(0) returns an Integer, so this calls remove(Object). That removes the first element
        // equal to the value, which is the head, since it was just read from index 0.
        borderSizes.remove( borderSizes.get( 0 ) );

        this.borderMoveMinutes = plugin.getConfig().getInt("config.border.move-every-minute");

        this.worldName = plugin.getConfig().getString("config.worldName");
        this.teleportStarted = false;
        // The three countdowns are taken from config here and then counted down in place. A task
        // that reaches zero leaves its field at zero.
        this.teleportCountdown = plugin.getConfig().getInt("config.countdowns.lobbyCount");
        this.preGameCountdown = plugin.getConfig().getInt("config.countdowns.preGameCount");
        this.restartCountdown = plugin.getConfig().getInt("config.countdowns.restartCount");

        // maxPlayers is only a starting limit; beginPreGame overwrites it with the number of
        // players actually spawned.
        this.minPlayers = plugin.getConfig().getInt("config.players.min-players");
        this.maxPlayers = plugin.getConfig().getInt("config.players.max-players");

        this.scenariosItemName = UHC.messages.getString("items.scenarios");
        this.teamSelectorItemName = UHC.messages.getString("items.team-selector");
    }

    /**
     * Turns & colour codes into Minecraft's section-sign codes. revivePlayer uses it for team
     * names and for the finished message.
     */
    public String colorize(String text)
    {
        return ChatColor.translateAlternateColorCodes( '&', text);
    }

    public Integer getStartBorderSize()
    {
        return this.startBorderSize;
    }

    public void setStartBorderSize(Integer startBorderSize)
    {
        this.startBorderSize = startBorderSize;
    }

    public String getWorldName()
    {
        return this.worldName;
    }

    public ArrayList<Player> getPlayers()
    {
        return this.players;
    }

    public ArrayList<Player> getDeadPlayers()
    {
        return this.deadPlayers;
    }

    public Integer getMaxPlayers()
    {
        return this.maxPlayers;
    }

    public void setMaxPlayers(Integer maxPlayers)
    {
        this.maxPlayers = maxPlayers;
    }

    public Integer getTeamCount()
    {
        return this.teamCount;
    }

    public void setTeamCount(Integer teamCount)
    {
        this.teamCount = teamCount;
    }

    public Integer getMinPlayers()
    {
        return this.minPlayers;
    }

    public int getSpawnIndex()
    {
        return this.spawnIndex;
    }

    public int getBorderMoveMinutes()
    {
        return this.borderMoveMinutes;
    }

    /**
     * Second of the game at which a stage shrinks: (borderMoveMinutes + 5 × stage) × 60. With
     * borderMoveMinutes 10, stage 0 is at 600 s, stage 1 at 900 s and stage 2 at 1200 s.
     */
    public int getBorderTime(int stage)
    {
        int i = this.borderMoveMinutes + stage * 5;

        return i * 60;
    }

    /**
     * Converts minutes to seconds so they can be compared with elapsedSeconds, which counts
     * seconds.
     */
    public int toSeconds(int minutes)
    {
        return 60 * minutes;
    }

    public void setBorderMoveMinutes(int borderMoveMinutes)
    {
        this.borderMoveMinutes = borderMoveMinutes;
    }

    /**
     * Next border size as text. Callers check that borderSizes is not empty first, because get(0)
     * on an empty list throws IndexOutOfBoundsException.
     */
    public String getCurrentBorderSize()
    {
        return String.valueOf( borderSizes.get(0) );
    }

    public int getRestartCountdown()
    {
        return this.restartCountdown;
    }

    public void setRestartCountdown(int restartCountdown)
    {
        this.restartCountdown = restartCountdown;
    }

    /**
     * Turns a player who just died into a flying spectator at the spot stored as their death
     * location, and adds one to their death count. The revive state's death location has to be set
     * before this is called, since the final teleport goes there.
     */
    public void makeSpectator(Player player)
    {
        ReviveState state = ReviveManager.getInstance().getState( player.getUniqueId() );

        player.spigot().setCollidesWithEntities( false );
        // Forces the respawn at once, so the player skips the death screen before the reset below.
        player.spigot().respawn();
        getDeadPlayers().add(player);
        getPlayers().remove(player);
        player.setMaxHealth( 20.0D );
        player.setHealth( 20.0D );
        player.setFoodLevel( 20 );
        player.setExp( 0.0F );
        player.setTotalExperience( 0 );
        player.setLevel( 0 );
        player.setFireTicks( 0 );
        player.getInventory().clear();
        player.getInventory().setArmorContents( null );
        // Adventure mode with flight is used rather than spectator mode; adventure mode stops the
        // player from breaking blocks.
        player.setGameMode( GameMode.ADVENTURE );
        player.setAllowFlight( true );
        player.setFlying( true );
        for (PotionEffect effect : player.getActivePotionEffects()) {
            player.removePotionEffect( effect.getType() );
        }
        // The player is already in deadPlayers here, so the order above matters. Living players
        // hide the new spectator, and the new spectator is shown every other spectator; for the
        // player itself the second branch runs.
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (!getDeadPlayers().contains(online)) {
                online.hidePlayer( player );
            } else {
                player.showPlayer( online );
            }
        }
        player.teleport( state.getDeathLocation() );
        state.setDeaths(state.getDeaths() + 1);
    }

    /**
     * Runs once when the game starts and then on every second of the game loop. In solo mode it
     * ends the game when zero or one players remain. In team mode it ends the game when
     * TeamManager reports exactly one live team. Every ending broadcasts the finish lines, saves
     * stats for all online players, sets FINISH and starts the restart countdown. With two or more
     * solo players, or several live teams, nothing happens.
     */
    public void checkWinCondition()
    {
        if (GameModes.isMode( GameModes.SOLO )) {
            if (getPlayers().isEmpty())
            {
                // No one is left alive, so a placeholder name and zero kills are stored for
                // anything that shows the winner.
                setWinnerName("--------");
                setWinnerKills("0");
                for( String line1 : UHC.messages.getStringList("messages.game.finish.solo") ) {
                    Bukkit.broadcastMessage( MeetupUtils.getInstance().translateColors( line1 ).replace("<PLAYER>", getWinnerName() ) );
                }
                for (Player player : Bukkit.getOnlinePlayers()) {
                    PlayerStatsFile.getInstance().saveStats( player );
                }
                GameState.setState( GameState.FINISH );

                startRestartCountdown();
                return;
            }
            if (getPlayers().size() == 1)
            {
                // The only player left is the winner. The winner gets one win and one reroll, and
                // also gets levels or money when those options are on.
                Player winner = getPlayers().get(0);

                ReviveState winnerState = ReviveManager.getInstance().getState( winner.getUniqueId() );

                setWinnerName(winner.getDisplayName());
                setWinnerKills(winnerState.getGameKills() + "");
                // This value is read every time but is only used when levels.enable is true.
                Integer levels = UHC.getInstance().getConfig().getInt("levels.values.perWin");
                if( UHC.getInstance().getConfig().getBoolean("levels.enable") )  { ExperienceManager.getInstance().addExp( winner, levels ); }
                winnerState.setWins(winnerState.getWins() + 1);
                winnerState.setRerolls(winnerState.getRerolls() + 1);
                // Money is paid only when UHC.economyEnabled is set, and levels only when levels.enable
                // is true.
                if( UHC.economyEnabled ) {
                    UHC.getInstance().deposit( winner, UHC.getInstance().getConfig().getInt("economy.values.perWin") );
                }
                for( String line1 : UHC.messages.getStringList("messages.game.finish.solo") ) {
                    Bukkit.broadcastMessage( MeetupUtils.getInstance().translateColors( line1 ).replace("<PLAYER>", getWinnerName() ) );
                }
                for (Player player : Bukkit.getOnlinePlayers()) {
                    PlayerStatsFile.getInstance().saveStats( player );
                }
                GameState.setState( GameState.FINISH );

                startRestartCountdown();
                return;
            }
        }
        else if (TeamManager.getInstance().countAlive() == 1)
        {
            Team winningTeam = TeamManager.getInstance().getWinner();
            // Built as each name followed by ", ", so two online members a and b give "a, b, " for
            // <TEAM_PLAYERS>.
            String players = "";
            // A copy, as members who are not online leave the team inside the loop.
            for( UUID pId : new ArrayList<UUID>( winningTeam.getMembers() ) )
            {
                // Only online members get money and a place in the name list. Offline members are
                // removed from the team here, so the reward loop below reads the members left
                // afterwards.
                if( Bukkit.getOfflinePlayer( pId ).isOnline() )
                {
                    if( UHC.economyEnabled ) {
                        UHC.getInstance().deposit( Bukkit.getPlayer(pId), UHC.getInstance().getConfig().getInt("economy.values.perWin") );
                    }
                    players += Bukkit.getOfflinePlayer( pId ).getName() + ", ";
                } else {
                    TeamManager.getInstance().leaveTeam( Bukkit.getOfflinePlayer( pId ) );
                }
            }

            Integer levels = UHC.getInstance().getConfig().getInt("levels.values.perWin");
            // Each remaining member's revive state gets one win and one reroll, and levels when
            // levels are on. Money was already paid in the loop above.
            for( ReviveState playerState : ReviveManager.getInstance().getStatesFor( winningTeam.getMembers() ) )
            {
                playerState.setWins(playerState.getWins() + 1);
                playerState.setRerolls(playerState.getRerolls() + 1);
                if( UHC.getInstance().getConfig().getBoolean("levels.enable") )  { ExperienceManager.getInstance().addExp( playerState.getPlayer(), levels ); }
            }
            for( String line1 : UHC.messages.getStringList("messages.game.finish.team") ) {
                Bukkit.broadcastMessage( MeetupUtils.getInstance().translateColors( line1 ).replace("<TEAM>", MeetupUtils.getInstance().translateColors( winningTeam.getTeamName() ) ).replace("<TEAM_PLAYERS>", players ) );
            }
            for (Player player : Bukkit.getOnlinePlayers()) {
                PlayerStatsFile.getInstance().saveStats( player );
            }
            GameState.setState( GameState.FINISH );

            startRestartCountdown();
        }
    }

    /**
     * Picks one server at random from config.bungee.fallbacks and sends the player there. It does
     * this by writing the two UTF strings Connect and the server name on the BungeeCord plugin
     * channel, and the proxy then moves the player.
     */
    public void sendToBungee(Player player)
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        ArrayList servers = new ArrayList(  );
        servers.clear();

        // Fallbacks follow the same comma rule as border sizes: "a,b" gives two choices, and a
        // value with no comma gives one. The list therefore always has at least one entry, so
        // nextInt below gets a positive bound.
        if( plugin.getConfig().getString("config.bungee.fallbacks").contains(",") ) {
            for( String x : plugin.getConfig().getString("config.bungee.fallbacks").split(",") )
            {
                servers.add(x);
            }
        } else {
            servers.add( plugin.getConfig().getString("config.bungee.fallbacks") );
        }

        Integer n = new Random().nextInt( servers.size() );

        // The writes only go to an in-memory buffer. If one throws IOException, the player is
        // kicked with an empty reason and no plugin message is sent.
        try
        {
            Bukkit.getConsoleSender().sendMessage( MeetupUtils.getInstance().translateColors("&7[&cMeetup&7] Send " + player.getName() + " to " + servers.get( n ) + " server.") );
            out.writeUTF("Connect");
            out.writeUTF( (String) servers.get(n) );
        }
        catch (IOException e)
        {
            Bukkit.getConsoleSender().sendMessage( MeetupUtils.getInstance().translateColors("&7[&cMeetup&7] Error when trying send " + player.getName() + " to " + servers.get( n ) + " server.") );
            Bukkit.getConsoleSender().sendMessage( MeetupUtils.getInstance().translateColors("&7[&cMeetup&7] That server does exist, trying again...") );
            player.kickPlayer("");
            return;
        }
        // Bukkit only sends this if the plugin has registered BungeeCord as an outgoing channel.
        player.sendPluginMessage( UHC.getInstance(), "BungeeCord", bytes.toByteArray() );
    }

    public void startTeleportCountdown()
    {
        // One countdown at a time: /start and the minimum player count may both ask for it.
        if (this.teleportStarted) return;
        this.teleportStarted = true;
        // Runs every 20 ticks, about a second, with no delay. Each run first checks for zero and
        // then counts down. With lobbyCount 30, the first run makes it 29 and the thirty-first
        // run, about 30 seconds later, starts beginPreGame.
        new BukkitRunnable()
        {
            public void run()
            {
                if (GameController.this.teleportCountdown == 0)
                {
                    cancel();

                    GameController.this.beginPreGame();

                    // Value shown as <COUNT>. In solo mode it is players divided by four, so 10
                    // players give 2.5. In team mode it is live teams divided by two, so 5 teams
                    // give 2.5. The "#.##" pattern keeps at most two decimals and drops a trailing
                    // zero, so 8 players give 2.
                    Double count = GameController.this.getPlayers().size() / 4.0D;
                    if (GameModes.isMode(GameModes.TEAM)) {
                        count = TeamManager.getInstance().countAlive() / 2.0D;
                    }
                    String str =  new DecimalFormat( "#.##" ).format( count );
                    for( String line1 : UHC.messages.getStringList("messages.game.startTeleport") ) {
                        Bukkit.broadcastMessage( utils.translateColors( line1 ).replace("<COUNT>", str) );
                    }
                    return;
                }
                GameController.this.teleportCountdown--;

                // Announced at 30, 20, 15 and 10 and at each second from 5 down to 1, using the
                // value after the decrement. A lobbyCount of exactly 30 therefore never shows 30.
                if( ( GameController.this.teleportCountdown == 30 ) || ( GameController.this.teleportCountdown == 20 ) || ( GameController.this.teleportCountdown == 15 ) || ( GameController.this.teleportCountdown == 10 ) )
                {
                    Bukkit.broadcastMessage( utils.translateColors( UHC.messages.getString("messages.game.starting-teleport-count").replace("<COUNT>", GameController.this.teleportCountdown + "") ) );
                }
                if ((GameController.this.teleportCountdown <= 5) && (GameController.this.teleportCountdown >= 1)) {
                    Bukkit.broadcastMessage( utils.translateColors( UHC.messages.getString("messages.game.starting-teleport-count").replace("<COUNT>", GameController.this.teleportCountdown + "") ) );
                }
                // Team assignment happens one second before the countdown ends, so teams exist
                // before beginPreGame spawns anyone.
                if ((GameController.this.teleportCountdown == 1) && (GameModes.isMode(GameModes.TEAM))) {
                    TeamManager.getInstance().assignPlayers();
                }
            }
        }.runTaskTimer(plugin, 0L, 20L);
    }

    // /start: begins the teleport countdown now, without waiting for the minimum player count.
    public void forceStart()
    {
        // While a countdown is already running, teleportStarted makes this call do nothing.
        startTeleportCountdown();
    }

    /**
     * Resets the world clock, turns off mob spawning and sets PREGAME. Then, every 10 ticks (half
     * a second), it kits and spawns the player at spawnIndex. When the index reaches the list size
     * it fixes the counts, picks scenarios and starts the pre-game countdown, which starts the
     * game loop in turn. The world named in config must be loaded, since the result of getWorld is
     * used at once.
     */
    public void beginPreGame()
    {
        World world = Bukkit.getWorld(worldName);

        world.setTime(0L);
        // Mob spawning stays off for the whole match; nothing in this class turns it back on.
        world.setGameRuleValue("doMobSpawning", "false");

        GameState.setState( GameState.PREGAME );
        new BukkitRunnable()
        {
            public void run()
            {
                // players.size() is read again on every run, so the loop ends only when spawnIndex
                // has caught up with the list as it is at that moment.
                if (GameController.this.spawnIndex != players.size())
                {
                    Player player = players.get(spawnIndex);
                    if (player != null)
                    {
                        KitManager.getInstance().giveRandomKit(player);
                        // In team mode every player's turn calls SpawnUtil.teleportTeam once for
                        // each configured team. With 8 players and 4 teams that makes 32 calls.
                        if( GameModes.isMode( GameModes.SOLO ) ) {
                            SpawnUtil.teleportPlayerToSpawn( player, getStartBorderSize() );
                        }
                        else if( UHC.teams.getConfig().getConfigurationSection("teams") != null )
                        {
                            for( String teamId : UHC.teams.getConfig().getConfigurationSection("teams").getKeys( false )  ) {
                                SpawnUtil.teleportTeam( UHC.teams.getString("teams." + teamId ) );
                            }
                        }
                        if( UHC.nametagEditEnabled ) {
                            UHC.getInstance().getSettings().setTeamPrefix( player, "&7" );
                        }
                    }
                    spawnIndex += 1;
                } else {
                    cancel();

                    // maxPlayers now means the number of players spawned, no longer the config
                    // limit. teamCount is set only in team mode.
                    GameController.this.maxPlayers = GameController.this.getPlayers().size();
                    if (GameModes.isMode(GameModes.TEAM)) {
                        GameController.this.teamCount = TeamManager.getInstance().countAlive();
                    }
                    // Scenarios are picked only after every player has been spawned, just before
                    // the pre-game countdown begins.
                    ScenarioManager.getInstance().pickScenarios();
                    new BukkitRunnable()
                    {
                        public void run()
                        {
                            // Uses the same check-then-count-down order as the teleport countdown,
                            // so the game loop starts about preGameCount seconds after this task
                            // begins.
                            if (GameController.this.preGameCountdown == 0)
                            {
                                cancel();

                                // Game loop, ticks once per second
                                new BukkitRunnable()
                                {
                                    public void run()
                                    {
                                        // cancel() only stops later runs. The rest of this run
                                        // still executes, including the border checks and
                                        // elapsedSeconds++, and the FINISH test at the end then
                                        // skips the win check.
                                        if( GameState.isState( GameState.FINISH ) ) {
                                            cancel();
                                        }

                                        // elapsedSeconds is 0 only on the first pass, so this
                                        // start-of-game block runs once. The value counts passes
                                        // of this once-per-second task, so it is in seconds.
                                        if (GameController.this.elapsedSeconds == 0)
                                        {
                                            for (Player player : Bukkit.getOnlinePlayers())
                                            {
                                                ReviveState state = ReviveManager.getInstance().getState( player.getUniqueId() );
                                                player.setGameMode( GameMode.SURVIVAL );
                                                player.setFlying( false );
                                                player.setSaturation( 20.0F );
                                                player.setFoodLevel( 20 );
                                                player.setLevel( 0 );
                                                // Releases players from how they were held at spawn:
                                                // HORSE dismounts them and CAGES removes the glass
                                                // around their location.
                                                if (SpawnMode.isMode( SpawnMode.HORSE ) ) {
                                                    UHC.getInstance().nmsHandler.unmount( player );
                                                } else if( SpawnMode.isMode( SpawnMode.CAGES ) ) {
                                                    MeetupUtils.getInstance().removeGlassBlocks( player.getLocation() );
                                                }
                                                MeetupUtils.getInstance().playSoundAt( player.getLocation(), Sound.LEVEL_UP, Float.valueOf(2.0F), Float.valueOf(1.0F) );

                                                // Counts a played game for every online player at
                                                // release.
                                                state.setPlayed( state.getPlayed() + 1 );
                                                // 50 ticks, 2.5 seconds, of damage immunity right
                                                // after release.
                                                player.setNoDamageTicks( 50 );
                                                player.setHealth( 20 );
                                                ScenarioManager.getInstance().removeBannedItems( player );
                                            }
                                            world.setDifficulty( Difficulty.NORMAL );

                                            for( String line1 : UHC.messages.getStringList("messages.game.startGame") ) {
                                                Bukkit.broadcastMessage( utils.translateColors( line1 ).replace("<GAMEMODE>", ScenarioManager.getInstance().getEnabledList() ) );
                                            }

                                            // The state becomes GAME only after every online
                                            // player has been released and the start message has
                                            // gone out.
                                            GameState.setState( GameState.GAME );

                                            if( ScenarioManager.getInstance().supplyChest ) {
                                                // This runs on the main thread, once per second.
                                                new SupplyChestTask( UHC.getInstance() ).runTaskTimer( UHC.getInstance(), 0L, 20L);
                                            }
                                            // Checks at once, so a solo start with zero or one
                                            // players, or a team start with one live team, ends
                                            // the game in its first second.
                                            GameController.this.checkWinCondition();
                                        }
                                        // With the potential scenario this fires at 60, 120 and so
                                        // on up to 540 seconds (potentialMinute 1 to 9). Each player with
                                        // at least one point of absorption trades it for 2 max
                                        // health, one heart. potentialMinute stops below 10, so there are
                                        // at most nine trades.
                                        if ((ScenarioManager.getInstance().potential) && (GameController.this.potentialMinute < 10) && (GameController.this.elapsedSeconds == GameController.this.toSeconds(GameController.this.potentialMinute)))
                                        {
                                            for (Player player : Bukkit.getOnlinePlayers())
                                            {
                                                ReviveState state = ReviveManager.getInstance().getState( player.getUniqueId() );

                                                // Absorption is read and written through the
                                                // version-specific handler. A player with 3
                                                // absorption drops to 2 and goes from 20 to 22 max
                                                // health, and the revive state counts one potential
                                                // heart.
                                                if (UHC.getInstance().nmsHandler.getAbsorptionHearts( player ) >= 1.0F)
                                                {
                                                    UHC.getInstance().nmsHandler.setAbsorptionHearts( player, Float.valueOf( UHC.getInstance().nmsHandler.getAbsorptionHearts( player ) - 1.0F) );
                                                    player.setMaxHealth( player.getMaxHealth() + 2.0D );
                                                    state.setPotentialHearts( state.getPotentialHearts() + 1 );
                                                }
                                            }
                                            // Advances even when no one had absorption, so each
                                            // minute is tried exactly once.
                                            GameController.this.potentialMinute += 1;
                                        }
                                        // An empty list means every border stage is done, and all
                                        // the shrink checks below are skipped.
                                        if( !borderSizes.isEmpty() )
                                        {
                                            String currentSize = GameController.this.getCurrentBorderSize();
                                            // Warnings count back from the shrink second T =
                                            // getBorderTime(borderStage). With borderMoveMinutes
                                            // 10 and stage 0, T is 600: warnings come at 301 (T −
                                            // 300 + 1), 540, 570, 590 and 595 to 599, and the
                                            // shrink at 600. The branches are else-ifs, so at most
                                            // one fires each second.
                                            if (GameController.this.elapsedSeconds == GameController.this.getBorderTime( GameController.this.borderStage ) - 300 +1 )
                                            {
                                                String timeLine = "5 " + UHC.messages.getString("messages.border.formats.minutes");
                                                String broadcast = UHC.messages.getString("messages.border.countdown").replace("<SIZE>", currentSize) + "";
                                                Bukkit.broadcastMessage( utils.translateColors( broadcast.replace("<TIME>", timeLine) ) );
                                            }
                                            else if (GameController.this.elapsedSeconds == GameController.this.getBorderTime( GameController.this.borderStage ) - GameController.this.toSeconds(1))
                                            {
                                                String timeLine = "1 " + UHC.messages.getString("messages.border.formats.minute");
                                                String broadcast = UHC.messages.getString("messages.border.countdown").replace("<SIZE>", currentSize) + "";
                                                Bukkit.broadcastMessage( utils.translateColors( broadcast.replace("<TIME>", timeLine) ) );
                                            }
                                            else if (GameController.this.elapsedSeconds == GameController.this.getBorderTime( GameController.this.borderStage ) - 30 )
                                            {
                                                String timeLine = "30 " + UHC.messages.getString("messages.border.formats.seconds");
                                                String broadcast = UHC.messages.getString("messages.border.countdown").replace("<SIZE>", currentSize) + "";
                                                Bukkit.broadcastMessage( utils.translateColors( broadcast.replace("<TIME>", timeLine) ) );
                                            }
                                            else if (GameController.this.elapsedSeconds == GameController.this.getBorderTime( GameController.this.borderStage ) - 10 )
                                            {
                                                String timeLine = "10 " + UHC.messages.getString("messages.border.formats.seconds");
                                                String broadcast = UHC.messages.getString("messages.border.countdown").replace("<SIZE>", currentSize) + "";
                                                Bukkit.broadcastMessage( utils.translateColors( broadcast.replace("<TIME>", timeLine) ) );
                                            }
                                            else if (GameController.this.elapsedSeconds == GameController.this.getBorderTime( GameController.this.borderStage ) - 5 )
                                            {
                                                String timeLine = "5 " + UHC.messages.getString("messages.border.formats.seconds");
                                                String broadcast = UHC.messages.getString("messages.border.countdown").replace("<SIZE>", currentSize) + "";
                                                Bukkit.broadcastMessage( utils.translateColors( broadcast.replace("<TIME>", timeLine) ) );
                                            }
                                            else if (GameController.this.elapsedSeconds == GameController.this.getBorderTime( GameController.this.borderStage ) - 4 )
                                            {
                                                String timeLine = "4 " + UHC.messages.getString("messages.border.formats.seconds");
                                                String broadcast = UHC.messages.getString("messages.border.countdown").replace("<SIZE>", currentSize) + "";
                                                Bukkit.broadcastMessage( utils.translateColors( broadcast.replace("<TIME>", timeLine) ) );
                                            }
                                            else if (GameController.this.elapsedSeconds == GameController.this.getBorderTime( GameController.this.borderStage ) - 3 )
                                            {
                                                String timeLine = "3 " + UHC.messages.getString("messages.border.formats.seconds");
                                                String broadcast = UHC.messages.getString("messages.border.countdown").replace("<SIZE>", currentSize) + "";
                                                Bukkit.broadcastMessage( utils.translateColors( broadcast.replace("<TIME>", timeLine) ) );
                                                // At three seconds and again at one second, walls of
                                                // the coming size are built with a last argument of
                                                // 1, before the shrink itself builds them with 2.
                                                BorderBuilder.wallsOverTime(GameController.this.worldName, borderSizes.get(0), 1);
                                            }
                                            else if (GameController.this.elapsedSeconds == GameController.this.getBorderTime( GameController.this.borderStage ) - 2 )
                                            {
                                                String timeLine = "2 " + UHC.messages.getString("messages.border.formats.seconds");
                                                String broadcast = UHC.messages.getString("messages.border.countdown").replace("<SIZE>", currentSize) + "";
                                                Bukkit.broadcastMessage( utils.translateColors( broadcast.replace("<TIME>", timeLine) ) );
                                            }
                                            else if (GameController.this.elapsedSeconds == GameController.this.getBorderTime( GameController.this.borderStage ) - 1 )
                                            {
                                                String timeLine = "1 " + UHC.messages.getString("messages.border.formats.second");
                                                String broadcast = UHC.messages.getString("messages.border.countdown").replace("<SIZE>", currentSize) + "";
                                                Bukkit.broadcastMessage( utils.translateColors( broadcast.replace("<TIME>", timeLine) ) );
                                                BorderBuilder.wallsOverTime(GameController.this.worldName, borderSizes.get(0), 1);
                                            }
                                            else if (GameController.this.elapsedSeconds == GameController.this.getBorderTime( GameController.this.borderStage ) )
                                            {
                                                // borderStage rises before shrinkBorder, so later
                                                // warnings count toward the next stage's time.
                                                // currentSize was read before the head was removed,
                                                // so the message names the size just applied.
                                                GameController.this.borderStage += 1;
                                                shrinkBorder( borderSizes.get( 0 ) );
                                                String moveLine = UHC.messages.getString("messages.border.move").replace("<SIZE>", currentSize) + "";
                                                Bukkit.broadcastMessage( utils.translateColors( moveLine ) );
                                            }
                                        }
                                        // Incremented after every check, so the pass that runs N
                                        // seconds after the loop starts sees the value N.
                                        GameController.this.elapsedSeconds++;

                                        if( !GameState.isState( GameState.FINISH ) ) {
                                            GameController.this.checkWinCondition();
                                        }
                                    }
                                }.runTaskTimer(plugin, 0L, 20L);
                                return;
                            }
                            GameController.this.preGameCountdown--;

                            if( ( GameController.this.preGameCountdown == 30 ) || ( GameController.this.preGameCountdown == 20 ) || ( GameController.this.preGameCountdown == 15 ) || ( GameController.this.preGameCountdown == 10 ) )
                            {
                                Bukkit.broadcastMessage( utils.translateColors( UHC.messages.getString("messages.game.starting-game-count").replace("<COUNT>", GameController.this.preGameCountdown + "") ) );
                            }
                            if ((GameController.this.preGameCountdown <= 5) && (GameController.this.preGameCountdown >= 1)) {
                                Bukkit.broadcastMessage( utils.translateColors( UHC.messages.getString("messages.game.starting-game-count").replace("<COUNT>", GameController.this.preGameCountdown + "") ) );
                            }
                        }
                    }.runTaskTimer(plugin, 0L, 20L);
                }
            }
        }.runTaskTimer(plugin, 0L, 10L);
    }

    /**
     * Applies the next border size. It records the size as current, builds its walls, drops it
     * from borderSizes and pulls back every player in the world who stands beyond the new edge.
     * The caller passes borderSizes.get(0), so the remove below drops that same entry.
     */
    private void shrinkBorder( int newSize )
    {
        setStartBorderSize( newSize );
        BorderBuilder.wallsOverTime(worldName, newSize, 2);

        borderSizes.remove( borderSizes.get(0) );

        World w = Bukkit.getWorld(this.worldName);

        for (Player p : w.getPlayers()) {
            // A second (20 ticks) of damage immunity around the teleport.
            p.setNoDamageTicks(20);

            // Stage 1 runs before any teleport and stage 2 after it. A player waiting for revive
            // is therefore dismounted and loses their hologram before moving, and gets them back
            // at the new spot.
            handleTeamDeath( p, 1 );

            // Example with newSize 100: a player at x = 150 is moved to x = 98, at the highest
            // block Y there plus 0.5, while x = 99 stays put because 99 is not above 99. The four
            // checks run in turn on the current location, so a player outside on both x and z is
            // moved twice.
            if (p.getLocation().getBlockX() > newSize - 1) {
                p.teleport(new Location(w, newSize - 2, w.getHighestBlockYAt(newSize - 2, p.getLocation().getBlockZ()) + 0.5D, p.getLocation().getBlockZ()));
            }
            if (p.getLocation().getBlockZ() > newSize - 1) {
                p.teleport(new Location(w, p.getLocation().getBlockX(), w.getHighestBlockYAt(p.getLocation().getBlockX(), newSize - 2) + 0.5D, newSize - 2));
            }
            if (p.getLocation().getBlockX() < -newSize + 1) {
                p.teleport(new Location(w, -newSize + 2, w.getHighestBlockYAt(-newSize + 2, p.getLocation().getBlockZ()) + 0.5D, p.getLocation().getBlockZ()));
            }
            if (p.getLocation().getBlockZ() < -newSize + 1) {
                p.teleport(new Location(w, p.getLocation().getBlockX(), w.getHighestBlockYAt(p.getLocation().getBlockX(), -newSize + 2) + 0.5D, -newSize + 2));
            }
            // Fall distance is reset, and the two blocks directly above the player's feet block
            // are set to air so there is room to stand at the new spot.
            p.setFallDistance(0.0F);
            p.getLocation().add(0.0D, 1.0D, 0.0D).getBlock().setType(Material.AIR);
            p.getLocation().add(0.0D, 2.0D, 0.0D).getBlock().setType(Material.AIR);
            handleTeamDeath( p, 2 );
        }
    }

    /**
     * Broadcasts the starting count, then ticks once a second. With restartCount 10, players leave
     * about 8 seconds later, when the value is 2. They go to a fallback server when
     * config.bungee.enable is true and are kicked otherwise. The server shuts down about 10
     * seconds after the start.
     */
    public void startRestartCountdown()
    {
        Bukkit.broadcastMessage( utils.translateColors( UHC.messages.getString("messages.game.restarting-game-count").replace("<COUNT>", restartCountdown + "") ) );

        new BukkitRunnable()
        {
            public void run()
            {
                if (GameController.this.restartCountdown == 0)
                {
                    cancel();
                    Bukkit.shutdown();
                    return;
                }
                // A running MLG challenge stops this countdown and reloads the full count from
                // config. The MLG code calls this method again when the run ends, so players are
                // not moved off the server during the challenge.
                if (GameController.this.mlgRunning)
                {
                    cancel();
                    GameController.this.restartCountdown = plugin.getConfig().getInt("config.countdowns.restartCount");
                    return;
                }
                if (GameController.this.restartCountdown == 2) {
                    for (Player player : Bukkit.getOnlinePlayers()) {
                        if (UHC.getInstance().getConfig().getBoolean("config.bungee.enable"))
                        {
                            sendToBungee(player);
                        } else {
                            player.kickPlayer("");
                        }
                    }
                }
                GameController.this.restartCountdown--;
            }
        }.runTaskTimer(plugin, 0, 20);
    }

    /**
     * Clears a space above the highest block at 0,0 and lays ground below it. It then waits five
     * seconds and starts level 1. The current level is kept in the revive state's mlgLevel.
     */
    public void startMlgChallenge(Player player)
    {
        final ReviveState state = ReviveManager.getInstance().getState( player.getUniqueId() );

        // The spot is always the top block at 0,0 in the player's world, the same spot the levels
        // use.
        Location loc = new Location(player.getWorld(), 0.0D, player.getWorld().getHighestBlockYAt(0, 0), 0.0D);
        buildPlatform(loc, Integer.valueOf(10));
        Bukkit.broadcastMessage( MeetupUtils.getInstance().translateColors( UHC.messages.getString("messages.mlg.starting_mlg").replace("<PLAYER>", "" + player.getName() ) ) );
        // The countdown of 5 reaches zero on the sixth run, at tick 100, so level 1 starts about
        // five seconds after the announcement.
        new BukkitRunnable()
        {
            Integer countdown = Integer.valueOf(5);

            public void run()
            {
                if (this.countdown.intValue() != 0)
                {
                    this.countdown -= 1;
                    return;
                }
                cancel();
                // mlgLevel is set before the call, because runMlgChallenge and prepareMlgPlayer
                // read the level from the revive state.
                state.setMlgLevel(1);
                GameController.this.runMlgChallenge( player, state.getMlgLevel() );
            }
        }.runTaskTimer(plugin, 0, 20);
    }

    /**
     * Runs one level. prepareMlgPlayer drops the player from a height, and a once-a-second task
     * then waits about five seconds. A survivor moves on after 100 more ticks, up to level 3; a
     * death ends the run. Levels 1 and 2 pay the perLevel money and levels, and level 3 pays only
     * the perComplete values. The branches read mlgLevel from the revive state; currentLevel is
     * only used for the drop height.
     */
    public void runMlgChallenge(final Player player, final Integer currentLevel) {
        final ReviveState state = ReviveManager.getInstance().getState( player.getUniqueId() );

        final Location loc = new Location(player.getWorld(), 0.0D, player.getWorld().getHighestBlockYAt(0, 0), 0.0D);

        prepareMlgPlayer(player, currentLevel);
        new BukkitRunnable()
        {
            Integer countdown = Integer.valueOf(5);

            public void run()
            {
                // Death is checked before the countdown, so a death on the last second still fails
                // the level. The reported level is mlgLevel - 1, the last one completed.
                if (GameController.this.getDeadPlayers().contains( player ))
                {
                    cancel();
                    clearWater(loc, Integer.valueOf(10));
                    GameController.this.mlgRunning = false;
                    for( String line : UHC.messages.getStringList("messages.mlg.dead_mlg") )
                    {
                        line = line.replace( "<MLG_LEVEL>", ( state.getMlgLevel() - 1 ) + "" ).replace( "<PLAYER>", player.getName() + "" );
                        Bukkit.broadcastMessage( MeetupUtils.getInstance().translateColors( line ) );
                    }
                    startRestartCountdown();
                    return;
                }
                // The countdown of 5 reaches zero on the sixth run, so the player has about five
                // seconds from the drop to land and survive.
                if (this.countdown.intValue() == 0)
                {
                    cancel();
                    // Each next level is scheduled 100 ticks later and sets mlgLevel before
                    // calling this method again. A level value other than 1, 2 or 3 stops the task
                    // with no message.
                    if (state.getMlgLevel().intValue() == 1)
                    {
                        for( String line : UHC.messages.getStringList("messages.mlg.level_complete") )
                        {
                            line = line.replace( "<MLG_LEVEL>", state.getMlgLevel() + "" ).replace( "<PLAYER>", player.getName() + "" );
                            Bukkit.broadcastMessage( MeetupUtils.getInstance().translateColors( line ) );
                        }
                        if( UHC.economyEnabled ) {
                            UHC.getInstance().deposit( player, UHC.getInstance().getConfig().getInt("economy.values.MLG.perLevel") );
                        }
                        if( UHC.getInstance().getConfig().getBoolean("levels.enable") )  { ExperienceManager.getInstance().addExp( player, UHC.getInstance().getConfig().getInt("levels.values.MLG.perLevel") ); }
                        new BukkitRunnable()
                        {
                            public void run()
                            {
                                state.setMlgLevel(2);
                                GameController.this.runMlgChallenge(player, state.getMlgLevel());
                            }
                        }.runTaskLater(UHC.getInstance(), 100L);
                        return;
                    }
                    if (state.getMlgLevel().intValue() == 2)
                    {
                        for( String line : UHC.messages.getStringList("messages.mlg.level_complete") )
                        {
                            line = line.replace( "<MLG_LEVEL>", state.getMlgLevel() + "" ).replace( "<PLAYER>", player.getName() + "" );
                            Bukkit.broadcastMessage( MeetupUtils.getInstance().translateColors( line ) );
                        }
                        if( UHC.economyEnabled ) {
                            UHC.getInstance().deposit( player, UHC.getInstance().getConfig().getInt("economy.values.MLG.perLevel") );
                        }
                        if( UHC.getInstance().getConfig().getBoolean("levels.enable") )  { ExperienceManager.getInstance().addExp( player, UHC.getInstance().getConfig().getInt("levels.values.MLG.perLevel") ); }
                        new BukkitRunnable()
                        {
                            public void run()
                            {
                                state.setMlgLevel(3);
                                GameController.this.runMlgChallenge(player, state.getMlgLevel());
                            }
                        }.runTaskLater(UHC.getInstance(), 100L);
                        return;
                    }
                    if (state.getMlgLevel() == 3)
                    {
                        for( String line : UHC.messages.getStringList("messages.mlg.finish_mlg") )
                        {
                            line = line.replace( "<MLG_LEVEL>", state.getMlgLevel() + "" ).replace( "<PLAYER>", player.getName() + "" );
                            Bukkit.broadcastMessage( MeetupUtils.getInstance().translateColors( line ) );
                        }
                        if( UHC.economyEnabled ) {
                            UHC.getInstance().deposit( player, UHC.getInstance().getConfig().getInt("economy.values.MLG.perComplete") );
                        }
                        if( UHC.getInstance().getConfig().getBoolean("levels.enable") )  { ExperienceManager.getInstance().addExp( player, UHC.getInstance().getConfig().getInt("levels.values.MLG.perComplete") ); }
                        // One second after the finish message the run ends: mlgRunning is cleared,
                        // water near 0,0 is removed and the restart countdown starts again.
                        new BukkitRunnable()
                        {
                            public void run()
                            {
                                GameController.this.mlgRunning = false;
                                clearWater(loc, Integer.valueOf(10));
                                startRestartCountdown();
                            }
                        }.runTaskLater(UHC.getInstance(), 20L);
                    }
                } else {
                    this.countdown -= 1;
                }
            }
        }.runTaskTimer(UHC.getInstance(), 0L, 20L);
    }

    /**
     * Resets health, food and inventory, gives water buckets and announces the level from the
     * revive state. It then clears leftover water and teleports the player above the top block at
     * 0,0. The height is 40 blocks for level 3, 25 for level 2 and 15 for level 1 or any other
     * value.
     */
    public void prepareMlgPlayer(Player player, Integer currentLevel) {
        final ReviveState state = ReviveManager.getInstance().getState( player.getUniqueId() );

        Location loc = new Location(player.getWorld(), 0.0D, player.getWorld().getHighestBlockYAt(0, 0), 0.0D);
        Integer locX = 0;
        Integer locY = Integer.valueOf(player.getWorld().getHighestBlockYAt(0, 0));
        Integer locZ = 0;

        player.setHealth( 20.0D );
        player.setFoodLevel( 20 );
        player.getInventory().clear();
        player.getInventory().setArmorContents( null );

        // Water buckets do not stack, so this gives nine separate buckets; in the just-cleared
        // inventory they fill the nine hotbar slots.
        for (int i = 0; i < 9; i++) {
            player.getInventory().addItem( new ItemStack(Material.WATER_BUCKET, 1) );
        }
        for( String line : UHC.messages.getStringList("messages.mlg.start_mlg_level") )
        {
            line = line.replace( "<MLG_LEVEL>", state.getMlgLevel() + "" ).replace( "<PLAYER>", player.getName() + "" );
            Bukkit.broadcastMessage( MeetupUtils.getInstance().translateColors( line ) );
        }
        clearWater( loc, Integer.valueOf(10) );
        Integer addHeight = 15;
        if (currentLevel.intValue() == 2) {
            addHeight = Integer.valueOf( 25 );
        } else if( currentLevel.intValue() == 3) {
            addHeight = Integer.valueOf( 40 );
        }
        player.teleport( new Location(player.getWorld(), locX.intValue(), locY.intValue() + addHeight, locZ.intValue() ) );
        MeetupUtils.getInstance().playSoundAt( player.getLocation(), Sound.ENDERMAN_TELEPORT, Float.valueOf(5.0F), Float.valueOf(1.0F) );
    }

    /**
     * The platform is always centred on 0,0 at the top block there; only the world of
     * location is used. It clears radius blocks upward from that height to air and fills
     * the radius layers below with grass, radius blocks each way horizontally.
     */
    public void buildPlatform(Location location, Integer radius)
    {
        int locX = 0;
        int locY = location.getWorld().getHighestBlockYAt(0, 0);
        int locZ = 0;
        // With radius 10 and the top block at Y 64, the air box has corners at ±10 in x and z and
        // at Y 74 and 64. The grass box below has corners at Y 63 and 54.
        Location corner1 = new Location(location.getWorld(), locX + radius, locY + radius, locZ + radius);
        Location corner2 = new Location(location.getWorld(), locX - radius, locY, locZ - radius);
        for (Block block : new BlockRegion(corner1, corner2)) {
            block.setType(Material.AIR);
        }
        corner1 = new Location(location.getWorld(), locX + radius, locY - 1, locZ + radius);
        corner2 = new Location(location.getWorld(), locX - radius, locY - radius, locZ - radius);
        for (Block block : new BlockRegion(corner1, corner2)) {
            block.setType(Material.GRASS);
        }
    }

    /**
     * Removes only water and stationary water within 3 blocks above or below the top block at 0,0,
     * and radius blocks each way horizontally. Other blocks are left alone.
     */
    public void clearWater(Location location, Integer radius)
    {
        int locX = 0;
        int locY = location.getWorld().getHighestBlockYAt(0, 0);
        int locZ = 0;
        // With radius 10 the box reaches from −10 to 10 in x and z, and from 3 below to 3 above
        // the top block at 0,0.
        Location corner1 = new Location(location.getWorld(), locX + radius, locY + 3, locZ + radius);
        Location corner2 = new Location(location.getWorld(), locX - radius, locY - 3, locZ - radius);
        for (Block block : new BlockRegion(corner1, corner2)) {
            if( ( block.getType() == Material.WATER ) || ( block.getType() == Material.STATIONARY_WATER ) ) {
                block.setType(Material.AIR);
            }
        }
    }

    /**
     * Skips null and air stacks, and drops anything else at loc with the world's natural scatter.
     */
    public void dropItem(Location loc, ItemStack item)
    {
        if( ( item == null ) || ( item.getType() == Material.AIR) ) {
            return;
        }
        loc.getWorld().dropItemNaturally(loc, item);
    }

    /**
     * In team mode the team name is put in front of the given prefix: prefix "&7" with team
     * "&cRed" gives "&cRed &7". The result is colour-translated and passed to NametagEdit. In team
     * mode the player must have a team, since the team returned by getTeamOf is used without a
     * check.
     */
    public void setTeamPrefix(Player player, String prefix)
    {
        if (GameModes.isMode(GameModes.TEAM)) {
            prefix = TeamManager.getInstance().getTeamOf( player ).getTeamName() + " " + prefix;
        }
        NametagEdit.getApi().setPrefix( player, MeetupUtils.getInstance().translateColors( prefix ) );
    }

    /**
     * True when location is in a box around the player's block, 3 blocks each way in x and z and 2
     * in y. For a player at 10, 64, 10 the corners are 13, 66, 13 and 7, 62, 7.
     */
    public boolean isInArea(Player player, Location location)
    {
        Location playerLoc = player.getLocation();

        int x = playerLoc.getBlockX();
        int y = playerLoc.getBlockY();
        int z = playerLoc.getBlockZ();

        Location loc1 = new Location(playerLoc.getWorld(), x + 3, y + 2, z + 3);
        Location loc2 = new Location(playerLoc.getWorld(), x - 3, y - 2, z - 3);

        if (new BlockRegion(loc1, loc2).contains(location) == true) {
            return true;
        }
        return false;
    }

    // Stage 1 runs before a border teleport, stage 2 after it
    public void handleTeamDeath(Player p, Integer stage) {
        // Players whose revive state is marked active or dead are left alone; only the remaining
        // players are handled at either stage.
        ReviveState state = ReviveManager.getInstance().getState( p.getUniqueId() );

        if( ( state.getActive().booleanValue() ) | ( state.getDead().booleanValue() ) ) {
            return;
        }

        // Stage 1 removes the hologram and dismounts the player, so the teleport that follows
        // moves only the player.
        if( stage == 1 ) {
            removeHologram( p );
            UHC.getInstance().nmsHandler.unmount( p );
        }
        if (stage == 2)
        {
            state.setReviverName( null );

            // The death location moves to where the player now stands. The new hologram and any
            // later makeSpectator, which teleports to this spot, both use it.
            state.setDeathLocation( p.getLocation() );
            // With instant-dead-if-out-of-border-when-move set, 999 damage kills the player.
            // Otherwise the player is remounted on a creeper and given a new hologram at the new
            // spot.
            if( UHC.getInstance().getConfig().getBoolean("config.scenarios.config.team-revive.instant-dead-if-out-of-border-when-move") ) {
                p.damage( 999.0D );
            } else
            {
                UHC.getInstance().nmsHandler.mountCreeper( p );
                UHC.getInstance().getSettings().createHologram( p, state, p.getLocation() );
            }
        }
    }

    /**
     * p is the revived player and player is the reviver. p's revives count rises, its stored
     * inventory and armour are restored and its hologram is removed. The reviver gets 16
     * experience bottles and 10 levels.
     */
    public void revivePlayer(Player p, Player player)
    {
        ReviveState state = ReviveManager.getInstance().getState( p.getUniqueId() );
        ReviveState playerState = ReviveManager.getInstance().getState( player.getUniqueId() );

        state.setRevives(state.getRevives() + 1);
        state.setActive( true );
        state.setReviverName( null );
        UHC.getInstance().getSettings().removeHologram( p );
        UHC.getInstance().nmsHandler.unmount( p );
        // The saved contents and armour come from the revive state, so they must have been stored
        // there when the player went down.
        p.getInventory().setContents( state.getInventoryContents() );
        p.getInventory().setArmorContents( state.getArmorContents() );
        MeetupUtils.getInstance().playSoundFor( p, Sound.ORB_PICKUP, Float.valueOf( 10.0F ), 1.0F );
        MeetupUtils.getInstance().playSoundFor( player, Sound.ORB_PICKUP, Float.valueOf( 10.0F ), 1.0F );

        player.getInventory().addItem(new ItemStack[] { new ItemStack( Material.EXP_BOTTLE, 16 ) });
        player.setLevel(player.getLevel() + 10);

        String message = UHC.messages.getString("messages.broadcastMessages.playerHasBeenRevive");
        // Both players must be on a team, because the team returned by getTeamOf is used without a
        // check.
        String playerTeam = colorize(TeamManager.getInstance().getTeamOf( p ).getTeamName());
        String playerKills = state.getGameKills() + "";

        String reviverName = player.getName();
        String reviverTeam = colorize(TeamManager.getInstance().getTeamOf( player ).getTeamName());
        String reviverKills = playerState.getGameKills() + "";

        // Each placeholder is replaced everywhere it occurs in the configured message, and the
        // result is colour-translated once before broadcast.
        message = message.replaceAll("<PLAYER>", p.getName())
                .replaceAll("<PLAYER_KILLS>", playerKills)
                .replaceAll("<PLAYER_TEAM>", playerTeam)
                .replaceAll("<REVIVER>", reviverName)
                .replaceAll("<REVIVER_KILLS>", reviverKills)
                .replaceAll("<REVIVER_TEAM>", reviverTeam);

        Bukkit.broadcastMessage(colorize(message));
    }

    /**
     * Uses the reviving format when a reviver name is set and the press-shift format otherwise. It
     * fills <TIMER> with the revive seconds to at most one decimal place and returns the
     * colour-translated text, which createHologram and updateHologram put in place of
     * <REVIVE_FORMATS>.
     */
    public String getHologramText(OfflinePlayer p, ReviveState state)
    {
        String text = "";
        if( state.getReviverName() != null )
        {
            text = UHC.getInstance().getConfig().getString("config.scenarios.config.team-revive.hologramDisplay.formats.reviving");
        } else {
            text = UHC.getInstance().getConfig().getString("config.scenarios.config.team-revive.hologramDisplay.formats.pressShift");
        }
        text = text.replace("<TIMER>", new DecimalFormat("#.#").format(state.getReviveSeconds()) );

        return MeetupUtils.getInstance().translateColors( text );
    }

    /**
     * UHC.hologramsEnabled is refreshed here from whether HolographicDisplays is enabled, and
     * updateHologram and removeHologram read it. Holograms are made only on v1_8_R3.
     */
    public void createHologram(OfflinePlayer p, ReviveState state, Location loc)
    {
        UHC.hologramsEnabled = Bukkit.getPluginManager().isPluginEnabled("HolographicDisplays");
        if( ( ServerVersion.isVersion( ServerVersion.v1_8_R3 ) ) && (UHC.hologramsEnabled ) )
        {
            String title = UHC.getInstance().getConfig().getString("config.scenarios.config.team-revive.hologramDisplay.lines.title");
            String line1 = UHC.getInstance().getConfig().getString("config.scenarios.config.team-revive.hologramDisplay.lines.line1");
            String line2 = UHC.getInstance().getConfig().getString("config.scenarios.config.team-revive.hologramDisplay.lines.line2");
            String line3 = UHC.getInstance().getConfig().getString("config.scenarios.config.team-revive.hologramDisplay.lines.line3");

            Map<Integer, TextLine> holoLines = new HashMap();
            // Location.add changes the passed Location itself, so after this call the caller's
            // location object is 3.7 blocks higher.
            Hologram hologram = HologramsAPI.createHologram(UHC.getInstance(), loc.add(0.0D, 3.7D, 0.0D));

            // A configured line that contains the text null anywhere is skipped, and so is its key
            // in holoLines. updateHologram makes the same test, so both agree on which keys exist.
            // Keys stay 0 for the title and 1 to 3 for the lines, even when an earlier one is
            // skipped.
            if(!title.contains("null"))
            {
                // Colours are translated before the placeholders are filled, so only the values
                // brought in already translated keep working codes: the team name, which is
                // translated here, and getHologramText's output. <TEAM_PLAYER> is empty when the
                // player has no team, and <TIMER> is the dead seconds to one decimal place.
                TextLine holoLine = hologram.appendTextLine( MeetupUtils.getInstance().translateColors( title ).replace( "<PLAYER>", p.getName() ).replace( "<TEAM_PLAYER>", ( TeamManager.getInstance().getTeamOf( p ) != null ? MeetupUtils.getInstance().translateColors( TeamManager.getInstance().getTeamOf( p ).getTeamName() ) + "" : "" )).replace( "<REVIVE_FORMATS>", getHologramText(p, state) + "").replace( "<TIMER>", new DecimalFormat("#.#").format(state.getDeadSeconds()) + "") );
                holoLines.put(Integer.valueOf(0), holoLine);
            }
            if(!line1.contains("null"))
            {
                TextLine holoLine = hologram.appendTextLine( MeetupUtils.getInstance().translateColors( line1 ).replace( "<PLAYER>", p.getName() ).replace( "<TEAM_PLAYER>", ( TeamManager.getInstance().getTeamOf( p ) != null ? MeetupUtils.getInstance().translateColors( TeamManager.getInstance().getTeamOf( p ).getTeamName() ) + "" : "" )).replace( "<REVIVE_FORMATS>", getHologramText(p, state) + "").replace( "<TIMER>", new DecimalFormat("#.#").format(state.getDeadSeconds()) + "") );
                holoLines.put(Integer.valueOf(1), holoLine);
            }
            if(!line2.contains("null"))
            {
                TextLine holoLine = hologram.appendTextLine( MeetupUtils.getInstance().translateColors( line2 ).replace( "<PLAYER>", p.getName() ).replace( "<TEAM_PLAYER>", ( TeamManager.getInstance().getTeamOf( p ) != null ? MeetupUtils.getInstance().translateColors( TeamManager.getInstance().getTeamOf( p ).getTeamName() ) + "" : "" )).replace( "<REVIVE_FORMATS>", getHologramText(p, state) + "").replace( "<TIMER>", new DecimalFormat("#.#").format(state.getDeadSeconds()) + "") );
                holoLines.put(Integer.valueOf(2), holoLine);
            }
            if(!line3.contains("null"))
            {
                TextLine holoLine = hologram.appendTextLine( MeetupUtils.getInstance().translateColors( line3 ).replace( "<PLAYER>", p.getName() ).replace( "<TEAM_PLAYER>", ( TeamManager.getInstance().getTeamOf( p ) != null ? MeetupUtils.getInstance().translateColors( TeamManager.getInstance().getTeamOf( p ).getTeamName() ) + "" : "" )).replace( "<REVIVE_FORMATS>", getHologramText(p, state) + "").replace( "<TIMER>", new DecimalFormat("#.#").format(state.getDeadSeconds()) + "") );
                holoLines.put(Integer.valueOf(3), holoLine);
            }
            // Stored under the player's name, which is the key updateHologram and removeHologram
            // use to find it again.
            HologramRegistry.getInstance().register( p.getName(), hologram, holoLines );
        }
    }

    /**
     * Rewrites each registered line in place with a fresh timer and revive format. It does nothing
     * when holograms are off, the server version is not v1_8_R3, or no hologram is stored under
     * the player's name.
     */
    public void updateHologram(OfflinePlayer p)
    {
        ReviveState state = ReviveManager.getInstance().getState( p.getUniqueId() );

        if( ( ServerVersion.isVersion( ServerVersion.v1_8_R3 ) ) && ( UHC.hologramsEnabled ) )
        {
            Hologram holo = HologramRegistry.getInstance().getHologram( p.getName() );
            if( holo == null ) {
                return;
            }
            String title = UHC.getInstance().getConfig().getString("config.scenarios.config.team-revive.hologramDisplay.lines.title");
            String line1 = UHC.getInstance().getConfig().getString("config.scenarios.config.team-revive.hologramDisplay.lines.line1");
            String line2 = UHC.getInstance().getConfig().getString("config.scenarios.config.team-revive.hologramDisplay.lines.line2");
            String line3 = UHC.getInstance().getConfig().getString("config.scenarios.config.team-revive.hologramDisplay.lines.line3");

            if(!title.contains("null"))
            {
                // The keys 0 to 3 must match the ones createHologram stored, since getLine looks
                // lines up by these same numbers.
                HologramRegistry.getInstance().getLine(holo, Integer.valueOf(0)).setText( MeetupUtils.getInstance().translateColors(title).replace("<PLAYER>", p.getName()).replace("<TEAM_PLAYER>", (TeamManager.getInstance().getTeamOf(p) != null ? new StringBuilder().append( MeetupUtils.getInstance().translateColors( TeamManager.getInstance().getTeamOf(p).getTeamName() ) ).toString() : "")).replace("<REVIVE_FORMATS>", new StringBuilder().append(getHologramText(p, state)).toString()).replace("<TIMER>", new StringBuilder().append(new DecimalFormat("#.#").format(state.getDeadSeconds())).toString()) );
            }

            if(!line1.contains("null"))
            {
                HologramRegistry.getInstance().getLine(holo, Integer.valueOf(1)).setText( MeetupUtils.getInstance().translateColors(line1).replace("<PLAYER>", p.getName()).replace("<TEAM_PLAYER>", (TeamManager.getInstance().getTeamOf(p) != null ? new StringBuilder().append( MeetupUtils.getInstance().translateColors( TeamManager.getInstance().getTeamOf(p).getTeamName() ) ).toString() : "")).replace("<REVIVE_FORMATS>", new StringBuilder().append(getHologramText(p, state)).toString()).replace("<TIMER>", new StringBuilder().append(new DecimalFormat("#.#").format(state.getDeadSeconds())).toString()) );
            }

            if(!line2.contains("null"))
            {
                HologramRegistry.getInstance().getLine(holo, Integer.valueOf(2)).setText( MeetupUtils.getInstance().translateColors(line2).replace("<PLAYER>", p.getName()).replace("<TEAM_PLAYER>", (TeamManager.getInstance().getTeamOf(p) != null ? new StringBuilder().append( MeetupUtils.getInstance().translateColors( TeamManager.getInstance().getTeamOf(p).getTeamName() ) ).toString() : "")).replace("<REVIVE_FORMATS>", new StringBuilder().append(getHologramText(p, state)).toString()).replace("<TIMER>", new StringBuilder().append(new DecimalFormat("#.#").format(state.getDeadSeconds())).toString()) );
            }

            if(!line3.contains("null"))
            {
                HologramRegistry.getInstance().getLine(holo, Integer.valueOf(3)).setText( MeetupUtils.getInstance().translateColors(line3).replace("<PLAYER>", p.getName()).replace("<TEAM_PLAYER>", (TeamManager.getInstance().getTeamOf(p) != null ? new StringBuilder().append( MeetupUtils.getInstance().translateColors( TeamManager.getInstance().getTeamOf(p).getTeamName() ) ).toString() : "")).replace("<REVIVE_FORMATS>", new StringBuilder().append(getHologramText(p, state)).toString()).replace("<TIMER>", new StringBuilder().append(new DecimalFormat("#.#").format(state.getDeadSeconds())).toString()) );
            }
        }
    }

    /**
     * Expects a hologram stored under the player's name whenever holograms are enabled on v1_8_R3,
     * because the lookup result is used directly.
     */
    public void removeHologram(OfflinePlayer p)
    {
        if( ( ServerVersion.isVersion( ServerVersion.v1_8_R3 ) ) && ( UHC.hologramsEnabled ) )
        {
            HologramRegistry.getInstance().getHologram( p.getName() ).delete();
        }
    }

    public UHC getPlugin()
    {
        return plugin;
    }

    /**
     * In this class only the solo branch of checkWinCondition sets the winner's name and kills.
     */
    public String getWinnerName() {
        return winnerName;
    }

    public void setWinnerName(String winnerName) {
        this.winnerName = winnerName;
    }

    public String getWinnerKills() {
        return winnerKills;
    }

    public void setWinnerKills(String winnerKills) {
        this.winnerKills = winnerKills;
    }

}
