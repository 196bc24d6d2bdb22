// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Chunk;
import org.bukkit.Difficulty;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.block.CraftBlock;
import org.bukkit.craftbukkit.entity.CraftArrow;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.entity.CraftHorse;
import org.bukkit.craftbukkit.entity.CraftItem;
import org.bukkit.craftbukkit.entity.CraftLightning;
import org.bukkit.craftbukkit.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.entity.CraftMinecart;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.inventory.ItemStack;

/**
 * A world of the stand-in server: generated terrain in chunks that load on demand (reading a block
 * loads its chunk, as on the server), block populators run once on each new chunk, entities, time,
 * game rules and a folder root/NAME on disk.
 */
public class CraftWorld implements World {
    private static final String[] GAME_RULES = {"doDaylightCycle", "true", "doMobSpawning", "true", "doFireTick", "true",
        "keepInventory", "false", "naturalRegeneration", "true", "mobGriefing", "true", "doTileDrops", "true",
        "doMobLoot", "true", "doEntityDrops", "true", "commandBlockOutput", "true", "showDeathMessages", "true",
        "logAdminCommands", "true", "sendCommandFeedback", "true", "reducedDebugInfo", "false", "randomTickSpeed", "3"};

    private final String name;
    private final UUID uid;
    private final long seed;
    private final Environment environment;
    private final File folder;
    private final CraftTerrain terrain;
    private final Map<Long, CraftChunk> chunks = new HashMap<Long, CraftChunk>();
    private final Deque<CraftChunk> toPopulate = new ArrayDeque<CraftChunk>();
    private boolean populating;
    private final List<BlockPopulator> populators = new ArrayList<BlockPopulator>();
    private final List<CraftEntity> entities = new ArrayList<CraftEntity>();
    private final Map<Long, CraftInventory> chests = new HashMap<Long, CraftInventory>();
    private final Map<String, String> gameRules = new LinkedHashMap<String, String>();
    private final Random random;
    private Location spawn;
    private long fullTime;
    private Difficulty difficulty = Difficulty.EASY;

    /** The world of the running server version (its CraftWorld subclass). */
    public static CraftWorld create(WorldCreator creator) {
        String version = CraftServer.get().getVersionTag();
        if ("v1_8_R3".equals(version)) {
            return new org.bukkit.craftbukkit.v1_8_R3.CraftWorld(creator);
        }
        if ("v1_7_R4".equals(version)) {
            return new org.bukkit.craftbukkit.v1_7_R4.CraftWorld(creator);
        }
        return new CraftWorld(creator);
    }

    protected CraftWorld(WorldCreator creator) {
        this.name = creator.name();
        this.seed = creator.seed();
        this.environment = creator.environment();
        this.uid = UUID.nameUUIDFromBytes(("world:" + name).getBytes());
        this.random = new Random(seed);
        this.terrain = new CraftTerrain(this, seed);
        for (int i = 0; i < GAME_RULES.length; i += 2) {
            gameRules.put(GAME_RULES[i], GAME_RULES[i + 1]);
        }
        this.folder = new File(CraftServer.get().getRoot(), name);
        folder.mkdirs();
        try (FileWriter out = new FileWriter(new File(folder, "level.txt"))) {
            out.write("stand-in world " + name + "\nseed: " + seed + "\n");
        } catch (IOException e) {
            CraftServer.get().log("[server] cannot write the folder of world " + name + ": " + e);
        }
        CraftServer.get().log("[server] Preparing level \"" + name + "\"");
    }

    /** The biome id the version's biome table gives for a drawn id (no table: the id itself). */
    protected int biomeFromTable(int id) {
        return id;
    }

    // ---- engine ----

    private static long key(int x, int z) {
        return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
    }

    private static long blockKey(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    /** The chunk, loaded (made, announced by ChunkLoadEvent and populated when new). */
    public CraftChunk chunk(int cx, int cz) {
        CraftChunk chunk = chunks.get(key(cx, cz));
        if (chunk != null && chunk.loaded) {
            return chunk;
        }
        boolean isNew = chunk == null;
        if (isNew) {
            chunk = new CraftChunk(this, cx, cz);
            terrain.generate(chunk);
            chunks.put(key(cx, cz), chunk);
        }
        chunk.loaded = true;
        CraftServer.get().callEvent(new ChunkLoadEvent(chunk, isNew));
        if (isNew) {
            toPopulate.add(chunk);
            if (!populating) {
                populate();
            }
        }
        return chunk;
    }

    /** Runs the populators on new chunks; chunks loaded meanwhile wait their turn (no recursion). */
    private void populate() {
        populating = true;
        try {
            while (!toPopulate.isEmpty()) {
                CraftChunk chunk = toPopulate.poll();
                Random r = new Random(seed);
                long a = r.nextLong() / 2L * 2L + 1L;
                long b = r.nextLong() / 2L * 2L + 1L;
                r.setSeed(chunk.getX() * a + chunk.getZ() * b ^ seed);
                for (BlockPopulator populator : new ArrayList<BlockPopulator>(populators)) {
                    populator.populate(this, r, chunk);
                }
            }
        } finally {
            populating = false;
        }
    }

    public int typeIdAt(int x, int y, int z) {
        if (y < 0 || y > 255) {
            return 0;
        }
        return chunk(x >> 4, z >> 4).typeId(x & 15, y, z & 15);
    }

    public int dataAt(int x, int y, int z) {
        if (y < 0 || y > 255) {
            return 0;
        }
        return chunk(x >> 4, z >> 4).data(x & 15, y, z & 15);
    }

    /** Sets a block; a chest's contents go with its block. */
    public boolean setBlock(int x, int y, int z, int id, int data) {
        if (y < 0 || y > 255) {
            return false;
        }
        CraftChunk chunk = chunk(x >> 4, z >> 4);
        if (chunk.typeId(x & 15, y, z & 15) != id) {
            chests.remove(blockKey(x, y, z));
        }
        chunk.set(x & 15, y, z & 15, id, data);
        return true;
    }

    /** The own 27 slots of the chest block at x y z. */
    public CraftInventory chestInventory(int x, int y, int z) {
        long k = blockKey(x, y, z);
        CraftInventory inventory = chests.get(k);
        if (inventory == null) {
            inventory = new CraftInventory((org.bukkit.block.Chest) getBlockAt(x, y, z).getState(), InventoryType.CHEST);
            chests.put(k, inventory);
        }
        return inventory;
    }

    public void addEntity(CraftEntity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    public void removeEntity(CraftEntity entity) {
        entities.remove(entity);
    }

    /** Called by the server every tick: time, entities. */
    public void tick() {
        if (ruleTrue("doDaylightCycle")) {
            fullTime++;
        }
        for (CraftEntity entity : new ArrayList<CraftEntity>(entities)) {
            entity.tick();
        }
    }

    public List<CraftPlayer> players() {
        List<CraftPlayer> list = new ArrayList<CraftPlayer>();
        for (CraftPlayer player : CraftServer.get().players()) {
            if (player.getWorld() == this) {
                list.add(player);
            }
        }
        return list;
    }

    public boolean ruleTrue(String rule) {
        return "true".equals(gameRules.get(rule));
    }

    // ---- World ----

    public String getName() { return name; }

    public File getWorldFolder() { return folder; }

    public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }

    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /** The y just above the highest non-air block. */
    public int getHighestBlockYAt(int x, int z) {
        return chunk(x >> 4, z >> 4).highestY(x & 15, z & 15);
    }

    public int getHighestBlockYAt(Location location) {
        return getHighestBlockYAt(location.getBlockX(), location.getBlockZ());
    }

    public Block getHighestBlockAt(int x, int z) { return getBlockAt(x, getHighestBlockYAt(x, z), z); }

    public Block getHighestBlockAt(Location location) {
        return getHighestBlockAt(location.getBlockX(), location.getBlockZ());
    }

    public Chunk getChunkAt(int x, int z) { return chunk(x, z); }

    public Chunk getChunkAt(Location location) { return chunk(location.getBlockX() >> 4, location.getBlockZ() >> 4); }

    public Chunk getChunkAt(Block block) { return chunk(block.getX() >> 4, block.getZ() >> 4); }

    public boolean isChunkLoaded(Chunk chunk) { return isChunkLoaded(chunk.getX(), chunk.getZ()); }

    public boolean isChunkLoaded(int x, int z) {
        CraftChunk chunk = chunks.get(key(x, z));
        return chunk != null && chunk.loaded;
    }

    public void loadChunk(Chunk chunk) { chunk(chunk.getX(), chunk.getZ()); }

    public void loadChunk(int x, int z) { chunk(x, z); }

    public boolean loadChunk(int x, int z, boolean generate) {
        if (!generate && !chunks.containsKey(key(x, z))) {
            return false;
        }
        chunk(x, z);
        return true;
    }

    public boolean unloadChunk(Chunk chunk) { return unloadChunk(chunk.getX(), chunk.getZ()); }

    public boolean unloadChunk(int x, int z) { return unloadChunk(x, z, true); }

    /** Fires ChunkUnloadEvent; the blocks stay kept (as if saved) for the next load. */
    public boolean unloadChunk(int x, int z, boolean save) {
        CraftChunk chunk = chunks.get(key(x, z));
        if (chunk == null || !chunk.loaded) {
            return true;
        }
        if (CraftServer.get().callEvent(new ChunkUnloadEvent(chunk)).isCancelled()) {
            return false;
        }
        // The save flag is ignored here. With save false, CraftBukkit drops the chunk's unsaved
        // changes, while this stub keeps its blocks for the next load either way.
        chunk.loaded = false;
        return true;
    }

    public Biome getBiome(int x, int z) {
        return Biome.values()[chunk(x >> 4, z >> 4).biomes[((z & 15) << 4) | (x & 15)]];
    }

    public void setBiome(int x, int z, Biome bio) {
        chunk(x >> 4, z >> 4).biomes[((z & 15) << 4) | (x & 15)] = (byte) bio.ordinal();
    }

    public Item dropItem(Location location, ItemStack item) {
        CraftItem entity = new CraftItem(this, location.clone(), item.clone());
        addEntity(entity);
        return entity;
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        Location at = location.clone().add(random.nextFloat() * 0.5 + 0.25, random.nextFloat() * 0.5 + 0.25, random.nextFloat() * 0.5 + 0.25);
        return dropItem(at, item);
    }

    public Entity spawnEntity(Location loc, EntityType type) {
        if (type == EntityType.DROPPED_ITEM || type == EntityType.PLAYER || !type.isSpawnable()) {
            throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
        }
        if (type == EntityType.HORSE) {
            return spawn(loc, Horse.class);
        }
        if (type == EntityType.ARROW) {
            return spawn(loc, Arrow.class);
        }
        if (type == EntityType.LIGHTNING) {
            return strikeLightning(loc);
        }
        if (type == EntityType.MINECART) {
            CraftMinecart cart = new CraftMinecart(this, loc.clone());
            addEntity(cart);
            return cart;
        }
        return addLiving(new CraftLivingEntity(this, loc.clone(), type), CreatureSpawnEvent.SpawnReason.CUSTOM);
    }

    /** A creature the world spawns itself (reason NATURAL; a cancelled one comes back dead); other types as spawnEntity makes them. */
    public Entity spawnNaturally(Location loc, EntityType type) {
        if (!type.isAlive()) {
            return spawnEntity(loc, type);
        }
        return addLiving(type == EntityType.HORSE ? new CraftHorse(this, loc.clone()) : new CraftLivingEntity(this, loc.clone(), type),
                CreatureSpawnEvent.SpawnReason.NATURAL);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        if (clazz == Horse.class) {
            return (T) addLiving(new CraftHorse(this, location.clone()), CreatureSpawnEvent.SpawnReason.CUSTOM);
        }
        if (clazz == Arrow.class) {
            CraftArrow arrow = new CraftArrow(this, location.clone(), null);
            addEntity(arrow);
            return (T) arrow;
        }
        for (EntityType type : EntityType.values()) {
            if (type.getEntityClass() == clazz && type.isSpawnable()) {
                return (T) spawnEntity(location, type);
            }
        }
        throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
    }

    /** Fires CreatureSpawnEvent; a cancelled creature is not added. */
    private LivingEntity addLiving(CraftLivingEntity entity, CreatureSpawnEvent.SpawnReason reason) {
        if (!CraftServer.get().callEvent(new CreatureSpawnEvent(entity, reason)).isCancelled()) {
            addEntity(entity);
        } else {
            entity.remove();
        }
        return entity;
    }

    public LightningStrike strikeLightning(Location loc) {
        CraftServer.get().log("[server] lightning strikes " + name + " " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ());
        return new CraftLightning(this, loc.clone(), false);
    }

    public LightningStrike strikeLightningEffect(Location loc) {
        CraftServer.get().log("[server] lightning (effect only) at " + name + " " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ());
        return new CraftLightning(this, loc.clone(), true);
    }

    public List<Entity> getEntities() {
        List<Entity> list = new ArrayList<Entity>(players());
        list.addAll(entities);
        return list;
    }

    public List<LivingEntity> getLivingEntities() {
        List<LivingEntity> list = new ArrayList<LivingEntity>();
        for (Entity e : getEntities()) {
            if (e instanceof LivingEntity) {
                list.add((LivingEntity) e);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        List<T> list = new ArrayList<T>();
        for (Entity e : getEntities()) {
            if (cls.isInstance(e)) {
                list.add((T) e);
            }
        }
        return list;
    }

    public List<Player> getPlayers() { return new ArrayList<Player>(players()); }

    public Location getSpawnLocation() {
        if (spawn == null) {
            spawn = new Location(this, 0, getHighestBlockYAt(0, 0), 0);
        }
        return spawn.clone();
    }

    public boolean setSpawnLocation(int x, int y, int z) {
        spawn = new Location(this, x, y, z);
        return true;
    }

    /** Moves forward to that time of day (as the server does). */
    public void setTime(long time) {
        long margin = (time - fullTime) % 24000;
        if (margin < 0) {
            margin += 24000;
        }
        fullTime += margin;
    }

    public boolean createExplosion(double x, double y, double z, float power) {
        return createExplosion(x, y, z, power, false, true);
    }

    public boolean createExplosion(double x, double y, double z, float power, boolean setFire) {
        return createExplosion(x, y, z, power, setFire, true);
    }

    /**
     * Breaks the blocks within the power as radius (not bedrock, obsidian or liquids; a chest's
     * contents fall out) and hurts the living entities within twice the power (BLOCK_EXPLOSION).
     */
    public boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
        // The setFire flag is ignored and no explosion event is fired, so this stub always returns
        // true, unlike CraftBukkit, which can place fire and returns false when the explosion is
        // cancelled.
        CraftServer.get().log("[server] explosion at " + name + " " + (int) Math.floor(x) + " " + (int) Math.floor(y) + " " + (int) Math.floor(z) + " (power " + power + ")");
        if (breakBlocks) {
            int r = (int) Math.ceil(power);
            for (int bx = (int) Math.floor(x) - r; bx <= (int) Math.floor(x) + r; bx++) {
                for (int by = (int) Math.floor(y) - r; by <= (int) Math.floor(y) + r; by++) {
                    for (int bz = (int) Math.floor(z) - r; bz <= (int) Math.floor(z) + r; bz++) {
                        double dx = bx + 0.5 - x;
                        double dy = by + 0.5 - y;
                        double dz = bz + 0.5 - z;
                        if (dx * dx + dy * dy + dz * dz > power * power) {
                            continue;
                        }
                        Material type = Material.getMaterial(typeIdAt(bx, by, bz));
                        if (type == null || type == Material.AIR || type == Material.BEDROCK || type == Material.OBSIDIAN
                                || type == Material.WATER || type == Material.STATIONARY_WATER || type == Material.LAVA || type == Material.STATIONARY_LAVA) {
                            continue;
                        }
                        if (type == Material.CHEST || type == Material.TRAPPED_CHEST) {
                            for (ItemStack item : chestInventory(bx, by, bz).getContents()) {
                                if (item != null) {
                                    dropItemNaturally(new Location(this, bx, by, bz), item);
                                }
                            }
                        }
                        setBlock(bx, by, bz, 0, 0);
                    }
                }
            }
        }
        Location center = new Location(this, x, y, z);
        for (LivingEntity living : getLivingEntities()) {
            double distance = living.getLocation().distance(center);
            if (distance <= power * 2 && !living.isDead()) {
                double impact = 1 - distance / (power * 2);
                double damage = (int) ((impact * impact + impact) / 2 * 8 * power * 2 + 1);
                ((CraftLivingEntity) living).hurt(null, DamageCause.BLOCK_EXPLOSION, damage, null);
            }
        }
        return true;
    }

    public boolean createExplosion(Location loc, float power) {
        return createExplosion(loc.getX(), loc.getY(), loc.getZ(), power);
    }

    public boolean createExplosion(Location loc, float power, boolean setFire) {
        return createExplosion(loc.getX(), loc.getY(), loc.getZ(), power, setFire);
    }

    public List<BlockPopulator> getPopulators() { return populators; }

    /**
     * This playEffect and the other effect and sound methods below have empty bodies in this stub,
     * so nothing is shown or heard, unlike CraftBukkit, which sends them to the players nearby.
     */
    public void playEffect(Location location, Effect effect, int data) {
    }

    public <T> void playEffect(Location location, Effect effect, T data) {
    }

    public void playEffect(Location location, Effect effect, int data, int radius) {
    }

    public <T> void playEffect(Location location, Effect effect, T data, int radius) {
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    public boolean setGameRuleValue(String rule, String value) {
        if (rule == null || value == null || !isGameRule(rule)) {
            return false;
        }
        gameRules.put(rule, value);
        return true;
    }

    public boolean isGameRule(String rule) { return gameRules.containsKey(rule); }

    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    /**
     * Empty in this stub, unlike CraftBukkit, which writes the world's chunks and level data to
     * its folder.
     */
    public void save() {
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }
}
