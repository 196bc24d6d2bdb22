// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.generator;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.World;

/** Runs once on every newly generated chunk of a world it is added to. */
public abstract class BlockPopulator {
    public abstract void populate(World world, Random random, Chunk chunk);
}
