// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.block.CraftBlock;
import org.bukkit.entity.Entity;

/** 16x256x16 blocks (type id and data), kept in 16-high sections made on first write, and a biome per column. */
public class CraftChunk implements Chunk {
    private final CraftWorld world;
    private final int x;
    private final int z;
    private final byte[][] ids = new byte[16][];
    private final byte[][] data = new byte[16][];
    final byte[] biomes = new byte[256];
    boolean loaded;

    CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() { return x; }

    public int getZ() { return z; }

    public World getWorld() { return world; }

    /** Coordinates inside the chunk (0-15, 0-255, 0-15). */
    public Block getBlock(int bx, int by, int bz) {
        return new CraftBlock(world, (x << 4) | (bx & 15), by, (z << 4) | (bz & 15));
    }

    public Entity[] getEntities() {
        List<Entity> list = new ArrayList<Entity>();
        // Entities are found by scanning every entity in the world and keeping those whose block x
        // and z, shifted right by 4, equal this chunk's coordinates. CraftBukkit instead reads the
        // chunk's own entity lists. For example, an entity at block x -1 gives -1 >> 4 = -1, so it
        // belongs to chunk x -1, not chunk 0.
        for (Entity e : world.getEntities()) {
            if (e.getLocation().getBlockX() >> 4 == x && e.getLocation().getBlockZ() >> 4 == z) {
                list.add(e);
            }
        }
        return list.toArray(new Entity[0]);
    }

    public boolean load() { return world.loadChunk(x, z, true); }

    public boolean load(boolean generate) { return world.loadChunk(x, z, generate); }

    int typeId(int bx, int y, int bz) {
        byte[] section = ids[y >> 4];
        return section == null ? 0 : section[index(bx, y, bz)] & 0xFF;
    }

    int data(int bx, int y, int bz) {
        byte[] section = data[y >> 4];
        return section == null ? 0 : section[index(bx, y, bz)];
    }

    void set(int bx, int y, int bz, int id, int d) {
        int s = y >> 4;
        if (ids[s] == null) {
            if (id == 0 && d == 0) {
                return;
            }
            ids[s] = new byte[4096];
            data[s] = new byte[4096];
        }
        ids[s][index(bx, y, bz)] = (byte) id;
        data[s][index(bx, y, bz)] = (byte) d;
    }

    /** The y above the highest non-air block of the column (0 when it is all air). */
    int highestY(int bx, int bz) {
        for (int s = 15; s >= 0; s--) {
            if (ids[s] == null) {
                continue;
            }
            for (int y = (s << 4) + 15; y >= s << 4; y--) {
                if (ids[s][index(bx, y, bz)] != 0) {
                    return y + 1;
                }
            }
        }
        return 0;
    }

    private static int index(int bx, int y, int bz) {
        return ((y & 15) << 8) | ((bz & 15) << 4) | (bx & 15);
    }

    @Override
    public String toString() {
        return "CraftChunk{world=" + world.getName() + ",x=" + x + ",z=" + z + "}";
    }
}
