// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.inventory.ItemStack;

public interface World {
    String getName();

    File getWorldFolder();

    Block getBlockAt(int x, int y, int z);

    Block getBlockAt(Location location);

    int getHighestBlockYAt(int x, int z);

    int getHighestBlockYAt(Location location);

    Block getHighestBlockAt(int x, int z);

    Block getHighestBlockAt(Location location);

    Chunk getChunkAt(int x, int z);

    Chunk getChunkAt(Location location);

    Chunk getChunkAt(Block block);

    boolean isChunkLoaded(Chunk chunk);

    boolean isChunkLoaded(int x, int z);

    void loadChunk(Chunk chunk);

    void loadChunk(int x, int z);

    boolean loadChunk(int x, int z, boolean generate);

    boolean unloadChunk(Chunk chunk);

    boolean unloadChunk(int x, int z);

    boolean unloadChunk(int x, int z, boolean save);

    Biome getBiome(int x, int z);

    void setBiome(int x, int z, Biome bio);

    Item dropItem(Location location, ItemStack item);

    Item dropItemNaturally(Location location, ItemStack item);

    Entity spawnEntity(Location loc, EntityType type);

    <T extends Entity> T spawn(Location location, Class<T> clazz) throws IllegalArgumentException;

    LightningStrike strikeLightning(Location loc);

    LightningStrike strikeLightningEffect(Location loc);

    List<Entity> getEntities();

    List<LivingEntity> getLivingEntities();

    <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls);

    List<Player> getPlayers();

    Location getSpawnLocation();

    boolean setSpawnLocation(int x, int y, int z);

    void setTime(long time);

    boolean createExplosion(double x, double y, double z, float power);

    boolean createExplosion(double x, double y, double z, float power, boolean setFire);

    boolean createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks);

    boolean createExplosion(Location loc, float power);

    boolean createExplosion(Location loc, float power, boolean setFire);

    List<BlockPopulator> getPopulators();

    void playEffect(Location location, Effect effect, int data);

    <T> void playEffect(Location location, Effect effect, T data);

    void playEffect(Location location, Effect effect, int data, int radius);

    <T> void playEffect(Location location, Effect effect, T data, int radius);

    void playSound(Location location, Sound sound, float volume, float pitch);

    boolean setGameRuleValue(String rule, String value);

    boolean isGameRule(String rule);

    void setDifficulty(Difficulty difficulty);

    void save();

    enum Environment {
        NORMAL(0), NETHER(-1), THE_END(1);

        private final int id;

        Environment(int id) { this.id = id; }

        public int getId() { return id; }
    }
}
