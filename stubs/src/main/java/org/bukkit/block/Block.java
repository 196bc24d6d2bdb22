// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.block;

import java.util.Collection;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

public interface Block {
    byte getData();

    Block getRelative(int modX, int modY, int modZ);

    Block getRelative(BlockFace face);

    Block getRelative(BlockFace face, int distance);

    Material getType();

    int getTypeId();

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    Chunk getChunk();

    void setData(byte data);

    void setData(byte data, boolean applyPhysics);

    void setType(Material type);

    void setType(Material type, boolean applyPhysics);

    boolean setTypeId(int type);

    boolean setTypeId(int type, boolean applyPhysics);

    boolean setTypeIdAndData(int type, byte data, boolean applyPhysics);

    BlockState getState();

    Biome getBiome();

    void setBiome(Biome bio);

    boolean isEmpty();

    boolean isLiquid();

    boolean breakNaturally();

    Collection<ItemStack> getDrops();
}
