/*
 * Drives a scripted server through one border cycle. It checks the shrink announcements and
 * countdown, the scoreboard line, and the bedrock wall and red glass at the new edge. It also
 * checks that a player who steps past the edge is set back inside. Each test starts a fresh
 * harness with the shortened interval and stops it at the end.
 */
package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

/** J8: the border shrinks on its schedule (move-every-minute shortened to 1). */
public class BorderTest {

	/**
	 * Swaps the bundled config's interval of 5 for 1, so a shrink falls inside the waits the tests
	 * script.
	 */
	private static ServerHarness ready() throws Exception {
		return ServerHarness.ready("plugins/FreshMeetup/config.yml",
				ServerHarness.resource("config.yml", "move-every-minute: 5", "move-every-minute: 1"));
	}

	@Test
	public void borderWarnsBuildsWallsAndMovesPlayersInside() throws Exception {
		ServerHarness h = ready();
		String start = h.run("join Alice op", "join Bob", "wait 48");
		assertTrue(start.contains("[broadcast] The border shrinks to 75x75 in 1 minute."), start);
		String warn = h.run("move Bob 90 70 -20", "wait 14", "look Bob");
		assertTrue(warn.contains("Border: 100 | Shrinks in: 44s"), warn);
		String shrink = h.run("wait 46", "look Bob");
		for (String left : new String[] {"30 seconds", "10 seconds", "5 seconds", "3 seconds", "1 second."}) {
			assertTrue(shrink.contains("[broadcast] The border shrinks to 75x75 in " + left), left + ": " + shrink);
		}
		assertTrue(shrink.contains("[broadcast] The border has shrunk to 75x75."), shrink);
		// After the shrink from 100 to 75, Bob, who was left at x 90, is expected at x 73, inside
		// the new edge.
		assertTrue(shrink.contains("[look Bob] at meetup 73 "), "moved inside: " + shrink);
		assertTrue(shrink.contains("Border: 75 | Shrinks in: 5m"), shrink);
		World w = h.server.getWorld("meetup");
		// Clears the edge column at Bob's height before he is moved right next to it.
		w.getBlockAt(75, h.server.getPlayer("Bob").getLocation().getBlockY(), -20).setType(Material.AIR);
		String glass = h.run("move Bob 73 " + h.server.getPlayer("Bob").getLocation().getY() + " -20.5", "look Bob");
		assertTrue(glass.contains("STAINED_GLASS:14="), "red glass near the border: " + glass);
		boolean wall = false;
		for (int y = 2; y < 256; y++) {
			wall |= w.getBlockAt(-75, y, 20).getType() == Material.BEDROCK;
		}
		assertTrue(wall, "bedrock wall at the new size");
		h.stop();
	}

	@Test
	public void playerPastTheBorderIsPushedBackOnBothAxes() throws Exception {
		ServerHarness h = ready();
		h.run("join Alice op", "join Bob", "wait 48");
		String first = h.run("move Alice 120 70 -130");
		assertTrue(first.contains("Alice is at 120 70 -130"), "the crossing step itself passes: " + first);
		// The first step past the edge goes through. The next one, still outside, sets Alice back
		// to 98 on both x and z, two blocks inside the 100 border.
		String back = h.run("move Alice 121 70 -131");
		assertTrue(back.contains("Alice is at 98 ") && back.contains(" -98"), back);
		assertFalse(h.run("move Alice 97 70 -97").contains("is at 98"), "inside, the player walks freely");
		h.stop();
	}
}
