/*
 * Checks plugin start-up and the map lifecycle through the harness's console text. Most tests
 * build the harness directly, without ready(), so the start-up output and the loading state can be
 * read before the map is done. They check the written files, the loaded counts, the loading and
 * waiting states reported to ping, and the removal or keeping of world folders at stop. Other
 * tests check a 1.7 server without holograms, upgrading an old config, and refusing an unsupported
 * server version.
 */
package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

/** J1 and J17: the plugin enables, prepares its map and answers the server list by state. */
public class ServerStartTest {

	@Test
	public void startWritesFilesPreparesMapAndReachesWaiting() throws Exception {
		ServerHarness h = new ServerHarness("v1_8_R3", new HashSet<String>());
		// The first output() call returns everything printed during start-up.
		String start = h.output();
		for (String file : new String[] {"config", "messages", "teams", "kits"}) {
			assertTrue(new File("plugins/FreshMeetup/" + file + ".yml").isFile(), file);
		}
		assertTrue(start.contains("13 Scenarios loaded"), start);
		assertTrue(start.contains("3 kits loaded"), start);
		assertTrue(start.contains("You don't have a valid internet connection"), start);
		assertTrue(start.contains("NMS: v1_8_R3"), start);
		// Before any wait the map is still loading, and ping shows its progress.
		assertTrue(h.run("ping").contains("[ping] Loading map... 0%"));
		String loading = h.run("wait 60", "ping");
		assertTrue(loading.contains("The center has been completely cleaned"), loading);
		assertTrue(loading.contains("[ping] Waiting for players"), loading);
		h.stop();
		// The game world's folder exists while running and must be gone once the server stops.
		assertFalse(new File("meetup").exists(), "the game world is deleted at stop");
	}

	@Test
	public void aWorldTheServerKeepsLoadedKeepsItsFolder() throws Exception {
		ServerHarness h = new ServerHarness("v1_8_R3", new HashSet<String>(), "plugins/FreshMeetup/config.yml",
				ServerHarness.resource("config.yml", "worldName: meetup", "worldName: world"));
		assertTrue(h.run("wait 60", "ping").contains("[ping] Waiting for players"));
		assertTrue(new File("world/level.txt").isFile(), "the default world keeps its folder");
		h.stop();
	}

	@Test
	public void runsAsOneSevenWithoutHolograms() throws Exception {
		// TimeBomb is the default scenario, so a death makes an explosion even though this server
		// version has no holograms.
		ServerHarness h = new ServerHarness("v1_7_R4", new HashSet<String>(), "plugins/FreshMeetup/config.yml",
				ServerHarness.resource("config.yml", "default-scenario: NOGAMEMODES", "default-scenario: TIMEBOMB"));
		assertTrue(h.output().contains("NMS: v1_7_R4"));
		assertTrue(h.run("wait 60", "ping").contains("[ping] Waiting for players"));
		// The map is sampled every 32 blocks from -256 to 256 on both axes, 17 by 17 points, and
		// none of them may be one of the listed biomes.
		for (int x = -256; x <= 256; x += 32) {
			for (int z = -256; z <= 256; z += 32) {
				String biome = h.server.getWorld("meetup").getBiome(x, z).name();
				assertFalse(biome.matches("OCEAN|RIVER|SWAMPLAND|JUNGLE|MESA|ROOFED_FOREST|MEGA_TAIGA"), biome);
			}
		}
		String game = h.run("join Alice op", "join Bob", "join Carl", "chat Alice /start", "wait 50", "look Alice",
				"attack Alice Bob 30", "wait 1", "holograms", "wait 31");
		assertTrue(game.contains("The game has started! Good luck."), game);
		assertTrue(game.contains("| SURVIVAL |"), game);
		assertTrue(game.contains("[Alice] Bob[0] was slain by Alice[1]."), game);
		assertTrue(game.contains("[holograms] none"), game);
		assertTrue(game.contains("[server] explosion at meetup"), game);
		h.stop();
	}

	@Test
	public void outdatedConfigGetsNewKeysAndKeepsItsValues() throws Exception {
		ServerHarness h = new ServerHarness("v1_8_R3", new HashSet<String>(), "plugins/FreshMeetup/config.yml",
				"config-version: 0.3\nconfig:\n  players:\n    min-players: 3\n");
		assertTrue(h.output().contains("New changes have been found in the config.yml"));
		h.stop();
		String config = new String(Files.readAllBytes(Paths.get("plugins/FreshMeetup/config.yml")), "UTF-8");
		assertTrue(config.startsWith("config-version: 0.4"), config);
		// The upgrade keeps the player's value of 3 and adds the new keys with their defaults.
		assertTrue(config.contains("min-players: 3") && config.contains("instant-dead-if-out-of-border-when-move: false"), config);
	}

	@Test
	public void otherVersionGetsIncompatibleMessage() throws Exception {
		// v1_9_R1 is not one of the supported NMS versions, so the plugin reports an incompatible
		// build.
		ServerHarness h = new ServerHarness("v1_9_R1", new HashSet<String>());
		assertTrue(h.output().contains("You are not running a compatible build of craftbukkit!"));
		h.stop();
	}
}
