// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.entity;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.craftbukkit.inventory.CraftInventoryPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventoryView;
import org.bukkit.craftbukkit.inventory.CraftItemMeta;
import org.bukkit.craftbukkit.inventory.CraftSkullMeta;
import org.bukkit.craftbukkit.scoreboard.CraftScoreboard;
import org.bukkit.craftbukkit.scoreboard.CraftScoreboardManager;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.Scoreboard;

import com.nametagedit.plugin.NametagEdit;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.milkbowl.vault.economy.MemoryEconomy;

/**
 * A player of the console server. Everything the player would see is printed as "[NAME] ..."
 * (messages), "[kick NAME] ...", "[packet NAME] ...", "[plugin-message NAME] ...". Hunger drops one
 * point every 40 seconds in survival/adventure, a fed player (food 18+) regains a heart point every
 * 4 seconds (naturalRegeneration), a dead player respawns at the next tick unless respawned before,
 * and dropped items within 1.5 blocks are picked up.
 */
public class CraftPlayer extends CraftLivingEntity implements Player {
    private final String name;
    private String displayName;
    private boolean op;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private final CraftInventoryView defaultView = new CraftInventoryView(this, new CraftInventory(this, InventoryType.CRAFTING), inventory);
    private InventoryView openView;
    private ItemStack cursor;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int food = 20;
    private float saturation = 5;
    private float exp;
    private int level;
    private int totalExp;
    private boolean allowFlight;
    private boolean flying;
    private boolean sneaking;
    private final Set<UUID> hidden = new HashSet<UUID>();
    private Scoreboard scoreboard = CraftScoreboardManager.INSTANCE.getMainScoreboard();
    private boolean online;
    private int teleports;
    private int hungerTimer;
    private int regenTimer;
    /** Client-side state, from sendBlockChange and the packets sent to this player. */
    private final Map<String, String> fakeBlocks = new LinkedHashMap<String, String>();
    private final List<String> packets = new ArrayList<String>();
    private final Map<Integer, String> clientEntities = new LinkedHashMap<Integer, String>();
    private int clientVehicle = -1;
    private double clientBorder = -1;
    private final Player.Spigot spigot = new Player.Spigot() {
        @Override
        public void sendMessage(BaseComponent component) {
            sendMessage(new BaseComponent[] {component});
        }

        @Override
        public void sendMessage(BaseComponent... components) {
            StringBuilder text = new StringBuilder(BaseComponent.toLegacyText(components));
            for (BaseComponent c : components) {
                ClickEvent click = c.getClickEvent();
                if (click != null) {
                    text.append(" {click: ").append(click.getAction()).append(' ').append(click.getValue()).append('}');
                    break;
                }
            }
            CraftPlayer.this.sendMessage(text.toString());
        }

        @Override
        public void respawn() {
            CraftPlayer.this.respawn();
        }

        @Override
        public void setCollidesWithEntities(boolean value) {
            // the stand-in has no entity collisions
        }
    };

    /** The player of the running version (its CraftPlayer subclass), at the default world's spawn, not yet online. */
    public static CraftPlayer create(String name) {
        String version = CraftServer.get().getVersionTag();
        if ("v1_8_R3".equals(version)) {
            return new org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer(name);
        }
        if ("v1_7_R4".equals(version)) {
            return new org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer(name);
        }
        return new CraftPlayer(name);
    }

    protected CraftPlayer(String name) {
        super(defaultWorld(), defaultWorld().getSpawnLocation(), EntityType.PLAYER,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        this.displayName = name;
    }

    /** The default world "world" (the first world made). */
    public static CraftWorld defaultWorld() {
        CraftWorld world = CraftServer.get().worlds().get("world");
        return world != null ? world : CraftServer.get().worlds().values().iterator().next();
    }

    // ---- engine ----

    public void setOnline(boolean online) { this.online = online; }

    /** Walks to a place (no teleport); the chunk there is loaded. */
    public void moveTo(Location to) {
        location = to.clone();
        world.loadChunk(to.getBlockX() >> 4, to.getBlockZ() >> 4);
    }

    /** Counts teleports, so a move line can tell whether a listener teleported the player. */
    public int teleportCount() { return teleports; }

    /** A line this player's client shows (printed as it is and kept in packets()). */
    public void client(String line) {
        packets.add(line);
        CraftServer.get().log(line);
    }

    /** Every client-side line sent so far (packets, titles, action bars). */
    public List<String> packets() { return packets; }

    public void setClientBorder(double size) { clientBorder = size; }

    /** A client-side entity appears for this player only (a packet). */
    public void clientSpawn(String packet, int id, String kind, double x, double y, double z, boolean invisible) {
        clientEntities.put(id, kind + "#" + id);
        client("[packet " + name + "] " + packet + " " + kind + "#" + id + " at " + fmt(x) + " " + fmt(y) + " " + fmt(z) + (invisible ? " invisible" : ""));
    }

    /** The player rides (leash 0) a client-side entity, or gets off when the vehicle id is -1. */
    public void clientAttach(String packet, int leash, int passengerId, int vehicleId) {
        if (passengerId == getEntityId() && leash == 0) {
            clientVehicle = vehicleId;
        }
        String vehicle = vehicleId < 0 ? "nothing" : clientEntities.containsKey(vehicleId) ? clientEntities.get(vehicleId) : "#" + vehicleId;
        client("[packet " + name + "] " + packet + " #" + passengerId + (passengerId == getEntityId() ? " (" + name + ")" : "") + " -> " + vehicle + " (leash " + leash + ")");
    }

    /** Client-side entities go away (the player gets off one of them). */
    public void clientDestroy(String packet, int[] ids) {
        StringBuilder list = new StringBuilder();
        for (int id : ids) {
            String kind = clientEntities.remove(id);
            list.append(list.length() == 0 ? "" : " ").append(kind != null ? kind : "#" + id);
            if (id == clientVehicle) {
                clientVehicle = -1;
            }
        }
        client("[packet " + name + "] " + packet + " " + list);
    }

    @Override
    protected boolean isInvulnerable() {
        return gameMode == GameMode.CREATIVE || gameMode == GameMode.SPECTATOR || !online;
    }

    @Override
    protected void die(DamageCause cause) {
        if (dead) {
            return;
        }
        dead = true;
        health = 0;
        Location deathPlace = getLocation();
        boolean keep = world.ruleTrue("keepInventory");
        List<ItemStack> drops = new ArrayList<ItemStack>();
        if (!keep) {
            for (ItemStack item : inventory.getContents()) {
                if (item != null) {
                    drops.add(item.clone());
                }
            }
            for (ItemStack item : inventory.getArmorContents()) {
                if (item.getType() != Material.AIR) {
                    drops.add(item.clone());
                }
            }
        }
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops, keep ? 0 : Math.min(level * 7, 100), deathMessage(cause));
        event.setKeepInventory(keep);
        CraftServer.get().callEvent(event);
        if (event.getDeathMessage() != null && event.getDeathMessage().length() > 0) {
            CraftServer.get().broadcastMessage(event.getDeathMessage());
        }
        for (ItemStack drop : event.getDrops()) {
            if (drop != null && drop.getType() != Material.AIR) {
                deathPlace.getWorld().dropItemNaturally(deathPlace, drop);
            }
        }
        if (dead) {
            CraftServer.get().log("[server] " + name + " died");
            if (!event.getKeepInventory()) {
                inventory.clear();
                inventory.setArmorContents(null);
            }
        }
    }

    private String deathMessage(DamageCause cause) {
        switch (cause) {
            case ENTITY_ATTACK:
                return name + (killer != null ? " was slain by " + killer.getName() : " died");
            case PROJECTILE:
                return name + (killer != null ? " was shot by " + killer.getName() : " was shot");
            case FALL:
                return name + " fell from a high place";
            case LAVA:
                return name + " tried to swim in lava";
            case FIRE:
            case FIRE_TICK:
                return name + " burned to death";
            case BLOCK_EXPLOSION:
            case ENTITY_EXPLOSION:
                return name + " blew up";
            default:
                return name + " died";
        }
    }

    /** Back to life at the default world's spawn, as a new body: full health and food, no effects, empty inventory. */
    public void respawn() {
        if (!dead) {
            return;
        }
        dead = false;
        boolean keep = world.ruleTrue("keepInventory");
        maxHealth = 20;
        health = 20;
        absorption = 0;
        food = 20;
        saturation = 5;
        fireTicks = 0;
        fallDistance = 0;
        noDamageTicks = 0;
        effects.clear();
        killer = null;
        if (!keep) {
            inventory.clear();
            inventory.setArmorContents(null);
            exp = 0;
            level = 0;
            totalExp = 0;
        }
        // No PlayerRespawnEvent is fired and a bed spawn is never used, so listeners can't choose
        // the respawn place, unlike the server.
        teleport(defaultWorld().getSpawnLocation());
        CraftServer.get().log("[server] " + name + " respawned");
    }

    /** Leaves the server: the open menu is closed, PlayerQuitEvent, the quit message is broadcast. */
    public void disconnect(String quitMessage) {
        if (!online) {
            return;
        }
        closeInventory();
        PlayerQuitEvent event = CraftServer.get().callEvent(new PlayerQuitEvent(this, quitMessage));
        leaveVehicle();
        online = false;
        CraftServer.get().removePlayer(this);
        if (event.getQuitMessage() != null) {
            CraftServer.get().broadcastMessage(event.getQuitMessage());
        }
    }

    @Override
    public void tick() {
        if (!online) {
            return;
        }
        super.tick();
        // A dead player comes back by itself at the next tick, whereas on the server the client
        // has to ask to respawn.
        if (dead) {
            respawn();
            return;
        }
        if (gameMode == GameMode.SURVIVAL || gameMode == GameMode.ADVENTURE) {
            // Food falls on a fixed 800-tick timer and saturation is never spent first, unlike the
            // server, where exhaustion from moving, fighting and healing uses up saturation before
            // food.
            if (++hungerTimer >= 800) {
                hungerTimer = 0;
                if (food > 0) {
                    FoodLevelChangeEvent event = CraftServer.get().callEvent(new FoodLevelChangeEvent(this, food - 1));
                    if (!event.isCancelled()) {
                        food = event.getFoodLevel();
                    }
                }
            }
            if (food >= 18 && health < maxHealth && world.ruleTrue("naturalRegeneration")) {
                if (++regenTimer >= 80) {
                    regenTimer = 0;
                    heal(1, RegainReason.SATIATED);
                }
            } else {
                regenTimer = 0;
            }
        }
        if (gameMode != GameMode.SPECTATOR) {
            pickUpItems();
        }
    }

    private void pickUpItems() {
        for (Entity entity : world.getEntities()) {
            if (!(entity instanceof CraftItem) || entity.isDead() || ((CraftItem) entity).getPickupDelay() > 0
                    || entity.getLocation().distanceSquared(location) > 1.5 * 1.5) {
                continue;
            }
            CraftItem item = (CraftItem) entity;
            // The remaining count passed is always 0, even when only part of the stack fits,
            // whereas the server passes how many items stay on the ground.
            if (CraftServer.get().callEvent(new PlayerPickupItemEvent(this, item, 0)).isCancelled()) {
                continue;
            }
            ItemStack stack = item.getItemStack();
            Map<Integer, ItemStack> left = inventory.addItem(stack);
            if (left.isEmpty()) {
                item.remove();
                CraftServer.get().log("[server] " + name + " picks up " + describe(stack));
            } else {
                item.setItemStack(left.get(0));
            }
        }
    }

    /** The lines of the console's "look NAME". */
    public List<String> describe() {
        List<String> lines = new ArrayList<String>();
        String p = "[look " + name + "] ";
        Location l = location;
        lines.add(p + "at " + world.getName() + " " + fmt(l.getX()) + " " + fmt(l.getY()) + " " + fmt(l.getZ())
                + " | health " + fmt(health) + "/" + fmt(maxHealth) + (absorption > 0 ? " +" + fmt(absorption) + " absorption" : "")
                + " | food " + food + " | level " + level + " exp " + String.format(Locale.ROOT, "%.2f", exp)
                + " | " + gameMode + " | flying " + (flying ? "yes" : "no") + (allowFlight ? " (may fly)" : "")
                + (sneaking ? " | sneaking" : "") + (dead ? " | dead" : "") + (online ? "" : " | offline"));
        StringBuilder fx = new StringBuilder();
        for (PotionEffect effect : effects.values()) {
            fx.append(fx.length() == 0 ? "" : ", ").append(effect.getType().getName()).append(' ').append(effect.getAmplifier() + 1)
                    .append(" (").append(effect.getDuration() / 20).append("s)");
        }
        lines.add(p + "effects: " + (fx.length() == 0 ? "none" : fx));
        StringBuilder inv = new StringBuilder();
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null) {
                inv.append(inv.length() == 0 ? "" : " | ").append(i).append(':').append(describe(item));
            }
        }
        lines.add(p + "inventory (held " + inventory.getHeldItemSlot() + "): " + (inv.length() == 0 ? "empty" : inv));
        String[] parts = {"boots", "leggings", "chestplate", "helmet"};
        StringBuilder armour = new StringBuilder();
        ItemStack[] worn = inventory.getArmorContents();
        for (int i = 3; i >= 0; i--) {
            if (worn[i].getType() != Material.AIR) {
                armour.append(armour.length() == 0 ? "" : " | ").append(parts[i]).append(':').append(describe(worn[i]));
            }
        }
        lines.add(p + "armour: " + (armour.length() == 0 ? "none" : armour));
        if (openView != null) {
            Inventory top = openView.getTopInventory();
            lines.add(p + "menu \"" + top.getTitle() + "\" (" + top.getSize() + " slots)");
            for (int i = 0; i < top.getSize(); i++) {
                ItemStack item = top.getItem(i);
                if (item != null) {
                    lines.add(p + "  slot " + i + ": " + describe(item));
                }
            }
        }
        if (scoreboard instanceof CraftScoreboard) {
            List<String> sidebar = ((CraftScoreboard) scoreboard).sidebarLines();
            if (!sidebar.isEmpty()) {
                lines.add(p + "sidebar \"" + sidebar.get(0) + "\": " + String.join(" | ", sidebar.subList(1, sidebar.size())));
            }
        }
        StringBuilder extra = new StringBuilder();
        if (Bukkit.getPluginManager().getPlugin("NametagEdit") != null) {
            String prefix = NametagEdit.prefixOf(name);
            // the colour of the name tag is its point: shown as &-codes, which the console keeps
            extra.append("prefix \"").append(prefix == null ? "" : prefix.replace('\u00a7', '&')).append('"');
        }
        if (Bukkit.getPluginManager().getPlugin("Vault") != null) {
            extra.append(extra.length() == 0 ? "" : " | ").append("balance ").append(MemoryEconomy.balance(name));
        }
        List<String> unseen = new ArrayList<String>();
        for (CraftPlayer other : CraftServer.get().players()) {
            if (hidden.contains(other.getUniqueId())) {
                unseen.add(other.getName());
            }
        }
        if (!unseen.isEmpty()) {
            extra.append(extra.length() == 0 ? "" : " | ").append("cannot see ").append(String.join(", ", unseen));
        }
        if (vehicle != null) {
            extra.append(extra.length() == 0 ? "" : " | ").append("riding ").append(vehicle.getType()).append(" #").append(vehicle.getEntityId());
        }
        if (clientVehicle >= 0) {
            extra.append(extra.length() == 0 ? "" : " | ").append("riding (client-side) ").append(clientEntities.get(clientVehicle));
        }
        if (clientBorder >= 0) {
            extra.append(extra.length() == 0 ? "" : " | ").append("border (client-side) ").append(fmt(clientBorder));
        }
        if (!fakeBlocks.isEmpty()) {
            Map<String, Integer> kinds = new LinkedHashMap<String, Integer>();
            for (String kind : fakeBlocks.values()) {
                kinds.put(kind, kinds.containsKey(kind) ? kinds.get(kind) + 1 : 1);
            }
            extra.append(extra.length() == 0 ? "" : " | ").append("client-side blocks ").append(kinds);
        }
        if (extra.length() > 0) {
            lines.add(p + extra);
        }
        return lines;
    }

    /** MATERIAL[:damage] xAMOUNT "name" [lore / lore] {enchants} {skull owner, texture}. */
    public static String describe(ItemStack item) {
        StringBuilder b = new StringBuilder(item.getType().name());
        if (item.getDurability() != 0) {
            b.append(':').append(item.getDurability());
        }
        b.append(" x").append(item.getAmount());
        if (item.hasItemMeta()) {
            CraftItemMeta meta = (CraftItemMeta) item.getItemMeta();
            if (meta.hasDisplayName()) {
                b.append(" \"").append(meta.getDisplayName()).append('"');
            }
            if (meta.hasLore()) {
                b.append(" [").append(String.join(" / ", meta.getLore())).append(']');
            }
            if (meta.hasEnchants()) {
                b.append(' ').append(meta.getEnchantNames());
            }
            if (meta instanceof CraftSkullMeta) {
                CraftSkullMeta skull = (CraftSkullMeta) meta;
                if (skull.hasOwner()) {
                    b.append(" {owner ").append(skull.getOwner()).append('}');
                }
                if (skull.getTexture() != null) {
                    b.append(" {texture}");
                }
            }
        }
        return b.toString();
    }

    // ---- Player ----

    @Override
    public String getName() { return name; }

    public void sendMessage(String message) {
        if (!online || message == null) {
            return;
        }
        for (String line : message.split("\n", -1)) {
            CraftServer.get().log("[" + name + "] " + line);
        }
    }

    public void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    public boolean isOp() { return op; }

    public void setOp(boolean value) { op = value; }

    public boolean hasPermission(String permission) {
        // A permission is granted exactly when the player is op, whereas the server consults
        // permission attachments and each permission's default, so there a permission that
        // defaults to true is also granted to non-ops.
        return op;
    }

    public boolean isOnline() { return online; }

    public Player getPlayer() { return online ? this : null; }

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String name) { displayName = name == null ? this.name : name; }

    /** PlayerKickEvent, "[kick NAME] REASON", then the player quits with the event's leave message. */
    public void kickPlayer(String message) {
        if (!online) {
            return;
        }
        PlayerKickEvent event = CraftServer.get().callEvent(new PlayerKickEvent(this, message, "\u00a7e" + name + " left the game."));
        if (event.isCancelled()) {
            return;
        }
        CraftServer.get().log("[kick " + name + "] " + event.getReason());
        disconnect(event.getLeaveMessage());
    }

    /**
     * What the player types: "/..." runs the command as the player; anything else fires
     * AsyncPlayerChatEvent and prints "[chat -> NAME] LINE" per recipient and "[chat] LINE".
     */
    public void chat(String msg) {
        if (msg.startsWith("/")) {
            // The command is dispatched without PlayerCommandPreprocessEvent, which the server
            // fires first for a typed command.
            performCommand(msg.substring(1));
            return;
        }
        Set<Player> recipients = new LinkedHashSet<Player>(CraftServer.get().players());
        // The event is marked asynchronous, yet its listeners run here on the calling thread.
        AsyncPlayerChatEvent event = CraftServer.get().callEvent(new AsyncPlayerChatEvent(true, this, msg, recipients));
        if (event.isCancelled()) {
            return;
        }
        String line = String.format(event.getFormat(), getDisplayName(), event.getMessage());
        for (Player recipient : event.getRecipients()) {
            CraftServer.get().log("[chat -> " + recipient.getName() + "] " + line);
        }
        CraftServer.get().log("[chat] " + line);
    }

    public boolean performCommand(String command) {
        return CraftServer.get().dispatchCommand(this, command);
    }

    public boolean isSneaking() { return sneaking; }

    public void setSneaking(boolean sneak) { sneaking = sneak; }

    /**
     * No sound is played, printed or recorded.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public void sendBlockChange(Location loc, Material material, byte data) {
        // Nothing is sent or printed: the change is only kept in fakeBlocks and counted by
        // describe(), whereas the server sends a block-change packet to the client.
        fakeBlocks.put(loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ(), material.name() + ":" + data);
    }

    public void sendBlockChange(Location loc, int material, byte data) {
        sendBlockChange(loc, Material.getMaterial(material), data);
    }

    /**
     * Does nothing, since there is no client copy of the inventory to send again.
     */
    public void updateInventory() {
    }

    public float getExp() { return exp; }

    public void setExp(float exp) { this.exp = exp; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public void setTotalExperience(int exp) { totalExp = exp; }

    public void setSaturation(float value) { saturation = Math.min(value, food); }

    public int getFoodLevel() { return food; }

    public void setFoodLevel(int value) { food = value; }

    public boolean getAllowFlight() { return allowFlight; }

    public void setAllowFlight(boolean flight) {
        if (flying && !flight) {
            flying = false;
        }
        allowFlight = flight;
    }

    public void setFlying(boolean value) {
        if (!allowFlight && value) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        flying = value;
    }

    public void hidePlayer(Player player) { hidden.add(player.getUniqueId()); }

    public void showPlayer(Player player) { hidden.remove(player.getUniqueId()); }

    public void setScoreboard(Scoreboard scoreboard) {
        if (scoreboard == null) {
            throw new IllegalArgumentException("Scoreboard cannot be null");
        }
        this.scoreboard = scoreboard;
    }

    /** Prints "[plugin-message NAME] CHANNEL" and the payload read as UTF strings (else its size). */
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        // There is no check that the plugin registered the channel for outgoing messages, whereas
        // the server throws IllegalArgumentException in that case.
        StringBuilder text = new StringBuilder();
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(message));
            while (in.available() > 0) {
                text.append(text.length() == 0 ? "" : " ").append(in.readUTF());
            }
        } catch (IOException e) {
            text = new StringBuilder(message.length + " bytes");
        }
        client("[plugin-message " + name + "] " + channel + " " + text);
    }

    public Player.Spigot spigot() { return spigot; }

    // ---- HumanEntity ----

    public CraftInventoryPlayer getInventory() { return inventory; }

    public InventoryView getOpenInventory() { return openView != null ? openView : defaultView; }

    /** Opens a menu or chest (closing the one open first); prints "[menu NAME] TITLE". */
    public InventoryView openInventory(Inventory inv) {
        // No InventoryOpenEvent is fired, so listeners can't cancel the opening, unlike the
        // server.
        if (openView != null) {
            closeInventory();
        }
        openView = new CraftInventoryView(this, inv, inventory);
        inv.getViewers().add(this);
        CraftServer.get().log("[menu " + name + "] " + inv.getTitle());
        return openView;
    }

    /** Fires InventoryCloseEvent for an open menu; an item on the cursor goes back to the inventory. */
    public void closeInventory() {
        if (openView != null) {
            InventoryView view = openView;
            CraftServer.get().callEvent(new InventoryCloseEvent(view));
            view.getTopInventory().getViewers().remove(this);
            if (openView == view) {
                openView = null;
            }
        }
        if (cursor != null) {
            inventory.addItem(cursor);
            cursor = null;
        }
    }

    /** Whether a menu or chest is open (not just the player's own inventory). */
    public boolean hasMenuOpen() { return openView != null; }

    public ItemStack getItemInHand() { return inventory.getItemInHand(); }

    public void setItemInHand(ItemStack item) { inventory.setItemInHand(item); }

    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    public GameMode getGameMode() { return gameMode; }

    /** Creative and spectator may fly; survival and adventure stop flying. */
    public void setGameMode(GameMode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("Mode cannot be null");
        }
        // No PlayerGameModeChangeEvent is fired, unlike the server, and switching to creative
        // turns flying off even when coming from spectator, where the server keeps the player
        // flying.
        gameMode = mode;
        allowFlight = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
        flying = mode == GameMode.SPECTATOR;
    }

    @Override
    public boolean teleport(Location to) {
        // No PlayerTeleportEvent is fired, so listeners can't cancel the teleport or change its
        // destination, unlike the server.
        teleports++;
        return super.teleport(to);
    }

    @Override
    public String toString() {
        return "CraftPlayer{name=" + name + "}";
    }
}
