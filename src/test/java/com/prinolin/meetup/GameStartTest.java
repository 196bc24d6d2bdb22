/*
 * Starts games through the harness and follows a player from /start through the teleport countdown
 * and the frozen pregame, with its kit and /reroll, to the release into survival. A second test
 * checks that the cage and horse spawn modes leave nothing behind at release. The block helper
 * turns a look line into floored coordinates, which the tests use to check freezing and to probe
 * the cage floor.
 */
package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** J6: /start or the minimum player count, the teleport and pregame countdowns, the release and /reroll. */
public class GameStartTest {

	@Test
	public void startGivesKitsFreezesRerollsAndReleases() throws Exception {
		ServerHarness h = ServerHarness.ready();
		h.run("join Alice op", "quit Alice");
		// The offline UUID comes from "OfflinePlayer:" plus the name, which locates the stats file
		// written on the first join. Raising rerolls there to 1 gives her one reroll for later.
		Path stats = Paths.get("plugins/FreshMeetup/data/" + UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes("UTF-8")) + ".yml");
		Files.write(stats, new String(Files.readAllBytes(stats), "UTF-8").replace("rerolls: 0", "rerolls: 1").getBytes("UTF-8"));
		h.run("join Alice op", "chat Alice /start", "wait 5", "join Bob");
		assertTrue(h.run("chat Bob /start").contains("[Bob] You do not have permission to use that command."));
		String teleport = h.run("wait 27");
		assertTrue(teleport.contains("[broadcast] Teleporting players in 5 seconds."), teleport);
		// Splitting on the last countdown line and subtracting one counts how often it appears, so
		// exactly one countdown must run although both /start and the second join happen.
		assertEquals(1, teleport.split("\\[broadcast\\] Teleporting players\\.\\.\\. \\(0\\.5\\)").length - 1, "one countdown: " + teleport);
		String pregame = h.run("look Alice", "move Alice 10 90 10");
		assertTrue(pregame.contains("| ADVENTURE |") && pregame.contains("COOKED_BEEF x16"), pregame);
		// Moving to 10 90 10 must leave Alice on her own floored block, which shows the move was
		// cancelled.
		assertTrue(pregame.contains("[server] Alice is at " + block(pregame, "Alice")), "frozen in NORMAL: " + pregame);
		assertTrue(h.run("chat Alice /reroll").contains("[Alice] [Meetup] Your kit has been rerolled. Rerolls left: 0"));
		assertTrue(h.run("chat Bob /reroll").contains("[Bob] [Meetup] You have no rerolls left. (0)"));
		String game = h.run("wait 16", "look Alice");
		assertTrue(game.contains("[broadcast] The game has started! Good luck."), game);
		assertTrue(game.contains("| SURVIVAL |"), game);
		h.stop();
	}

	/** CAGES builds a glass cage that the release removes; HORSE (team spawns place a player once per pass) leaves one horse, gone at release. */
	@Test
	public void cageAndHorseSpawnModes() throws Exception {
		ServerHarness h = ServerHarness.ready("plugins/FreshMeetup/config.yml",
				ServerHarness.resource("config.yml", "spawnMode: NORMAL", "spawnMode: CAGES"));
		String[] at = block(h.run("join Alice op", "join Bob", "wait 32", "look Alice"), "Alice").split(" ");
		// The block under Alice's feet is the cage floor: glass while she is caged and air after
		// the release.
		String floor = "block " + at[0] + " " + (Integer.parseInt(at[1]) - 1) + " " + at[2];
		assertTrue(h.run(floor).contains("STAINED_GLASS"));
		assertTrue(h.run("wait 15", floor).contains("AIR"));
		h.stop();
		h = ServerHarness.ready("plugins/FreshMeetup/config.yml", ServerHarness.resource("config.yml", "spawnMode: NORMAL", "spawnMode: HORSE"),
				TeamModeTest.TEAMS, ServerHarness.resource("teams.yml", "enable: false", "enable: true"));
		String placed = h.run("join Alice op", "join Bob", "join Carol", "wait 32", "look Alice");
		assertTrue(placed.contains("riding (client-side) Horse"), placed);
		// Counts the horse spawn packets sent to Alice and expects as many destroy packets after
		// the release, whatever that count is.
		int horses = placed.split("\\[packet Alice\\] PacketPlayOutSpawnEntityLiving Horse").length - 1;
		String released = placed + h.run("wait 15", "look Alice");
		assertEquals(horses, released.split("\\[packet Alice\\] PacketPlayOutEntityDestroy Horse").length - 1, released);
		assertTrue(released.contains("| SURVIVAL | flying no"), released);
		h.stop();
	}

	/** The block coordinates "X Y Z" where the player stands, from a look line. */
	static String block(String text, String name) {
		Matcher m = Pattern.compile("\\[look " + name + "\\] at \\S+ (\\S+) (\\S+) (\\S+)").matcher(text);
		assertTrue(m.find(), text);
		// Flooring matters for negatives: -20.5 becomes -21, where a plain cast would give -20.
		return (int) Math.floor(Double.parseDouble(m.group(1))) + " " + (int) Math.floor(Double.parseDouble(m.group(2))) + " "
				+ (int) Math.floor(Double.parseDouble(m.group(3)));
	}
}
