// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

public interface Chunk {
    int getX();

    int getZ();

    World getWorld();

    Block getBlock(int x, int y, int z);

    Entity[] getEntities();

    boolean load();

    boolean load(boolean generate);
}
