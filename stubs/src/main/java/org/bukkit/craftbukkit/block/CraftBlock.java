// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.block;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.inventory.ItemStack;

/** A place in a world; type and data are read from (and written to) the world each time. */
public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x;
    private final int y;
    private final int z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public byte getData() { return (byte) world.dataAt(x, y, z); }

    public Block getRelative(int modX, int modY, int modZ) { return new CraftBlock(world, x + modX, y + modY, z + modZ); }

    public Block getRelative(BlockFace face) { return getRelative(face, 1); }

    public Block getRelative(BlockFace face, int distance) {
        return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance);
    }

    public Material getType() {
        Material type = Material.getMaterial(getTypeId());
        return type == null ? Material.AIR : type;
    }

    public int getTypeId() { return world.typeIdAt(x, y, z); }

    public World getWorld() { return world; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    public Location getLocation() { return new Location(world, x, y, z); }

    public Chunk getChunk() { return world.getChunkAt(this); }

    public void setData(byte data) { setData(data, true); }

    /**
     * Here and in setTypeIdAndData, applyPhysics is ignored and no block reacts to the change,
     * unlike the server, where true makes neighbouring blocks update, so sand falls and water
     * flows.
     */
    public void setData(byte data, boolean applyPhysics) { world.setBlock(x, y, z, getTypeId(), data); }

    public void setType(Material type) { setType(type, true); }

    public void setType(Material type, boolean applyPhysics) { setTypeIdAndData(type.getId(), (byte) 0, applyPhysics); }

    public boolean setTypeId(int type) { return setTypeId(type, true); }

    public boolean setTypeId(int type, boolean applyPhysics) { return setTypeIdAndData(type, (byte) 0, applyPhysics); }

    public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
        if (type < 0 || type > 255 || Material.getMaterial(type) == null) {
            throw new IllegalArgumentException("Not a block id: " + type);
        }
        return world.setBlock(x, y, z, type, data);
    }

    public BlockState getState() {
        Material type = getType();
        if (type == Material.CHEST || type == Material.TRAPPED_CHEST) {
            return new CraftChest(this);
        }
        return new CraftBlockState(this);
    }

    public Biome getBiome() { return world.getBiome(x, z); }

    public void setBiome(Biome bio) { world.setBiome(x, z, bio); }

    public boolean isEmpty() { return getType() == Material.AIR; }

    public boolean isLiquid() {
        Material t = getType();
        return t == Material.WATER || t == Material.STATIONARY_WATER || t == Material.LAVA || t == Material.STATIONARY_LAVA;
    }

    /** Drops what the block gives (and a chest's contents) and makes it air. */
    public boolean breakNaturally() {
        if (isEmpty()) {
            return false;
        }
        Location at = getLocation();
        for (ItemStack drop : getDrops()) {
            world.dropItemNaturally(at, drop);
        }
        if (getType() == Material.CHEST || getType() == Material.TRAPPED_CHEST) {
            for (ItemStack item : world.chestInventory(x, y, z).getContents()) {
                if (item != null) {
                    world.dropItemNaturally(at, item);
                }
            }
        }
        setTypeIdAndData(0, (byte) 0, true);
        return true;
    }

    /** Plainly: the block itself, stone gives cobblestone, grass dirt; leaves, plants, glass and liquids nothing. */
    public Collection<ItemStack> getDrops() {
        Collection<ItemStack> drops = new ArrayList<ItemStack>();
        Material type = getType();
        switch (type) {
            case AIR: case BEDROCK: case WATER: case STATIONARY_WATER: case LAVA: case STATIONARY_LAVA: case LEAVES: case LEAVES_2:
            case LONG_GRASS: case DOUBLE_PLANT: case DEAD_BUSH: case GLASS: case STAINED_GLASS: case THIN_GLASS: case STAINED_GLASS_PANE:
            case FIRE: case SNOW: case ICE: case VINE: case WEB: case BARRIER:
                break;
            case STONE:
                drops.add(new ItemStack(Material.COBBLESTONE));
                break;
            case GRASS: case MYCEL: case SOIL:
                drops.add(new ItemStack(Material.DIRT));
                break;
            // Every other block drops itself, so coal ore gives coal ore here, whereas the server
            // drops coal.
            default:
                int data = type == Material.LOG || type == Material.LOG_2 || type == Material.WOOD || type == Material.WOOL
                        || type == Material.SAND || type == Material.STAINED_CLAY ? getData() & (type == Material.LOG || type == Material.LOG_2 ? 3 : 15) : 0;
                drops.add(new ItemStack(type, 1, (short) data));
        }
        return drops;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CraftBlock)) {
            return false;
        }
        CraftBlock b = (CraftBlock) o;
        return b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() {
        return ((y << 24) ^ x ^ (z << 12)) * 31 + world.hashCode();
    }

    @Override
    public String toString() {
        return "CraftBlock{" + world.getName() + " " + x + "," + y + "," + z + " " + getType() + ":" + getData() + "}";
    }
}
