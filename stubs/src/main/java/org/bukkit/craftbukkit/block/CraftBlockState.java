// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

/** A copy of a block's type and data, written back by update(). */
public class CraftBlockState implements BlockState {
    private final Block block;
    private int type;
    private byte data;

    public CraftBlockState(Block block) {
        this.block = block;
        this.type = block.getTypeId();
        this.data = block.getData();
    }

    public Block getBlock() { return block; }

    public Material getType() { return Material.getMaterial(type); }

    public int getTypeId() { return type; }

    public void setType(Material type) { this.type = type.getId(); }

    public boolean setTypeId(int type) {
        this.type = type;
        return true;
    }

    public World getWorld() { return block.getWorld(); }

    public int getX() { return block.getX(); }

    public int getY() { return block.getY(); }

    public int getZ() { return block.getZ(); }

    public Location getLocation() { return block.getLocation(); }

    public Chunk getChunk() { return block.getChunk(); }

    public boolean update() { return update(false); }

    public boolean update(boolean force) { return update(force, true); }

    /** Without force, only when the block still has this state's type. */
    public boolean update(boolean force, boolean applyPhysics) {
        if (block.getTypeId() != type && !force) {
            return false;
        }
        block.setTypeIdAndData(type, data, applyPhysics);
        return true;
    }
}
