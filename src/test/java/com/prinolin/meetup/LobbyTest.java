/*
 * Drives a started server through console lines such as join, wait, look, chat and quit, then
 * checks the printed text, the live player and the files on disk. The first test seeds a stats
 * file and checks where a joining player lands, what they hold and what the sidebar shows. It then
 * checks that quitting ends the sidebar task and writes the stats. The second test walks one
 * server through map loading, a full game and a started game to check each login refusal. The
 * third compares /uhc help and /uhc setlobby for a member and an op.
 */
package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitTask;
import org.junit.jupiter.api.Test;

/** J2 and J3: joining the lobby, the login rules, quitting, /uhc help and /uhc setlobby. */
public class LobbyTest {

	@Test
	public void joinSetsUpThePlayerAtTheLobbyAndQuitSavesStats() throws Exception {
		ServerHarness h = ServerHarness.ready(
				"plugins/FreshMeetup/config.yml", ServerHarness.resource("config.yml") + "locations:\n  main-lobby: world,5,71,-3,10.0,90.0\n",
				"plugins/FreshMeetup/teams.yml", ServerHarness.resource("teams.yml", "teamConfig:\n  enable: false", "teamConfig:\n  enable: true"));
		// The file is named with the name-based UUID of "OfflinePlayer:Alice", the scheme
		// offline-mode Bukkit uses, so the plugin opens this seeded file when Alice joins.
		Path stats = Paths.get("plugins/FreshMeetup/data/" + UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes(StandardCharsets.UTF_8)) + ".yml");
		Files.createDirectories(stats.getParent());
		// The name is seeded as x, so finding "name: Alice" after quitting shows the plugin
		// rewrote the file.
		Files.write(stats, "name: x\n".getBytes("UTF-8"));
		// This is the number of scheduled tasks before anyone joins, the baseline the quit must
		// return to.
		int tasks = h.server.getScheduler().getPendingTasks().size();
		String look = h.run("join Alice", "wait 1", "look Alice");
		// The lobby is stored as block 5,71,-3, and the player appears at 5.5 71 -2.5, so x and z
		// are moved to the block centre while y is kept.
		assertTrue(look.contains("[look Alice] at world 5.5 71 -2.5 | health 20/20 | food 20 | level 0 exp 0.00 | ADVENTURE"), look);
		assertTrue(look.contains("0:BOOK x1 \"Scenarios\" | 1:PAPER x1 \"Team Selector\""), look);
		assertTrue(look.contains("sidebar \"MEETUP\":  | Players: 1 | Needed: 1 |  | Your team:"), look);
		Location at = h.server.getPlayer("Alice").getLocation();
		// In the stored location the fifth field (10.0) is the pitch and the sixth (90.0) is the
		// yaw.
		assertEquals(90.0f, at.getYaw());
		assertEquals(10.0f, at.getPitch());
		for (BukkitTask task : h.server.getScheduler().getPendingTasks()) {
			assertTrue(task.isSync(), "the sidebar runs on the main thread");
		}
		h.run("quit Alice", "wait 1");
		assertEquals(tasks, h.server.getScheduler().getPendingTasks().size(), "the sidebar task ends at quit");
		String saved = new String(Files.readAllBytes(stats), "UTF-8");
		assertTrue(saved.contains("name: Alice") && saved.contains("kills: 0"), saved);
		h.stop();
	}

	@Test
	public void loginIsRefusedWhileLoadingInGameAndWhenFull() throws Exception {
		// The harness is built directly rather than with ready(), so no wait has run and the map
		// is still loading when Early joins.
		ServerHarness h = new ServerHarness("v1_8_R3", new HashSet<String>(),
				"plugins/FreshMeetup/config.yml", ServerHarness.resource("config.yml", "max-players: 24", "max-players: 1"));
		assertTrue(h.run("join Early").contains("[server] login refused Early: The map is still loading"));
		// After the map loads, Alice takes the single slot and Bob is refused, while Carl joins as
		// an op and gets past the limit.
		String full = h.run("wait 60", "join Alice", "join Bob", "join Carl op");
		assertTrue(full.contains("[server] login refused Bob: The game is full."), full);
		assertFalse(full.contains("login refused Carl"), full);
		// By now the game has started without any /start, and a later join is refused for that
		// reason.
		String late = h.run("wait 50", "join Dave");
		assertTrue(late.contains("[server] login refused Dave: The game has already started."), late);
		h.stop();
	}

	@Test
	public void helpAndSetlobbyFollowTheAdminPermission() throws Exception {
		ServerHarness h = ServerHarness.ready();
		// Bob is not an op, so the help text leaves out the admin section and setlobby is refused
		// with the permission name.
		String member = h.run("join Bob", "chat Bob /uhc", "chat Bob /uhc setlobby");
		// ready() writes no main-lobby entry, so a joining player is told the lobby location is
		// not set.
		assertTrue(member.contains("[Bob] That location does exists or not configure..."), member);
		assertTrue(member.contains("[Bob] - /stats (/est, /statistics)"), member);
		assertFalse(member.contains("ADMIN COMMANDS"), member);
		assertTrue(member.contains("[Bob] You do not have permission to use that command. (freshmeetup.admin)"), member);
		// Alice is moved first, because setlobby stores her current position.
		String admin = h.run("join Alice op", "chat Alice /uhc", "move Alice 10 72 -5", "chat Alice /uhc setlobby");
		assertTrue(admin.contains("[Alice] - /uhc setlobby"), admin);
		assertTrue(admin.contains("[Alice] [Meetup] You have placed the lobby spawn point correctly."), admin);
		String config = new String(Files.readAllBytes(Paths.get("plugins/FreshMeetup/config.yml")), "UTF-8");
		// The entry is saved as world,x,y,z,pitch,yaw, and here the pitch and yaw are 0.0.
		assertTrue(config.contains("main-lobby: world,10,72,-5,0.0,0.0"), config);
		Location spawn = h.server.getWorld("world").getSpawnLocation();
		// Setting the lobby also moves the world's spawn point to the same block.
		assertEquals("10 72 -5", spawn.getBlockX() + " " + spawn.getBlockY() + " " + spawn.getBlockZ());
		String carl = h.run("join Carl", "wait 1", "look Carl");
		assertTrue(carl.contains("[look Carl] at world 10.5 72 -4.5"), carl);
		// The newline right after the book shows there is no second item: the team selector only
		// appears when teams are enabled.
		assertTrue(carl.contains("0:BOOK x1 \"Scenarios\"\n") && carl.contains("| Players: 3 |"), carl);
		assertFalse(carl.contains("does exists"), carl);
		h.stop();
	}
}
