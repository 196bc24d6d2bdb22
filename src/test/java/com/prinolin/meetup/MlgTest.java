/*
 * Checks the post-game MLG challenge and its payouts through console lines and printed text. One
 * solo game is played to a win, and /mlg is then checked in the order the plugin enforces: refused
 * before the game ends, refused for spectators, then run by the winner level by level up to the
 * restart notice. A second test plays without Vault, so a failed drop ends the challenge with no
 * payouts. A third checks that team games refuse /mlg.
 */
package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J13 and J14: the MLG challenge after a solo win, and the economy payouts. */
public class MlgTest {

	@Test
	public void mlgAfterSoloWinRunsThreeLevelsAndPaysKillsWinAndLevels() throws Exception {
		ServerHarness h = ServerHarness.ready();
		// Alice tries /mlg before starting and again before anyone is dead, then kills both
		// others, and Bob, now a spectator, tries too.
		String out = h.run("join Alice op", "join Bob", "join Carol", "chat Alice /mlg", "chat Alice /start", "wait 50",
				"chat Alice /mlg", "attack Alice Bob 100", "attack Alice Carol 100", "chat Bob /mlg", "look Alice");
		assertTrue(out.contains("> chat Alice /mlg\n[Alice] You can only use /mlg after the game has finished."), out);
		assertTrue(out.contains("[Bob] Spectators cannot use /mlg."), out);
		// After the win and two kills the balance is 70.0, the amount the later MLG payout is
		// added to.
		assertTrue(out.contains("| balance 70.0"), out);
		out = h.run("wait 3", "chat Alice /mlg", "wait 8", "look Alice", "wait 25", "look Alice");
		assertTrue(out.contains("[broadcast] Alice is starting the MLG challenge!"), out);
		assertTrue(out.contains("at meetup 0 ") && out.contains("8:WATER_BUCKET x1"), out);
		// Each message is searched for only after the previous one, because the text is cut at
		// each match, so the loop checks both that they appear and their order.
		for (String line : new String[] {"MLG level 1 for Alice", "Alice completed MLG level 1!", "MLG level 2 for Alice",
				"Alice completed MLG level 2!", "MLG level 3 for Alice", "Alice completed the whole MLG challenge!",
				"The server restarts in 10 seconds."}) {
			assertTrue(out.contains("[broadcast] " + line), line + "\n" + out);
			out = out.substring(out.indexOf("[broadcast] " + line));
		}
		// Finishing all three levels raises the balance from 70.0 to 105.0.
		assertTrue(out.contains("| balance 105.0"), out);
		assertFalse(out.contains("[kick Alice]"), out);
		h.stop();
	}

	@Test
	public void failedDropKillsAndEndsTheChallengeWithoutVault() throws Exception {
		// The server runs without Vault, so this path must run without any economy calls.
		ServerHarness h = new ServerHarness("v1_8_R3", ServerHarness.without("Vault"));
		// Alice falls before /mlg and again during the drop, and the second fall is the one that
		// ends the challenge.
		String out = h.run("wait 60", "join Alice op", "join Bob", "chat Alice /start", "wait 50", "attack Alice Bob 100",
				"hurt Alice FALL 3", "chat Alice /mlg", "wait 7", "hurt Alice FALL 12", "wait 2");
		assertTrue(out.contains("no damage to Alice"), out);
		assertTrue(out.contains("Alice takes 1000 damage (FALL)"), out);
		out = out.substring(out.indexOf("[broadcast] Alice died in the MLG challenge. Levels completed: 0"));
		assertTrue(out.contains("[broadcast] The server restarts in 10 seconds."), out);
		// Finding no "Exception" shows the end of the challenge and the restart notice run cleanly
		// without Vault.
		assertFalse(out.contains("Exception"), out);
		h.stop();
	}

	@Test
	public void mlgIsRefusedInTeamMode() throws Exception {
		ServerHarness h = ServerHarness.ready("plugins/FreshMeetup/teams.yml",
				ServerHarness.resource("teams.yml", "enable: false", "enable: true"));
		// Both players open the team selector with item 1 and click the same slot, so they share
		// the only team, and the start ends at once with a WINNER.
		String out = h.run("join Alice op", "join Bob", "hold Alice 1", "use Alice", "click Alice 0", "hold Bob 1", "use Bob",
				"click Bob 0", "chat Alice /start", "wait 50", "chat Alice /mlg");
		assertTrue(out.contains("WINNER"), out);
		assertTrue(out.contains("[Alice] The MLG challenge is not available in team games."), out);
		h.stop();
	}
}
