package com.prinolin.meetup.trees;

import com.prinolin.meetup.enums.GameState;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Loads (and so generates) every chunk of the map a few per run, before anyone can join. The
 * loading MOTD shows progress. When the last chunk is loaded the server opens: LOADING becomes
 * WAITING.
 */
public class ChunkPreloader extends BukkitRunnable {

	private static final int CHUNKS_PER_RUN = 10;

	// Percent of the map loaded, 0 to 100.
	public static double progress = 0.0D;

	private final String worldName;
	private final int minChunk, side, total;
	private int index = 0;

	// radius is in blocks around 0,0.
	public ChunkPreloader(String worldName, int radius) {
		this.worldName = worldName;
		this.minChunk = -radius >> 4;
		this.side = (radius >> 4) - this.minChunk + 1;
		this.total = this.side * this.side;
	}

	@Override
	public void run() {
		World world = Bukkit.getWorld(worldName);
		for (int i = 0; i < CHUNKS_PER_RUN && index < total; i++, index++) {
			world.loadChunk(minChunk + index % side, minChunk + index / side);
		}
		progress = index * 100.0D / total;

		if (index >= total) {
			cancel();
			Bukkit.getConsoleSender().sendMessage("§aThe map has been preloaded §7(§8" + total + " chunks§7)");
			GameState.setState(GameState.WAITING);
		}
	}
}
