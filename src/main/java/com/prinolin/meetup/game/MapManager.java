/*
 * Regenerates the game world and prepares its center. resetWorld deletes the named world and
 * rebuilds it through createWorld after delays on the main thread. createWorld swaps biomes,
 * generates a world without structures, adds a tree populator, creates teams from config in team
 * mode, imports the world through a console command and fixes time and spawn. A few ticks later it
 * clears and flattens the center, queues center chunk loads through CenterManager and starts a
 * ChunkPreloader. One shared instance is reached through getInstance.
 */
package com.prinolin.meetup.game;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.trees.BiomeReplacer17;
import com.prinolin.meetup.trees.BiomeReplacer18;
import com.prinolin.meetup.enums.GameModes;
import com.prinolin.meetup.team.TeamManager;
import com.prinolin.meetup.trees.ChunkPreloader;
import com.prinolin.meetup.trees.TreePopulator;
import com.prinolin.meetup.util.BlockRegion;
import com.prinolin.meetup.versioned.ServerVersion;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;

public class MapManager {

	private static MapManager instance;
	
	/**
	 * Lazily creates the shared instance on the first call; every later call returns that same
	 * object.
	 */
	public static MapManager getInstance() {
		if(instance == null) {
			instance = new MapManager();
		}
		return instance;
	}
	
	public static String colorize(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	/**
	 * Deletion runs 20 ticks after the call and creation another 50 ticks after that, so the new
	 * world exists about 70 ticks (three and a half seconds at 20 ticks per second) after the
	 * call.
	 */
	public void resetWorld(final String worldName) {

		Bukkit.getScheduler().runTaskLater(UHC.getInstance(), new Runnable() {
			@Override
			public void run() {
				deleteWorld(worldName);

				Bukkit.getScheduler().runTaskLater(UHC.getInstance(), new Runnable() {
					@Override
					public void run() {
						createWorld(worldName);
					}
				}, 50L);
			}
		}, 20L);
	}

	public void createWorld(String worldName) {
		// Biomes are replaced before the world is generated; a 1.7 R4 server gets its own replacer
		// and every other version uses the other one.
		if (ServerVersion.isVersion(ServerVersion.v1_7_R4)) {
			BiomeReplacer17.replaceBiomes();
		} else {
			BiomeReplacer18.replaceBiomes();
		}

		WorldCreator worldCreater = new WorldCreator(worldName).environment(World.Environment.NORMAL);
		worldCreater.generateStructures(false);
		World world = null;

		// If creation throws, the world is unloaded and deleted and resetWorld is scheduled 50
		// ticks later, which deletes and recreates again after another 70 ticks, so each failure
		// starts a fresh attempt.
		try {
			world = UHC.getInstance().getServer().createWorld(worldCreater);
		}
		catch (Exception e) {
			Bukkit.getLogger().info("World NPE when trying to generate map.");
			Bukkit.getServer().unloadWorld(world, false);
			deleteWorld(worldName);
			Bukkit.getScheduler().runTaskLater(UHC.getInstance(), new Runnable() {
				@Override
				public void run() {
					resetWorld(worldName);
				}
			}, 50L);
			return;
		}

		UHC.getInstance().getServer().getWorlds().add(world);
		world.getPopulators().add(new TreePopulator());
		// Teams are made only in team mode and only when the teams config has a "teams" section;
		// each key's string value under that section is used as the team name.
		if (GameModes.isMode(GameModes.TEAM) && UHC.teams.getConfig().getConfigurationSection("teams") != null) {
			for (String teamId : UHC.teams.getConfig().getConfigurationSection("teams").getKeys(false)) {
				TeamManager.getInstance().createTeam(UHC.teams.getString("teams." + teamId));
			}
		}
		UHC.getInstance().getServer().dispatchCommand(UHC.getInstance().getServer().getConsoleSender(), "mv import " + world.getName() + " normal -t flat");

		// Time is held at 6000 with the daylight cycle off, and world spawn sits one block above
		// the highest block at 0,0.
		world.setTime(6000L);
		world.setGameRuleValue("doDaylightCycle", "false");
		world.setSpawnLocation(0, world.getHighestBlockYAt(0, 0) + 1, 0);

		// Five ticks after creation the center is cleared, its chunks queued and its ground
		// flattened; 20 ticks after that the preloader starts with a radius 10 beyond the start
		// border and runs every 5 ticks.
		Bukkit.getScheduler().runTaskLater(UHC.getInstance(), new Runnable() {

			@Override
			public void run() {
				clearCenterBlocks(worldName);
				CenterManager.loadCenterChunks();
				resetCenterGround(worldName);

				Bukkit.getScheduler().runTaskLater(UHC.getInstance(), new Runnable() {

					@Override
					public void run() {
						new ChunkPreloader(worldName, UHC.getInstance().getSettings().getStartBorderSize() + 10).runTaskTimer(UHC.getInstance(), 5L, 5L);
					}
				}, 20L);
			}
		}, 5L);
	}

	/**
	 * Scans x and z from -120 to 120 and y from 40 to 120: logs, leaves, vines and double plants
	 * become air, and water and lily pads become grass; each changed block adds one to the count
	 * sent to the console.
	 */
	public void clearCenterBlocks(String worldName) {
		World world = Bukkit.getWorld(worldName);
		Location maxVector = new Location(world, 120, 120, 120);
		Location minVector = new Location(world, -120, 40, -120);
		BlockRegion region = new BlockRegion(maxVector, minVector);

		Integer i = 0;
		for (Block block : region) {
			if ((block.getType() == Material.LOG) || (block.getType() == Material.LOG_2) || (block.getType() == Material.LEAVES) || (block.getType() == Material.LEAVES_2) || (block.getType() == Material.VINE) || (block.getType() == Material.DOUBLE_PLANT)) {
				i = i + 1;
				block.setType(Material.AIR);
			}

			if (block.getType() == Material.WATER || block.getType() == Material.STATIONARY_WATER || block.getType() == Material.WATER_LILY) {
				i = i + 1;
				block.setType(Material.GRASS);
			}
		}

		Bukkit.getConsoleSender().sendMessage("§aThe center has been completely cleaned §7(§8" + i + " blocks cleaned§7)");
	}

	/**
	 * Over the same square but only y 55 to 64, air, flowers and tall grass become grass, so every
	 * open block in that band ends up solid ground.
	 */
	public void resetCenterGround(String worldName) {
		World world = Bukkit.getWorld(worldName);

		Location maxVector = new Location(world, 120, 64, 120);
		Location minVector = new Location(world, -120, 55, -120);

		BlockRegion region = new BlockRegion(maxVector, minVector);

		for (Block block : region) {
			
			if(block.getType() != Material.AIR && block.getType() != Material.YELLOW_FLOWER && block.getType() != Material.RED_ROSE && block.getType() != Material.LONG_GRASS) continue;
			
			block.setType(Material.GRASS);
		}

	}

	/**
	 * Does nothing if the world is not loaded. The world is unloaded without saving before its
	 * folder is removed; a world the server keeps loaded (players in it, or the default world)
	 * keeps its folder.
	 */
	public void deleteWorld(String worldName) {
		if (Bukkit.getWorld(worldName) != null) {
			World world = Bukkit.getWorld(worldName);

			if (Bukkit.unloadWorld(world, false)) {
				deleteFolder(world.getWorldFolder());
			}
		}
	}

	/**
	 * Files are deleted and subdirectories recursed first so each directory is empty by the time
	 * its own delete runs; the result only reports whether the top folder itself was removed.
	 */
	public boolean deleteFolder(File folder) {
		if (folder.exists()) {
			File[] files = folder.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteFolder(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		return (folder.delete());
	}
	
}
