// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.block;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.inventory.CraftInventoryDoubleChest;
import org.bukkit.inventory.Inventory;

/** A chest block; beside a chest of the same type it makes a double chest (the lower x or z half first). */
public class CraftChest extends CraftBlockState implements Chest {
    public CraftChest(Block block) {
        super(block);
    }

    public Inventory getBlockInventory() {
        return ((CraftWorld) getWorld()).chestInventory(getX(), getY(), getZ());
    }

    public Inventory getInventory() {
        for (BlockFace face : new BlockFace[] {BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST, BlockFace.SOUTH}) {
            Block other = getBlock().getRelative(face);
            if (other.getTypeId() == getBlock().getTypeId()) {
                Inventory mine = getBlockInventory();
                Inventory theirs = ((CraftWorld) getWorld()).chestInventory(other.getX(), other.getY(), other.getZ());
                boolean otherFirst = face == BlockFace.WEST || face == BlockFace.NORTH;
                return new CraftInventoryDoubleChest(this, otherFirst ? theirs : mine, otherFirst ? mine : theirs);
            }
        }
        return getBlockInventory();
    }
}
