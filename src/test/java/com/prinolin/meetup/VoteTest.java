/*
 * Checks the scenario vote from the book menu through to the scenario enabled at pregame. Players
 * open the book, click scenario slots, and the test reads the menu's counts and percentages
 * through look. A new vote replaces a player's earlier one, TeamRevive is refused outside team
 * games, and the sidebar and broadcasts report the winner. The second test checks multiPick with
 * two scenarios voted and with only one.
 */
package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J4: the scenario vote, from the book to the scenario enabled at pregame. */
public class VoteTest {

	@Test
	public void voteReplacesEarlierOneAndMostVotedIsEnabled() throws Exception {
		ServerHarness h = ServerHarness.ready();
		h.run("join Alice op", "join Bob");
		String menu = h.run("use Alice", "look Alice");
		// Each menu slot prints one "slot" line, and there are 13 of them, one per scenario.
		assertEquals(13, menu.split("\\]   slot ").length - 1, menu);
		// With no votes, NoGamemodes shows 100%.
		assertTrue(menu.contains("slot 31: BEDROCK x2 \"NoGamemodes\" [Play without scenarios. /   / Votes: 100%"), menu);
		// Slot 72 is in the player's own inventory, and clicking it is cancelled.
		assertTrue(h.run("click Alice 72").contains("Alice clicks slot 72: BOOK x1 \"Scenarios\" (cancelled)"), "own items stay put");
		assertTrue(h.run("click Alice 10").contains("[broadcast] Alice voted for TIMEBOMB (1 votes)."));
		// Alice moves her vote from TimeBomb to NoFall, and Bob votes NoFall too.
		h.run("use Alice", "click Alice 11", "use Bob", "click Bob 11");
		String after = h.run("use Alice", "look Alice");
		// The moved vote leaves TimeBomb's stack at 0, while NoFall shows 2 for both votes.
		assertTrue(after.contains("slot 10: CHEST x0 \"Timebomb\""), after);
		assertTrue(after.contains("slot 11: FEATHER x2 \"NoFall\" [There is no fall damage. /   / Votes: 100%"), after);
		String refused = h.run("click Alice 24");
		assertTrue(refused.contains("[Alice] [Meetup] TeamRevive can only be voted in team games."), refused);
		assertFalse(refused.contains("voted for TEAMREVIVE"), refused);
		assertTrue(h.run("wait 1", "look Bob").contains("Most voted: | - NOFALL - 100%"));
		// This wait reaches pregame, where the most voted scenario is enabled.
		String game = h.run("wait 47");
		assertTrue(game.contains("[DEBUG] - Enabling nofall scenario."), game);
		assertTrue(game.contains("[broadcast] Scenarios: NoFall"), game);
		h.stop();
	}

	/** multiPick enables the two most voted, or the only one when a single scenario has votes. */
	@Test
	public void multiPickTakesTopTwoOrTheOnlyOne() throws Exception {
		String config = ServerHarness.resource("config.yml", "multiPick: 0", "multiPick: 1");
		ServerHarness h = ServerHarness.ready("plugins/FreshMeetup/config.yml", config);
		// NoFall gets two votes and Bowless, at slot 14, gets Carol's one.
		h.run("join Alice op", "join Bob", "join Carol", "use Alice", "click Alice 11", "use Bob", "click Bob 11",
				"use Carol", "click Carol 14");
		String game = h.run("wait 48", "look Alice");
		assertTrue(game.contains("[broadcast] Scenarios: NoFall, Bowless"), game);
		assertFalse(game.contains("BOW x1"), "bows are removed at release: " + game);
		h.stop();
		h = ServerHarness.ready("plugins/FreshMeetup/config.yml", config);
		// Only NoFall has votes, so just one scenario is enabled, and the run must throw nothing.
		h.run("join Alice op", "join Bob", "use Alice", "click Alice 11", "use Bob", "click Bob 11");
		game = h.run("wait 48");
		assertFalse(game.contains("Exception"), game);
		assertTrue(game.contains("[broadcast] Scenarios: NoFall"), game);
		h.stop();
	}
}
