/*
 * Drives a ServerHarness through console commands and checks both the printed output and the world
 * state, to pin down what players may do in the lobby and during a game. Each test builds its own
 * harness with ServerHarness.ready() and feeds command strings to run(). The assertions search the
 * text that run() returns, and they reach into h.server to fire Bukkit events directly or to read
 * blocks. The first test plays into a running game with three players; the second stays in the
 * lobby with one.
 */
package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** J16: what players may do to the world, by game state. */
public class WorldRulesTest {

	@Test
	public void inGameOnlyListedBlocksBreakAndActionsAreCounted() throws Exception {
		ServerHarness h = ServerHarness.ready();
		// Three players join, with Alice as op, and the wait carries the match into the running
		// state that the hunger check below calls GAME.
		h.run("join Alice op", "join Bob", "join Carl", "wait 49");
		Location at = h.server.getPlayer("Alice").getLocation();
		// The test column x is one block east of Alice at her feet height; the first break aims at
		// the block directly under her instead.
		int x = at.getBlockX() + 1, y = at.getBlockY(), z = at.getBlockZ();
		String acts = h.run("break Alice " + at.getBlockX() + " " + (y - 1) + " " + z, "place Alice " + x + " " + y + " " + z + " COBBLESTONE",
				"break Alice " + x + " " + y + " " + z, "place Alice " + x + " " + y + " " + z + " SKULL", "shoot Alice Bob 2", "chat Alice /stats", "look Alice");
		// Alice may not break the ground under her, but she may break the COBBLESTONE she placed
		// herself, and she may not place a SKULL.
		assertTrue(acts.contains("Alice cannot break"), acts);
		assertTrue(acts.contains("Alice breaks COBBLESTONE") && acts.contains("Alice cannot place SKULL (cancelled)"), acts);
		assertTrue(acts.contains("[Alice] Bob is at 10"), acts);
		// Only successful actions count: the refused ground break and the cancelled SKULL add
		// nothing, which leaves 1 placed and 1 broken, and the single shot at Bob counts as 1 shot
		// and 1 hit.
		assertTrue(acts.contains("Blocks placed: 1 / Blocks broken: 1 / Arrows shot: 1 / Arrows hit: 1"), acts);

		World w = h.server.getWorld("meetup");
		String chest = h.run("place Alice " + x + " " + y + " " + z + " CHEST", "use Alice " + x + " " + y + " " + z, "close Alice");
		// The trailing newline requires the output line to end right after CHEST.
		assertTrue(chest.contains("on CHEST\n"), chest);
		assertEquals(Material.AIR, w.getBlockAt(x, y, z).getType(), "an emptied chest is swept");
		String xyz = " " + x + " " + y + " " + z;
		String spawns = h.run("spawn meetup HORSE" + xyz, "spawn meetup ZOMBIE" + xyz, "spawn meetup MINECART" + xyz, "drop Alice 1");
		assertTrue(spawns.contains("| tamed yes | saddled yes | adult yes") && spawns.contains("spawn of ZOMBIE cancelled"), spawns);
		assertTrue(spawns.contains("[server] Alice drops "), spawns);
		// The entity numbers printed after '#' for the horse and the minecart are reused by the
		// ride and hit commands below.
		String horse = ScenarioTest.find(spawns, "spawned HORSE #(\\d+)"), cart = ScenarioTest.find(spawns, "spawned MINECART #(\\d+)");
		// In GAME a hunger change passes, unlike the lobby test, where the same event is
		// cancelled.
		assertFalse(h.server.callEvent(new FoodLevelChangeEvent(h.server.getPlayer("Alice"), 10)).isCancelled(), "hunger runs in GAME");
		// a spectator may not ride, damage a vehicle, drag or drop
		String spectator = h.run("attack Alice Carl 30", "give Carl DIRT", "hold Carl 0", "ride Carl " + horse, "hit Carl " + cart, "drag Carl 20", "drop Carl 0");
		// Carl, attacked for 30 just before, is the spectator here, and each of the four actions
		// must print its refusal line.
		assertTrue(spectator.contains("Carl right-clicks HORSE #" + horse + " (cancelled)") && spectator.contains("Carl cannot damage MINECART")
				&& spectator.contains("Carl cannot drag DIRT") && spectator.contains("Carl cannot drop DIRT"), spectator);
		// Bob, still playing, may ride the same horse, and look reports him riding it.
		assertTrue(h.run("ride Bob " + horse, "look Bob").contains("riding HORSE #" + horse));
		// Alice's attack on Bob ends the game here, and after that even she may not ride.
		assertTrue(h.run("attack Alice Bob 30", "ride Alice " + horse).contains("Alice cannot ride HORSE"), "no riding once the game is over");
		h.stop();
	}

	@Test
	public void lobbyFreezesTheWorldAndSomeRulesHoldInEveryState() throws Exception {
		ServerHarness h = ServerHarness.ready();
		// Only Alice joins and no wait runs, so every check below happens in the lobby.
		h.run("join Alice op");
		Player alice = h.server.getPlayer("Alice");
		World lobby = alice.getWorld();
		Location at = alice.getLocation();
		// Puts COBBLESTONE under Alice so there is a known block to break and to use the bucket
		// on.
		at.getBlock().getRelative(0, -1, 0).setType(Material.COBBLESTONE);
		String acts = h.run("place Alice " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + " COBBLESTONE",
				"break Alice " + at.getBlockX() + " " + (at.getBlockY() - 1) + " " + at.getBlockZ(), "give Alice WATER_BUCKET", "hold Alice 1",
				"use Alice " + at.getBlockX() + " " + (at.getBlockY() - 1) + " " + at.getBlockZ());
		assertTrue(acts.contains("Alice cannot place COBBLESTONE (cancelled)"), acts);
		assertTrue(acts.contains("Alice cannot break COBBLESTONE (cancelled)"), acts);
		assertTrue(acts.contains("Alice uses WATER_BUCKET x1 on COBBLESTONE"), acts);
		// The bucket use is logged, but the block above the cobblestone, where water would go,
		// stays AIR.
		assertEquals(Material.AIR, at.getBlock().getType(), "no bucket emptied");
		assertTrue(h.server.callEvent(new PlayerPickupItemEvent(alice, lobby.dropItem(at, new ItemStack(Material.DIRT)), 0)).isCancelled());
		// Food starts at 5, so a reading of 20 afterwards proves that the cancelled change also
		// refilled it.
		alice.setFoodLevel(5);
		assertTrue(h.server.callEvent(new FoodLevelChangeEvent(alice, 4)).isCancelled());
		assertEquals(20, alice.getFoodLevel(), "hunger frozen and refilled");
		// Regeneration from a full food bar is blocked, while MAGIC_REGEN still heals.
		assertTrue(h.server.callEvent(new EntityRegainHealthEvent(alice, 1, EntityRegainHealthEvent.RegainReason.SATIATED)).isCancelled());
		assertFalse(h.server.callEvent(new EntityRegainHealthEvent(alice, 1, EntityRegainHealthEvent.RegainReason.MAGIC_REGEN)).isCancelled());
		String world = h.run("drop Alice 0", "spawn meetup HORSE 0 70 0", "ignite Alice " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ(),
				"weather meetup", "portal meetup 0 70 0", "unload meetup 0 0");
		// Slot 0 is expected to hold a BOOK in the lobby, and dropping it is refused.
		assertTrue(world.contains("Alice cannot drop BOOK") && world.contains("spawn of HORSE cancelled") && world.contains("Alice cannot set fire"), world);
		// The unload of the chunk at 0 0 is refused, so meetup stays loaded.
		assertTrue(world.contains("rain in meetup cancelled") && world.contains("portal in meetup cancelled") && world.contains("kept loaded"), world);
		h.stop();
	}
}
