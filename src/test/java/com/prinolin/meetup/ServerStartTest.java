package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

/** J1 and J17: the plugin enables, prepares its map and answers the server list by state. */
public class ServerStartTest {

	@Test
	public void startWritesFilesPreparesMapAndReachesWaiting() throws Exception {
		ServerHarness h = new ServerHarness("v1_8_R3", new HashSet<String>());
		String start = h.output();
		for (String file : new String[] {"config", "messages", "teams", "kits"}) {
			assertTrue(new File("plugins/FreshMeetup/" + file + ".yml").isFile(), file);
		}
		assertTrue(start.contains("13 Scenarios loaded"), start);
		assertTrue(start.contains("3 kits loaded"), start);
		assertTrue(start.contains("You don't have a valid internet connection"), start);
		assertTrue(start.contains("NMS: v1_8_R3"), start);
		assertTrue(h.run("ping").contains("[ping] Loading map... 0%"));
		String loading = h.run("wait 60", "ping");
		assertTrue(loading.contains("The center has been completely cleaned"), loading);
		assertTrue(loading.contains("[ping] Waiting for players"), loading);
		h.stop();
		assertFalse(new File("meetup").exists(), "the game world is deleted at stop");
	}

	@Test
	public void runsAsOneSevenWithoutHolograms() throws Exception {
		ServerHarness h = new ServerHarness("v1_7_R4", new HashSet<String>());
		assertTrue(h.output().contains("NMS: v1_7_R4"));
		assertTrue(h.run("wait 60", "ping").contains("[ping] Waiting for players"));
		h.stop();
	}

	@Test
	public void otherVersionGetsIncompatibleMessage() throws Exception {
		ServerHarness h = new ServerHarness("v1_9_R1", new HashSet<String>());
		assertTrue(h.output().contains("You are not running a compatible build of craftbukkit!"));
		h.stop();
	}
}
