/*
 * Builds and shows a square world border centered on 0,0. One path places bedrock on the ground
 * along all four sides in batches on a repeating timer, and scheduling several such rings one tick
 * apart stacks them into a wall. The other path sends fake red glass blocks, visible only to
 * clients, over open border blocks near a player and restores the real blocks a little farther
 * away. The glass bands span the controller's start border size on each axis, and the real blocks
 * are never changed. passableMaterials is shared static state, filled on first use.
 */
package com.prinolin.meetup.border;

import com.prinolin.meetup.UHC;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BorderBuilder{

	/**
	 * Materials that a bedrock column sinks through to reach solid ground; filled lazily by
	 * placeBedrockAbove.
	 */
	public static Set<Material> passableMaterials = new HashSet();
    
	public static void wallsOverTime(String world, int radius, int time) {
        scheduleWalls(world, radius, time);
    }

    /**
     * Starts time independent ring builders with delays of 0 to time-1 ticks. Bedrock is not
     * passable, so each later pass stops on the bedrock placed before it and sets the block above.
     * With time 3, the wall grows about three blocks high.
     */
    public static void scheduleWalls(final String world, final int radius, int time) {
 
        for (int i = 0; i < time; i++) {
            final int taskDelay = i;
 
            new BukkitRunnable() {
                public void run() {
                    buildWallRing(world, radius);
                }
            }.runTaskLater(UHC.getInstance(), taskDelay);
 
        }
    }

    /**
     * Finds the top solid, non-plant block of column x,z and turns the block just above it into
     * bedrock. A log or flower sitting there is replaced, and blocks higher up are left alone.
     */
    private static void placeBedrockAbove(String world, int x, int z) {
    	
    	// Lazy fill; since all calls run on the server thread through Bukkit tasks, the fill
    	// happens only once.
    	if(passableMaterials.isEmpty()) {
            passableMaterials.add(Material.LOG);
            passableMaterials.add(Material.LOG_2);
            passableMaterials.add(Material.LEAVES);
            passableMaterials.add(Material.LEAVES_2);
            passableMaterials.add(Material.DOUBLE_PLANT);
            passableMaterials.add(Material.LONG_GRASS);
            passableMaterials.add(Material.RED_ROSE);
            passableMaterials.add(Material.YELLOW_FLOWER);
            passableMaterials.add(Material.AIR);
           }

    	// The world must be loaded under this name; Bukkit returns null otherwise, and the next
    	// line would throw.
    	World randomWorld = UHC.getInstance().getServer().getWorld(world);
        // getHighestBlockAt gives the block above the top non-air block, so stepping down lands on
        // that surface block.
        Block block1 = randomWorld.getHighestBlockAt(x, z).getRelative(BlockFace.DOWN);
        // sink through trees and plants down to solid ground
        while(passableMaterials.contains(block1.getType()) && block1.getY() > 1) {
         block1 = block1.getRelative(BlockFace.DOWN);
        }

		// The scan stops on the first non-passable block, or at y 1, and bedrock goes one block
		// above it.
		block1 = block1.getRelative(BlockFace.UP);
		block1.setType(Material.BEDROCK);
	}
    
    public static void buildWallRing(final String world, final int radius) {
        // A timer that starts now and repeats every 5 ticks. Each run handles at most one side and
        // returns, in the order west, east, north, south; counter and the flags persist between
        // runs.
        new BukkitRunnable() {
            int counter = -radius;
            boolean firstDone = false;
            boolean secondDone = false;
            boolean thirdDone = false;
 
            @Override
            public void run() {
                if (!firstDone) {
                    // counter is the next z (or x) to place, and a side ends once it passes
                    // radius. With radius 100, z runs from -100 to 100 in one pass and counter
                    // ends at 101.
                    int stopAfterIter = counter + 500;
                    int x = -radius;					//west
                    // The cap allows up to 501 columns per run. With radius 300, a side has 601
                    // columns: the first run places -300 to 200, and the next run places 201 to
                    // 300 and sets the flag.
                    for (int z = counter; z <= radius && counter <= stopAfterIter; z++) {
                        placeBedrockAbove(world, x, z);
                        counter++;
                    }
                    if (counter > radius) {
                        counter = -radius;
                        firstDone = true;
                    }
                    return;
                }
 
                if (!secondDone) {
                    int stopAfterIter = counter + 500;
                    int x = radius;					//east
                    for (int z = counter; z <= radius && counter <= stopAfterIter; z++) {
                        placeBedrockAbove(world, x, z);
                        counter++;
                    }
                    if (counter > radius) {
                        counter = -radius;
                        secondDone = true;
                    }
                    return;
                }
 
                if (!thirdDone) {
                    int stopAfterIter = counter + 500;
                    int z = -radius;					//north
                    for (int x = counter; x <= radius && counter <= stopAfterIter; x++) {
                    	// Corners are skipped because the west and east passes already covered x =
                    	// -radius and x = radius.
                    	if(x != radius && x != -radius)
                        placeBedrockAbove(world, x, z);
                        counter++;
                    }
                    // A full pass leaves counter at radius + 1. Stopping at exactly radius would
                    // only leave x = radius, which is skipped anyway.
                    if (counter >= radius) {
                        counter = -radius;
                        thirdDone = true;
                    }
                    return;
                }
 
                int stopAfterIter = counter + 500;		//south
                int z = radius;
                for (int x = counter; x <= radius && counter <= stopAfterIter; x++) {
                	if(x != radius && x != -radius)
                    placeBedrockAbove(world, x, z);
                    counter++;
                }
                if (counter >= radius) {
                    // Stops the timer once the south side is done, which ends this ring.
                    cancel();
                }
            }
        }.runTaskTimer(UHC.getInstance(), 0L, 5L);
    }
	
	/**
	 * Sends red stained glass (data 14) to every online player over open border blocks less than
	 * Manhattan distance 5 from this player. Blocks 5 to 8 away get their real block again, which
	 * clears glass sent earlier as the player moves.
	 */
	public static void showBorderGlass(final String world, Player player) {
		// An unloaded or unknown world name makes this a no-op.
		World w = Bukkit.getWorld(world);
		if (w == null) {
			return;
		}
		for (Block b : getInnerBlocks(w, player)) {
			// Arguments go in z, x order for both points, so the distance is horizontal only. A
			// player at x 97, z 10 with border 100 is 3 from block (100, 10), which turns to
			// glass, and 5 from (100, 12), which does not.
			if (manhattanDistance(player.getLocation().getZ(),
					player.getLocation().getX(), b.getLocation().getZ(), b
							.getLocation().getX()) < 5.0d) {
				// Only open blocks (air, tall grass, water, lava) are masked. Solid border blocks
				// are already visible, so they are skipped.
				if ((b.getType() != Material.AIR)
						&& (b.getType() != Material.LONG_GRASS)
						&& (b.getType() != Material.STATIONARY_WATER)
						&& (b.getType() != Material.WATER)
						&& (b.getType() != Material.STATIONARY_LAVA)
						&& (b.getType() != Material.LAVA)) {
					continue;
				}
				// The change goes to every online player, not only the one who moved; it is
				// client-side and does not alter the world.
				for (Player p : Bukkit.getOnlinePlayers()) {
					sendBlock(p, b, Material.STAINED_GLASS, (byte) 14);
				}
			}
		}
		// The outer band is 33 blocks tall against the inner band's 5, so glass sent at a
		// different height is also restored as the player climbs or falls.
		for (Block b : getOuterBlocks(w, player)) {
			if ((manhattanDistance(player.getLocation().getZ(), player
					.getLocation().getX(), b.getLocation().getZ(), b
					.getLocation().getX()) >= 5.0d)
					&& (manhattanDistance(player.getLocation().getZ(), player
							.getLocation().getX(), b.getLocation().getZ(), b
							.getLocation().getX()) <= 8.0d)) {
				if ((b.getType() != Material.AIR)
						&& (b.getType() != Material.LONG_GRASS)
						&& (b.getType() != Material.STATIONARY_WATER)
						&& (b.getType() != Material.WATER)
						&& (b.getType() != Material.STATIONARY_LAVA)
						&& (b.getType() != Material.LAVA)) {
					continue;
				}
				for (Player p : Bukkit.getOnlinePlayers()) {
					sendBlock(p, b, b.getType(), b.getData());
				}
			}
		}
	}
	
	/**
	 * Sums the absolute differences on each axis; for (0,0) and (3,-4) it gives 7.
	 */
	public static double manhattanDistance(double x1, double y1, double x2,
			double y2) {
		return distance(x1, x2) + distance(y1, y2);
	}

	/**
	 * Absolute difference: distance(5, 2) and distance(2, 5) both return 3.
	 */
	public static double distance(double d1, double d2) {
		double d = d2 - d1;
		if (d1 > d2) {
			d = d1 - d2;
		}
		return d;
	}	
	
	/**
	 * Collects the four border planes at ±start size across 33 heights around the player's Y. With
	 * size 100 that is 4 × 200 × 33 = 26,400 blocks, because the set merges the corner columns
	 * added twice.
	 */
	public static Set<Block> getOuterBlocks(World world, Player player) {
		Set<Block> blocks = new HashSet<Block>();
		int base = (int) player.getLocation().getY();
		int lowerY = base - 16;
		int upperY = base + 16;
		int west = -UHC.getInstance().getSettings().getStartBorderSize();
		int east = UHC.getInstance().getSettings().getStartBorderSize();
		int north = -UHC.getInstance().getSettings().getStartBorderSize();
		int south = UHC.getInstance().getSettings().getStartBorderSize();

		for (int x = west; x <= east; x++) {
			for (int y = lowerY; y <= upperY; y++) {
				blocks.add(world.getBlockAt(x, y, north));
				blocks.add(world.getBlockAt(x, y, south));
			}
		}
		for (int z = north; z <= south; z++) {
			for (int y = lowerY; y <= upperY; y++) {
				blocks.add(world.getBlockAt(west, y, z));
				blocks.add(world.getBlockAt(east, y, z));
			}
		}

		return blocks;
	}
	
	/**
	 * Same square as getOuterBlocks, but only 5 heights, which gives 4,000 blocks for size 100.
	 */
	public static Set<Block> getInnerBlocks(World world, Player player) {
		Set<Block> blocks = new HashSet<Block>();
		int base = (int) player.getLocation().getY();
		int lowerY = base - 2;
		int upperY = base + 2;
		int west = -UHC.getInstance().getSettings().getStartBorderSize();
		int east = UHC.getInstance().getSettings().getStartBorderSize();
		int north = -UHC.getInstance().getSettings().getStartBorderSize();
		int south = UHC.getInstance().getSettings().getStartBorderSize();

		for (int x = west; x <= east; x++) {
			for (int y = lowerY; y <= upperY; y++) {
				blocks.add(world.getBlockAt(x, y, north));
				blocks.add(world.getBlockAt(x, y, south));
			}
		}

		for (int z = north; z <= south; z++) {
			for (int y = lowerY; y <= upperY; y++) {
				blocks.add(world.getBlockAt(west, y, z));
				blocks.add(world.getBlockAt(east, y, z));
			}
		}

		return blocks;
	}
	
	/**
	 * Sends a block change that only the receiving client sees; the server's block stays as it is.
	 */
	public static void sendBlock(Player player, Block block, Material material,
			byte data) {
		player.sendBlockChange(block.getLocation(), material, data);
	}		
}
