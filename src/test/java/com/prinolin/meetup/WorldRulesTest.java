package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.spigotmc.event.entity.EntityMountEvent;

/** J16: what players may do to the world, by game state. */
public class WorldRulesTest {

	@Test
	public void inGameOnlyListedBlocksBreakAndActionsAreCounted() throws Exception {
		ServerHarness h = ServerHarness.ready();
		h.run("join Alice op", "join Bob", "wait 49");
		Location at = h.server.getPlayer("Alice").getLocation();
		int x = at.getBlockX() + 1, y = at.getBlockY(), z = at.getBlockZ();
		String acts = h.run("break Alice " + at.getBlockX() + " " + (y - 1) + " " + z, "place Alice " + x + " " + y + " " + z + " COBBLESTONE",
				"break Alice " + x + " " + y + " " + z, "place Alice " + x + " " + y + " " + z + " SKULL", "shoot Alice Bob 2", "chat Alice /stats", "look Alice");
		assertTrue(acts.contains("Alice cannot break"), acts);
		assertTrue(acts.contains("Alice breaks COBBLESTONE") && acts.contains("Alice cannot place SKULL (cancelled)"), acts);
		assertTrue(acts.contains("[Alice] Bob is at 10"), acts);
		assertTrue(acts.contains("Blocks placed: 1 / Blocks broken: 1 / Arrows shot: 1 / Arrows hit: 1"), acts);

		World w = h.server.getWorld("meetup");
		String chest = h.run("place Alice " + x + " " + y + " " + z + " CHEST", "use Alice " + x + " " + y + " " + z, "close Alice");
		assertTrue(chest.contains("on CHEST\n"), chest);
		assertEquals(Material.AIR, w.getBlockAt(x, y, z).getType(), "an emptied chest is swept");
		Horse horse = w.spawn(at, Horse.class);
		assertTrue(w.getEntities().contains(horse) && horse.isTamed() && horse.isAdult(), "horses spawn in GAME, tamed");
		assertEquals(Material.SADDLE, horse.getInventory().getSaddle().getType());
		assertFalse(h.server.callEvent(new EntityMountEvent(h.server.getPlayer("Alice"), horse)).isCancelled());
		assertFalse(w.getEntities().contains(w.spawnEntity(at, EntityType.ZOMBIE)), "no other creatures");
		assertFalse(h.server.callEvent(new FoodLevelChangeEvent(h.server.getPlayer("Alice"), 10)).isCancelled(), "hunger runs in GAME");
		h.stop();
	}

	@Test
	public void lobbyFreezesTheWorldAndSomeRulesHoldInEveryState() throws Exception {
		ServerHarness h = ServerHarness.ready();
		h.run("join Alice op");
		Player alice = h.server.getPlayer("Alice");
		World lobby = alice.getWorld();
		Location at = alice.getLocation();
		at.getBlock().getRelative(0, -1, 0).setType(Material.COBBLESTONE);
		String acts = h.run("place Alice " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + " COBBLESTONE",
				"break Alice " + at.getBlockX() + " " + (at.getBlockY() - 1) + " " + at.getBlockZ(), "give Alice WATER_BUCKET", "hold Alice 1",
				"use Alice " + at.getBlockX() + " " + (at.getBlockY() - 1) + " " + at.getBlockZ());
		assertTrue(acts.contains("Alice cannot place COBBLESTONE (cancelled)"), acts);
		assertTrue(acts.contains("Alice cannot break COBBLESTONE (cancelled)"), acts);
		assertTrue(acts.contains("Alice uses WATER_BUCKET x1 on COBBLESTONE"), acts);
		assertEquals(Material.AIR, at.getBlock().getType(), "no bucket emptied");
		assertTrue(h.server.callEvent(new PlayerDropItemEvent(alice, lobby.dropItem(at, new ItemStack(Material.DIRT)))).isCancelled());
		assertTrue(h.server.callEvent(new PlayerPickupItemEvent(alice, lobby.dropItem(at, new ItemStack(Material.DIRT)), 0)).isCancelled());
		alice.setFoodLevel(5);
		assertTrue(h.server.callEvent(new FoodLevelChangeEvent(alice, 4)).isCancelled());
		assertEquals(20, alice.getFoodLevel(), "hunger frozen and refilled");
		World w = h.server.getWorld("meetup");
		Horse horse = w.spawn(w.getSpawnLocation(), Horse.class);
		assertFalse(w.getEntities().contains(horse), "no horses before the game");
		assertTrue(h.server.callEvent(new EntityMountEvent(alice, horse)).isCancelled());

		assertTrue(h.server.callEvent(new EntityRegainHealthEvent(alice, 1, EntityRegainHealthEvent.RegainReason.SATIATED)).isCancelled());
		assertFalse(h.server.callEvent(new EntityRegainHealthEvent(alice, 1, EntityRegainHealthEvent.RegainReason.MAGIC_REGEN)).isCancelled());
		assertTrue(h.server.callEvent(new WeatherChangeEvent(w, true)).isCancelled());
		assertTrue(h.server.callEvent(new PortalCreateEvent(new ArrayList<Block>(), w, PortalCreateEvent.CreateReason.FIRE)).isCancelled());
		assertTrue(h.server.callEvent(new ChunkUnloadEvent(w.getChunkAt(0, 0))).isCancelled(), "chunks stay loaded");
		h.stop();
	}
}
