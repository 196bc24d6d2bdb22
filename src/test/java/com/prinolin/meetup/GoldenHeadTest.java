/*
 * Covers golden heads, plain golden apples and /uhc givehead. It checks the head's effects when
 * eaten and the head item used by right click with a cooldown. It also checks the command's tests
 * on game state, arguments and online targets.
 */
package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** J10: golden heads and golden apples, and /uhc givehead. */
public class GoldenHeadTest {

	/**
	 * Looks the player over and pulls out the slot number written before the first matching item.
	 */
	static String slotOf(ServerHarness h, String player, String item) throws Exception {
		return ScenarioTest.find(h.run("look " + player), "(\\d+):" + item);
	}

	@Test
	public void goldenHeadOnlyInGameWithItsEffectsAndPlainApple() throws Exception {
		ServerHarness h = ServerHarness.ready();
		h.run("join Alice op", "join Bob");
		h.run("wait 50");
		String give = h.run("chat Alice /uhc givehead Bob 2", "look Bob");
		assertTrue(give.contains("GOLDEN_APPLE:1 x"), give);
		h.run("hold Bob " + slotOf(h, "Bob", "GOLDEN_APPLE:1 x\\d+ \"Golden Head\""));
		String head = h.run("eat Bob", "look Bob");
		assertTrue(head.contains("REGENERATION 2") && head.contains("ABSORPTION 1"), head);
		h.run("hold Bob " + slotOf(h, "Bob", "GOLDEN_APPLE x"));
		String apple = h.run("eat Bob", "look Bob");
		assertTrue(apple.contains("ABSORPTION 1"), apple);
		assertTrue(apple.contains("REGENERATION 2"), apple);
		h.stop();
	}

	@Test
	public void headTypeByRightClickWithCooldownAndGiveheadChecks() throws Exception {
		// Switches the golden head type from APPLE to HEAD, so givehead hands out skulls that are
		// used by right click.
		String config = ServerHarness.resource("config.yml", "type: APPLE", "type: HEAD");
		ServerHarness h = ServerHarness.ready("plugins/FreshMeetup/config.yml", config);
		h.run("join Alice op", "join Bob");
		// an unnamed head, book or paper is no golden head, scenario book or team selector
		String plain = h.run("give Bob SKULL_ITEM", "give Bob BOOK", "give Bob PAPER",
				"hold Bob 1", "use Bob", "hold Bob 2", "use Bob", "hold Bob 3", "use Bob");
		assertTrue(plain.contains("Bob uses PAPER x1") && !plain.contains("error in"), plain);
		assertTrue(h.run("chat Alice /uhc givehead Bob 1").contains("only use this command when the arena is in-game"));
		h.run("wait 50");
		assertTrue(h.run("chat Alice /uhc givehead").contains("Correct usage"));
		assertTrue(h.run("chat Alice /uhc givehead Zed 2").contains("(Only player ONLINE)"));
		assertTrue(h.run("chat Alice /uhc givehead Bob two").contains("Correct usage"));
		h.run("chat Alice /uhc givehead Bob 2");
		String look = h.run("look Bob");
		h.run("hold Bob " + ScenarioTest.find(look, "(\\d+):SKULL_ITEM:3 x"));
		int n = Integer.parseInt(ScenarioTest.find(look, "SKULL_ITEM:3 x(\\d+) \"Golden Head\""));
		String first = h.run("use Bob", "look Bob");
		// One use consumes a single head: the count n read before drops to n-1 and regeneration
		// appears.
		assertTrue(first.contains("REGENERATION 2") && first.contains("SKULL_ITEM:3 x" + (n - 1)), first);
		String again = h.run("use Bob", "look Bob");
		// A second use right away is refused by the cooldown, so the count stays n-1. After
		// waiting 3 it falls to n-2.
		assertTrue(again.contains("SKULL_ITEM:3 x" + (n - 1)), "cooldown: " + again);
		assertTrue(h.run("wait 3", "use Bob", "look Bob").contains("SKULL_ITEM:3 x" + (n - 2)));
		h.stop();
	}
}
