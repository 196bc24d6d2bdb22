/*
 * Runs scripted chat through the harness and reads the per-recipient "[chat -> name]" lines. These
 * show who got each message and in which format: solo, spectator or team, and a message starting
 * with "!" that leaves its group.
 */
package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J15: the chat formats and who receives each. */
public class ChatTest {

	@Test
	public void soloChatGoesToAllAndSpectatorChatToSpectators() throws Exception {
		ServerHarness h = ServerHarness.ready();
		h.run("join Alice op", "join Bob", "join Carol");
		String solo = h.run("chat Bob hello");
		assertTrue(solo.contains("[chat -> Alice] [1] Bob: hello") && solo.contains("[chat -> Carol] [1] Bob: hello"), solo);
		// Once the game has started, Alice kills Carol and then Bob, so both become spectators and
		// only Alice is alive.
		h.run("wait 49", "attack Alice Carol 30", "attack Alice Bob 30");
		String dead = h.run("chat Carol quiet");
		assertTrue(dead.contains("[chat -> Bob] [Spectator] Carol: quiet") && dead.contains("[chat -> Carol] [Spectator] Carol: quiet"), dead);
		assertFalse(dead.contains("[chat -> Alice]"), "the living do not read spectators: " + dead);
		String loud = h.run("chat Carol !loud");
		assertTrue(loud.contains("[chat -> Alice] [Spectator] Carol: loud"), loud);
		h.stop();
	}

	@Test
	public void teamChatStaysInTheTeamUnlessItStartsWithBang() throws Exception {
		ServerHarness h = ServerHarness.ready("plugins/FreshMeetup/teams.yml", ServerHarness.resource("teams.yml", "enable: false", "enable: true"));
		// Alice and Bob each open the selector from hotbar slot 1 and click slot 10, which puts
		// both in the team shown as Red.
		h.run("join Alice op", "join Bob", "join Carol", "hold Alice 1", "use Alice", "wait 1", "click Alice 10", "hold Bob 1", "use Bob", "wait 1", "click Bob 10");
		// The text carries "$" and "%", and the asserted line must show them unchanged.
		String team = h.run("chat Alice $1 100% secret");
		assertTrue(team.contains("[chat -> Bob] [Team] Red Alice: $1 100% secret"), team);
		assertFalse(team.contains("[chat -> Carol]"), "team-private stays in the team: " + team);
		assertTrue(h.run("chat Alice !open").contains("[chat -> Carol] [1] Red Alice: open"));
		assertTrue(h.run("chat Carol plain").contains("[chat -> Alice] [1] Carol: plain"), "no team: the team format");
		h.stop();
	}
}
