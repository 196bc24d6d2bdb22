/*
 * Describes a box of blocks by its smallest and largest corner so callers can test whether a
 * location lies inside it or walk every block in it. The constructor sorts each axis once, so
 * contains and the iterator can rely on min never exceeding max.
 */
package com.prinolin.meetup.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * The box of blocks between two corners, both included. The corners may be given in any order;
 * the world is taken from the first one.
 */
public class BlockRegion implements Iterable<Block> {

	private final World world;
	private final int minX, minY, minZ, maxX, maxY, maxZ;

	/**
	 * Each axis is sorted on its own: corners (5,70,-3) and (2,64,1) give x 2..5, y 64..70 and z
	 * -3..1. The world of the second corner is ignored.
	 */
	public BlockRegion(Location corner1, Location corner2) {
		this.world = corner1.getWorld();
		this.minX = Math.min(corner1.getBlockX(), corner2.getBlockX());
		this.minY = Math.min(corner1.getBlockY(), corner2.getBlockY());
		this.minZ = Math.min(corner1.getBlockZ(), corner2.getBlockZ());
		this.maxX = Math.max(corner1.getBlockX(), corner2.getBlockX());
		this.maxY = Math.max(corner1.getBlockY(), corner2.getBlockY());
		this.maxZ = Math.max(corner1.getBlockZ(), corner2.getBlockZ());
	}

	/**
	 * Compares block coordinates only, with both ends included, and never checks the world.
	 */
	public boolean contains(Location location) {
		return location.getBlockX() >= minX && location.getBlockX() <= maxX
				&& location.getBlockY() >= minY && location.getBlockY() <= maxY
				&& location.getBlockZ() >= minZ && location.getBlockZ() <= maxZ;
	}

	@Override
	public Iterator<Block> iterator() {
		return new Iterator<Block>() {
			private int x = minX, y = minY, z = minZ;

			@Override
			public boolean hasNext() {
				// x only passes maxX after the last block has been handed out, so this single test
				// marks the end.
				return x <= maxX;
			}

			@Override
			public Block next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				Block block = world.getBlockAt(x, y, z);
				// z runs fastest, then y, then x.
				if (++z > maxZ) {
					z = minZ;
					if (++y > maxY) {
						y = minY;
						x++;
					}
				}
				return block;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
}
