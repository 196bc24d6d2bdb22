package com.prinolin.meetup.game;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.util.Pair;

import java.util.ArrayList;
import java.util.LinkedList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

public class CenterManager {

	private static LinkedList<Pair<Integer, Integer>> pendingChunks = new LinkedList<Pair<Integer, Integer>>();
	public static ArrayList<Location> centerLocations;

	public static void reset() {
		centerLocations.clear();
		pendingChunks.clear();
	}

	/**
	 * Takes 120 spawn locations and queues a 6x6 block of chunks (x-3..x+2) around each one,
	 * duplicates included. At 5 loads per tick, 4320 entries take 864 ticks. The drained queue is
	 * kept, empty, for reset() and the next call.
	 */
	@SuppressWarnings("deprecation")
	public static void loadCenterChunks() {
		int number = 120;

		centerLocations = SpawnUtil.getSpawnLocations(number);

		final World world = Bukkit.getWorld(UHC.getInstance().getSettings().getWorldName());

		for (int i = 0; i < number; i++) {
			Location l = centerLocations.get(i);

			int x = l.getChunk().getX();
			int z = l.getChunk().getZ();

			for (int xx = x - 3; xx < x + 3; ++xx)
				for (int zz = z - 3; zz < z + 3; ++zz) {
					// queued here and loaded a few per tick below
					pendingChunks.add(Pair.of(xx, zz));
				}
		}

		new BukkitRunnable() {

			@Override
			public void run() {
				if (pendingChunks == null) {
					this.cancel();
					return;
				} else if (pendingChunks.size() == 0) {
					this.cancel();
					return;
				} else {
					for (int j = 0; j < 5; j++) {
						if (pendingChunks.size() == 0) continue;
						Pair<Integer, Integer> toLoad = pendingChunks.remove();
						world.loadChunk(toLoad.getFirst(), toLoad.getSecond());
					}
				}
			}
		}.runTaskTimer(UHC.getInstance(), 0, 1L);
	}

	/**
	 * Returns a new random location on each call, not one of centerLocations.
	 */
	public static Location getCenterLocation() {
		return SpawnUtil.getSpawnLocations(1).get(0);
	}

	public static Location getSpawnLocation(int x) {
		return SpawnUtil.generateSpawnLocations(UHC.getInstance().getSettings().getWorldName(), 1, x).get(0);
	}

}
