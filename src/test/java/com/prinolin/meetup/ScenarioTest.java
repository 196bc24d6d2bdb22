/*
 * Checks that a scenario voted in the book menu is enabled at pregame and then acts in the game.
 * The helper game() builds a ready server, has each player vote the same menu slot, and waits
 * until the game is running. Each test then reads positions out of the console text with find()
 * and checks blocks, holograms, damage and player state there. Slots map to scenarios as the menu
 * lays them out, for example 10 TimeBomb, 11 NoFall and 24 TeamRevive.
 */
package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** J9: a scenario voted in the menu is enabled at pregame and acts in the game. */
public class ScenarioTest {

	/** Players vote the icon at the menu slot, the game starts and runs 5 s. */
	static ServerHarness game(int slot, String[] players, String... files) throws Exception {
		// files are path and text pairs, passed on to ready() unchanged.
		ServerHarness h = ServerHarness.ready(files);
		for (String p : players) {
			// Alice joins as an op. Each player holds the scenario book in slot 0, opens it and
			// clicks the slot, and each vote must be broadcast.
			String vote = h.run("join " + p + (p.equals("Alice") ? " op" : ""), "hold " + p + " 0", "use " + p, "click " + p + " " + slot);
			assertTrue(vote.contains("[broadcast] " + p + " voted for"), vote);
		}
		// This wait carries the lobby through pregame into the running game.
		h.run("wait 50");
		return h;
	}

	static final String[] THREE = {"Alice", "Bob", "Carl"};

	/**
	 * This returns the first capture group of the first match, and fails the test if there is
	 * none.
	 */
	static String find(String text, String regex) {
		Matcher m = Pattern.compile(regex).matcher(text);
		assertTrue(m.find(), regex + " in " + text);
		return m.group(1);
	}

	@Test
	public void timeBombPutsDropsInChestUnderCountdownThenExplodes() throws Exception {
		ServerHarness h = game(10, THREE);
		String death = h.run("attack Alice Bob 30", "wait 1", "holograms");
		// The lightning marks the death spot, and its block coordinates are where the TimeBomb
		// chest is placed.
		String at = find(death, "lightning \\(effect only\\) at meetup (-?\\d+ -?\\d+ -?\\d+)");
		String[] xyz = at.split(" ");
		assertTrue(death.contains("Bob's loot | Explodes in 29s | TimeBomb"), death);
		// The loot fills a double chest, so both the death block and the block at x+1 must be
		// CHEST.
		String chest = h.run("block " + at, "block " + (Integer.parseInt(xyz[0]) + 1) + " " + xyz[1] + " " + xyz[2]);
		assertEquals(2, chest.split("CHEST").length - 1, chest);
		org.bukkit.block.Chest state = (org.bukkit.block.Chest) h.server.getWorld("meetup")
				.getBlockAt(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2])).getState();
		assertTrue(state.getInventory().contains(org.bukkit.Material.GOLDEN_APPLE), "the drops are in the chest");
		// Waiting 30 runs past the 29 s countdown shown on the hologram.
		String boom = h.run("wait 30", "holograms", "block " + at);
		assertTrue(boom.contains("explosion at meetup " + at + " (power 3.5)"), boom);
		assertTrue(boom.contains("[holograms] none"), boom);
		// The explosion removes the chest along with the hologram.
		assertFalse(boom.contains("CHEST"), boom);
		h.stop();
	}

	@Test
	public void scenarioEffects() throws Exception {
		// noclean: the killer gets its timer and tag colour, and is shielded until he hits; a kill
		// meanwhile starts the timer anew
		ServerHarness h = game(12, new String[] {"Alice", "Bob", "Carl", "Dan"});
		// Alice kills Bob, and Carl then hits her while she is protected.
		String kill = h.run("attack Alice Bob 30", "wait 1", "look Alice", "attack Carl Alice 3");
		// The &d prefix marks the protected killer on the tag.
		assertTrue(kill.contains("NoClean: 14.1s") && kill.contains("prefix \"&d\""), kill);
		assertTrue(kill.contains("no damage to Alice"), kill);
		String again = h.run("attack Alice Dan 30", "wait 5", "look Alice");
		// A second kill restarts the timer. Without a restart, six more seconds after the first
		// reading would show 9.1s, and it shows 10.1s, the first reading minus the five seconds
		// just waited.
		assertTrue(again.contains("NoClean: 10.1s"), again);
		// Alice hitting Carl ends her protection, so Carl's next hit lands and her prefix returns
		// to &7.
		String hit = h.run("attack Alice Carl 2", "wait 1", "attack Carl Alice 3", "look Alice");
		assertTrue(hit.contains("Alice takes 3 damage") && hit.contains("prefix \"&7\""), hit);
		h.stop();
		// webcage: webs three blocks around the death spot
		h = game(22, THREE);
		String at = find(h.run("attack Alice Bob 30"), "lightning \\(effect only\\) at meetup (-?\\d+ -?\\d+ -?\\d+)");
		String[] xyz = at.split(" ");
		// One web is checked three blocks along x and one three blocks up y.
		String web = h.run("block " + (Integer.parseInt(xyz[0]) + 3) + " " + xyz[1] + " " + xyz[2], "block " + xyz[0] + " " + (Integer.parseInt(xyz[1]) + 3) + " " + xyz[2]);
		assertEquals(2, web.split("WEB").length - 1, web);
		h.stop();
		// nofall keeps fall damage off, and only that
		h = game(11, THREE);
		String hurt = h.run("hurt Bob FALL 5", "hurt Bob LAVA 3");
		assertTrue(hurt.contains("no damage to Bob") && hurt.contains("Bob takes 3 damage (LAVA)"), hurt);
		h.stop();
		// fireless keeps fire and lava off
		h = game(13, THREE);
		// Splitting on the message gives 3 parts when it appears twice, once for lava and once for
		// fire.
		assertTrue(h.run("hurt Bob LAVA 3", "hurt Bob FIRE_TICK 1").split("no damage to Bob").length == 3);
		h.stop();
		// heart per kill: two more hearts for the killer
		h = game(16, THREE);
		// Two hearts are 4 health points, so the killer's maximum goes from 20 to 24.
		assertTrue(h.run("attack Alice Bob 30", "look Alice").contains("health 20/24"));
		h.stop();
		// horseless: horses refuse riders
		h = game(21, THREE);
		// spawn prints the entity's number, which ride needs.
		String horse = find(h.run("spawn meetup HORSE 0 70 0"), "spawned HORSE #(\\d+)");
		assertTrue(h.run("ride Alice " + horse).contains("Alice cannot ride HORSE #" + horse + " (cancelled)"));
		h.stop();
		// potential: 10 max health, the rest as absorption, one heart traded each minute
		h = game(15, THREE);
		assertTrue(h.run("look Alice").contains("health 10/10 +10 absorption"));
		// After a minute, 2 points have moved from absorption into maximum health: 10/10 +10
		// becomes 10/12 +8.
		assertTrue(h.run("wait 57", "look Alice").contains("health 10/12 +8 absorption"));
		h.stop();
	}

	@Test
	public void teamReviveByASneakingTeammateElseDeathWhenTimeRunsOut() throws Exception {
		String teams = ServerHarness.resource("teams.yml", "enable: false", "enable: true");
		// Slot 24 is TeamRevive, which needs teams.yml switched to enabled.
		ServerHarness h = game(24, new String[] {"Alice", "Bob", "Carl", "Dan"}, "plugins/FreshMeetup/teams.yml", teams);
		// Carl is downed by Alice, and Dan, his Blue teammate, sneaks for 6 to revive him.
		String down = h.run("attack Alice Carl 30", "wait 1", "holograms", "sneak Dan", "wait 6", "look Carl");
		assertTrue(down.contains("Carl[0] was knocked down by"), down);
		assertTrue(down.contains(": DOWN Carl | Team: Blue |"), down);
		assertTrue(down.contains("Carl[0] was revived by Blue Dan[0]."), down);
		// The revived player gets his inventory back.
		assertTrue(down.contains("[look Carl] inventory (held 0): 0:"), "inventory back: " + down);
		// When Dan goes down with no reviver and the time runs out, 1000 CUSTOM damage kills him,
		// and he is left in ADVENTURE with flight as a spectator.
		String dies = h.run("sneak Dan", "attack Alice Dan 30", "wait 32", "holograms", "look Dan");
		assertTrue(dies.contains("Dan takes 1000 damage (CUSTOM)") && dies.contains("Dan[0] died."), dies);
		assertTrue(dies.contains("[holograms] none") && dies.contains("ADVENTURE | flying yes"), dies);
		h.stop();
	}

	@Test
	public void teamReviveFinalDeathsAreCreditedKills() throws Exception {
		String teams = ServerHarness.resource("teams.yml", "enable: false", "enable: true");
		ServerHarness h = game(24, new String[] {"Alice", "Bob", "Carl", "Dan"}, "plugins/FreshMeetup/teams.yml", teams);
		// Carl, revived once, is out of revives (max-revive 1)
		h.run("attack Alice Carl 30", "wait 1", "sneak Dan", "wait 6", "sneak Dan");
		String out = h.run("attack Bob Carl 30", "wait 1", "look Bob");
		// A final death counts as a normal kill for the killer, who gets the kill count and the 32
		// experience bottles.
		assertTrue(out.contains("[broadcast] Carl[0] was slain by Bob[1].") && out.contains("| Kills: 1 |") && out.contains("EXP_BOTTLE x32"), out);
		// Dan, the last of Blue
		String last = h.run("attack Alice Dan 30", "look Alice");
		assertTrue(last.contains("[broadcast] Dan[0] was slain by Alice[1].") && last.contains("WINNER: Red") && last.contains("EXP_BOTTLE x32"), last);
		h.stop();
	}

	@Test
	public void supplyChestAnnouncedThenFilledFromConfigItems() throws Exception {
		// Drops are set to one a minute, and the golden apple entry's leading number is raised
		// from 60 to 100.
		String config = ServerHarness.resource("config.yml", "drop-every-minute: 5", "drop-every-minute: 1",
				"        - 60 GOLDEN_APPLE:2\n", "        - 100 GOLDEN_APPLE:2\n");
		ServerHarness h = game(23, THREE, "plugins/FreshMeetup/config.yml", config);
		// The announcement and the drop both fall in this one window, and they must give the same
		// coordinates.
		String drop = h.run("wait 61");
		String at = find(drop, "A supply chest has dropped at (-?\\d+, -?\\d+, -?\\d+)!");
		assertTrue(drop.contains("A supply chest drops at " + at + " in 30s."), drop);
		String[] xyz = at.split(", ");
		org.bukkit.block.Chest chest = (org.bukkit.block.Chest) h.server.getWorld("meetup")
				.getBlockAt(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2])).getState();
		assertTrue(chest.getInventory().contains(org.bukkit.Material.GOLDEN_APPLE));
		h.stop();
	}
}
