// Stand-in for CraftBukkit (written for this project's console server, not the real one).
package org.bukkit.craftbukkit;

import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import com.gmail.filoghost.holographicdisplays.api.HologramsAPI;
import com.nametagedit.plugin.NametagEdit;

import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.craftbukkit.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.scoreboard.CraftScoreboardManager;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.SimpleServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.StandardMessenger;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The console server. Main makes the subclass of the running version (its package names the
 * version, as on a real server). Time moves only through tick() (20 ticks a second).
 */
public class CraftServer implements Server {
    /** The three outside plug-ins the stand-in brings, each can be left out at start. */
    public static final List<String> OUTSIDE_PLUGINS = Arrays.asList("HolographicDisplays", "Vault", "NametagEdit");

    private static CraftServer instance;

    private final File root;
    private final String versionTag;
    private final Set<String> leftOut;
    private final PrintStream out;
    private final SimplePluginManager pluginManager;
    private final CraftScheduler scheduler;
    private final SimpleServicesManager servicesManager = new SimpleServicesManager();
    private final StandardMessenger messenger = new StandardMessenger();
    private final CraftConsoleCommandSender console;
    private final Logger logger;
    private final List<CraftPlayer> players = new ArrayList<CraftPlayer>();
    private final Map<UUID, CraftPlayer> knownPlayers = new LinkedHashMap<UUID, CraftPlayer>();
    private final Map<String, CraftWorld> worlds = new LinkedHashMap<String, CraftWorld>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
    private boolean running;
    private boolean stopRequested;

    public CraftServer(File root, String version, Set<String> leftOut) {
        this(root, version, leftOut, System.out);
    }

    public CraftServer(File root, String version, Set<String> leftOut, PrintStream out) {
        this.root = root;
        this.versionTag = version;
        this.leftOut = new HashSet<String>();
        if (leftOut != null) {
            for (String name : leftOut) {
                this.leftOut.add(name.toLowerCase());
            }
        }
        this.out = out;
        this.pluginManager = new SimplePluginManager(this);
        this.scheduler = new CraftScheduler(this);
        this.console = new CraftConsoleCommandSender(this);
        this.logger = new Logger("Minecraft", null) {
        };
        this.logger.setUseParentHandlers(false);
        this.logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                console.sendMessage(new SimpleFormatter().formatMessage(record));
                if (record.getThrown() != null) {
                    report("a logged message", record.getThrown());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /** The running server (the last one started). */
    public static CraftServer get() {
        return instance;
    }

    // ---- the stand-in's own members (Main, tests, the world/player engine) ----

    /** Starts: the default world, the outside plug-ins, the jars of plugins/, then "[server] Done". */
    public void start() {
        instance = this;
        Bukkit.setServer(this);
        HologramsAPI.reset();
        MemoryEconomy.reset();
        NametagEdit.reset();
        running = true;
        log("[server] Starting the stand-in server, version " + versionTag);
        createWorld(new WorldCreator("world"));
        File pluginsFolder = new File(root, "plugins");
        pluginsFolder.mkdirs();
        for (String name : OUTSIDE_PLUGINS) {
            if (leftOut.contains(name.toLowerCase())) {
                continue;
            }
            OutsidePlugin plugin = new OutsidePlugin();
            plugin.init(this, new PluginDescriptionFile(name, "1.0", OutsidePlugin.class.getName()), new File(pluginsFolder, name), null, null);
            pluginManager.addPlugin(plugin);
        }
        pluginManager.loadPlugins(pluginsFolder);
        for (Plugin plugin : pluginManager.getPlugins()) {
            pluginManager.enablePlugin(plugin);
        }
        log("[server] Done");
        if (stopRequested) {
            stop();
        }
    }

    /** Stops: every plug-in is disabled (onDisable), tasks are dropped. */
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        stopRequested = true;
        log("[server] Stopping");
        pluginManager.disablePlugins();
        scheduler.cancelAllTasks();
        pluginManager.clearPlugins();
        log("[server] Stopped");
    }

    public boolean isRunning() {
        return running;
    }

    /** One console line (echoed as "> LINE"); returns false once the server has stopped. */
    public boolean execute(String line) {
        String trimmed = line.trim();
        if (trimmed.length() == 0 || trimmed.startsWith("#")) {
            return running;
        }
        log("> " + trimmed);
        if (!running) {
            log("[server] not running");
            return false;
        }
        String[] words = trimmed.split("\\s+");
        try {
            if (words[0].equals("wait")) {
                long ticks = Math.round(Double.parseDouble(words[1]) * 20);
                for (long i = 0; i < ticks && !stopRequested; i++) {
                    tick();
                }
            } else if (words[0].equals("stop")) {
                stop();
            } else if (words[0].equals("ping")) {
                ping();
            } else if (words[0].equals("holograms")) {
                String text = HologramsAPI.describe();
                log(text.length() == 0 ? "[holograms] none" : text);
            } else if (trimmed.startsWith("/")) {
                dispatchCommand(console, trimmed.substring(1));
            } else if (!ConsoleActions.handle(this, words)) {
                log("[server] unknown line");
            }
        } catch (Throwable ex) {
            report("line '" + trimmed + "'", ex);
        }
        if (stopRequested && running) {
            stop();
        }
        return running;
    }

    /** One tick: the scheduler's due tasks, then every world, then every player. */
    public void tick() {
        scheduler.heartbeat();
        for (CraftWorld world : new ArrayList<CraftWorld>(worlds.values())) {
            try {
                world.tick();
            } catch (Throwable ex) {
                report("ticking world " + world.getName(), ex);
            }
        }
        for (CraftPlayer player : new ArrayList<CraftPlayer>(players)) {
            try {
                player.tick();
            } catch (Throwable ex) {
                report("ticking player " + player.getName(), ex);
            }
        }
    }

    /** The server-list ping: fires ServerListPingEvent and prints "[ping] MOTD (online/max)". */
    public void ping() {
        ServerListPingEvent event = callEvent(new ServerListPingEvent(InetAddress.getLoopbackAddress(), getMotd(), players.size(), getMaxPlayers()));
        log("[ping] " + event.getMotd() + " (" + event.getNumPlayers() + "/" + event.getMaxPlayers() + ")");
    }

    public String getVersionTag() {
        return versionTag;
    }

    public File getRoot() {
        return root;
    }

    /** Prints a line (colour codes removed) to the server's output. */
    public void log(String text) {
        out.println(ChatColor.stripColor(text));
        out.flush();
    }

    /** An error the server survives: "[server] error in WHAT: ..." and the first lines of the trace. */
    public void report(String what, Throwable ex) {
        log("[server] error in " + what + ": " + ex);
        printFrames(ex, 8);
        Throwable cause = ex.getCause();
        for (int depth = 0; cause != null && depth < 3; depth++, cause = cause.getCause()) {
            log("[server]   caused by: " + cause);
            printFrames(cause, 5);
        }
    }

    private void printFrames(Throwable ex, int count) {
        StackTraceElement[] trace = ex.getStackTrace();
        for (int i = 0; i < trace.length && i < count; i++) {
            log("[server]     at " + trace[i]);
        }
    }

    public <T extends Event> T callEvent(T event) {
        pluginManager.callEvent(event);
        return event;
    }

    /** Live list of online players, in join order. */
    public Collection<CraftPlayer> players() {
        return players;
    }

    public void addPlayer(CraftPlayer player) {
        players.add(player);
        knownPlayers.put(player.getUniqueId(), player);
    }

    public void removePlayer(CraftPlayer player) {
        players.remove(player);
    }

    /** Loaded worlds by lower-case name. */
    public Map<String, CraftWorld> worlds() {
        return worlds;
    }

    public long getCurrentTick() {
        return scheduler.getCurrentTick();
    }

    /** Makes the commands of a plug-in's plugin.yml (name, aliases, usage, permission). */
    public void registerCommands(Plugin plugin) {
        for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
            String name = entry.getKey().toLowerCase();
            Map<String, Object> values = entry.getValue();
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            List<String> aliases = new ArrayList<String>();
            Object alias = values.get("aliases");
            if (alias instanceof List) {
                for (Object one : (List<?>) alias) {
                    aliases.add(String.valueOf(one).toLowerCase());
                }
            } else if (alias != null) {
                aliases.add(alias.toString().toLowerCase());
            }
            command.setAliases(aliases);
            if (values.get("description") != null) {
                command.setDescription(values.get("description").toString());
            }
            if (values.get("usage") != null) {
                command.setUsage(values.get("usage").toString());
            }
            if (values.get("permission") != null) {
                command.setPermission(values.get("permission").toString());
            }
            if (values.get("permission-message") != null) {
                command.setPermissionMessage(values.get("permission-message").toString());
            }
            commands.put(plugin.getName().toLowerCase() + ":" + name, command);
            if (!commands.containsKey(name)) {
                commands.put(name, command);
            }
            for (String one : aliases) {
                if (!commands.containsKey(one)) {
                    commands.put(one, command);
                }
            }
        }
    }

    // ---- org.bukkit.Server ----

    public String getName() {
        return "CraftBukkit";
    }

    /**
     * Returns a fixed text for each version tag, while real CraftBukkit puts the build version of
     * the running jar before the "(MC: ...)" part.
     */
    public String getVersion() {
        if (versionTag.equals("v1_7_R4")) {
            return "git-Spigot-stand-in (MC: 1.7.10)";
        }
        if (versionTag.equals("v1_8_R3")) {
            return "git-Spigot-stand-in (MC: 1.8.8)";
        }
        return "git-Spigot-stand-in (MC: " + versionTag + ")";
    }

    public String getBukkitVersion() {
        return versionTag.equals("v1_7_R4") ? "1.7.10-R0.1-SNAPSHOT" : "1.8.8-R0.1-SNAPSHOT";
    }

    public Player[] getOnlinePlayers() {
        return players.toArray(new Player[0]);
    }

    /**
     * Always 20 in this stub, while a real server returns the max-players value from its settings.
     */
    public int getMaxPlayers() {
        return 20;
    }

    /**
     * A fixed text, while a real server returns the motd set in its server.properties.
     */
    public String getMotd() {
        return "A Minecraft Server";
    }

    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) {
            return found;
        }
        String lower = name.toLowerCase();
        int delta = Integer.MAX_VALUE;
        for (CraftPlayer player : players) {
            if (player.getName().toLowerCase().startsWith(lower)) {
                int curDelta = player.getName().length() - lower.length();
                if (curDelta < delta) {
                    found = player;
                    delta = curDelta;
                }
            }
        }
        return found;
    }

    public Player getPlayerExact(String name) {
        for (CraftPlayer player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public Player getPlayer(UUID id) {
        for (CraftPlayer player : players) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return null;
    }

    /** An online or earlier seen player (the stand-in keeps no user cache beyond that). */
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return knownPlayers.get(id);
    }

    /**
     * Gives null for a name not seen since start, unlike CraftBukkit, which returns an offline
     * player for any name.
     */
    public OfflinePlayer getOfflinePlayer(String name) {
        for (CraftPlayer player : knownPlayers.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /**
     * Every online player gets the message with no permission check, unlike CraftBukkit, which
     * sends it only to holders of bukkit.broadcast.user.
     */
    public int broadcastMessage(String message) {
        int count = 0;
        for (CraftPlayer player : new ArrayList<CraftPlayer>(players)) {
            player.sendMessage(message);
            count++;
        }
        for (String line : String.valueOf(message).split("\n", -1)) {
            log("[broadcast] " + line);
        }
        return count;
    }

    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    public CraftScheduler getScheduler() {
        return scheduler;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public List<World> getWorlds() {
        return new ArrayList<World>(worlds.values());
    }

    /**
     * Fires no WorldInitEvent or WorldLoadEvent, unlike CraftBukkit, which fires both when it
     * makes a world.
     */
    public World createWorld(WorldCreator creator) {
        World existing = getWorld(creator.name());
        if (existing != null) {
            return existing;
        }
        CraftWorld world = CraftWorld.create(creator);
        worlds.put(creator.name().toLowerCase(), world);
        return world;
    }

    public boolean unloadWorld(String name, boolean save) {
        return unloadWorld(getWorld(name), save);
    }

    /** Refused for the default world and for a world with players in it, as on a real server. */
    public boolean unloadWorld(World world, boolean save) {
        if (world == null || worlds.isEmpty() || worlds.values().iterator().next() == world) {
            return false;
        }
        for (CraftPlayer player : players) {
            if (player.getWorld() == world) {
                return false;
            }
        }
        return worlds.remove(world.getName().toLowerCase()) != null;
    }

    public World getWorld(String name) {
        return worlds.get(name.toLowerCase());
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    /** Runs a command line (without '/'); an unknown command tells the sender "Unknown command.". */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Only plug-in commands and one built-in stop for ops are known here, with none of the
        // other vanilla commands a real server has.
        String[] args = commandLine.split(" ", -1);
        String label = args[0].toLowerCase();
        Command target = commands.get(label);
        if (target == null) {
            if (label.equals("stop") && sender.isOp()) {
                shutdown();
                return true;
            }
            sender.sendMessage("Unknown command.");
            return false;
        }
        try {
            target.execute(sender, label, Arrays.copyOfRange(args, 1, args.length));
        } catch (CommandException ex) {
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            report("command /" + commandLine, ex.getCause() != null ? ex.getCause() : ex);
        }
        return true;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * Only sets a flag, which execute and start act on after the current line or start-up, while
     * CraftBukkit's shutdown halts the server itself.
     */
    public void shutdown() {
        stopRequested = true;
    }

    public Inventory createInventory(InventoryHolder owner, int size) {
        return createInventory(owner, size, "Chest");
    }

    /**
     * Any size is accepted, unlike CraftBukkit, which throws IllegalArgumentException for a size
     * that is not a multiple of 9.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new CraftInventory(owner, size, title);
    }

    public ScoreboardManager getScoreboardManager() {
        return CraftScoreboardManager.INSTANCE;
    }
}
