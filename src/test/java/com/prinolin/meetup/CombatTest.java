/*
 * Plays full games through the harness. It checks that hits in the lobby do nothing and that a
 * kill is announced and rewards the killer. It checks that the dead become flying spectators who
 * cannot hurt anyone. Finally the last player or team must win, be recorded, and see everyone
 * kicked or sent to the fallback before the server stops.
 */
package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.Test;

/** J7: fights, deaths, spectators, the win and the restart. */
public class CombatTest {

	/**
	 * Reads the win count straight from the player's stats file, keyed by UUID, so the test checks
	 * what was saved and not only what was announced.
	 */
	private static String wins(ServerHarness h, String name) {
		String id = h.server.getPlayer(name).getUniqueId().toString();
		return YamlConfiguration.loadConfiguration(new File("plugins/FreshMeetup/data/" + id + ".yml")).getString(id + ".basic-stats.wins");
	}

	@Test
	public void lastPlayerWinsAndAllAreKickedBeforeShutdown() throws Exception {
		ServerHarness h = ServerHarness.ready();
		String lobby = h.run("join Alice op", "join Bob", "join Carol", "attack Alice Bob 5");
		assertTrue(lobby.contains("no damage to Bob"), lobby);
		h.run("wait 49");
		String kill = h.run("attack Alice Carol 30", "look Alice", "look Carol", "attack Carol Bob 5");
		assertTrue(kill.contains("[broadcast] Carol[0] was slain by Alice[1]."), kill);
		// The killer's level 5 and 32 bottles, and Alice no longer seeing Carol, are expected in
		// the looks.
		assertTrue(kill.contains("level 5") && kill.contains("EXP_BOTTLE x32") && kill.contains("cannot see Carol"), kill);
		assertTrue(kill.contains("[look Carol] at meetup") && kill.contains("ADVENTURE | flying yes"), kill);
		assertTrue(kill.contains("no damage to Bob"), "a spectator cannot hurt: " + kill);
		assertFalse(h.server.getWorld("meetup").getEntitiesByClass(Item.class).isEmpty(), "Carol's drops stay");

		String win = h.run("attack Alice Bob 30");
		assertTrue(win.contains("[broadcast] WINNER: Alice"), win);
		assertTrue(win.contains("[broadcast] The server restarts in 10 seconds."), win);
		assertEquals("1", wins(h, "Alice"));
		// Once the game has finished, even two living players can no longer deal damage.
		assertTrue(h.run("attack Alice Bob 1").contains("no damage to Bob"), "no fights after the finish");
		String end = h.run("wait 11");
		assertTrue(end.contains("[kick Alice]") && end.contains("[kick Carol]"), end);
		assertTrue(end.contains("[server] Stopping"), end);
		h.stop();
	}

	@Test
	public void teammatesSpareEachOtherLastTeamLeftWinsAndGoesToFallback() throws Exception {
		// Turns on both the fallback-server option and team mode by swapping text in two bundled
		// files.
		ServerHarness h = ServerHarness.ready(
				"plugins/FreshMeetup/config.yml", ServerHarness.resource("config.yml", "enable: false\n    fallbacks: lobby1", "enable: true\n    fallbacks: lobby1"),
				"plugins/FreshMeetup/teams.yml", ServerHarness.resource("teams.yml", "enable: false", "enable: true"));
		h.run("join Alice op", "join Bob", "join Carol", "join Dave", "wait 63");
		assertTrue(h.run("attack Alice Bob 5").contains("no damage to Bob"), "no friendly fire");
		String fight = h.run("shoot Alice Carol 2", "attack Alice Carol 30", "attack Carol Bob 30");
		assertTrue(fight.contains("[Alice] Carol is at 10"), "arrow hit reported: " + fight);
		assertTrue(fight.contains("no damage to Bob"), "a spectator cannot hurt: " + fight);
		// With Carol dead, Dave's quit leaves their team with no living players, so after one wait
		// the Red team wins.
		String win = h.run("quit Dave", "wait 1");
		assertTrue(win.contains("[Carol] [Meetup] Dave left your team."), "a quitter leaves his team: " + win);
		assertTrue(win.contains("[broadcast] WINNER: Red"), win);
		String end = h.run("wait 11");
		// Carol gets a BungeeCord Connect message and Alice's transfer is logged to the console.
		// Both go to lobby1.
		assertTrue(end.contains("[plugin-message Carol] BungeeCord Connect lobby1"), end);
		assertTrue(end.contains("[console] [Meetup] Send Alice to lobby1 server."), end);
		assertTrue(end.contains("[server] Stopping"), end);
		h.stop();
	}
}
