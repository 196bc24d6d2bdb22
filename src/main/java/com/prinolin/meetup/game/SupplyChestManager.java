/*
 * Places a supply chest at a random spot inside the start border and fills it with weighted random
 * items from config. pickChestLocation must run first: it reloads the items and stores the spot
 * both as a Location and as a "world,x,y,z" string. spawnChest then sets the chest, fills it,
 * broadcasts the drop and, 6000 ticks later, starts a repeating SupplyChestTask.
 * broadcastChestMessage reads its coordinates from the stored string, and parseLocation reverses
 * serializeLocation.
 */
package com.prinolin.meetup.game;

import com.google.common.collect.Lists;
import com.prinolin.meetup.UHC;
import com.prinolin.meetup.tasks.SupplyChestTask;
import com.prinolin.meetup.util.ItemBuilder;
import com.prinolin.meetup.util.ItemEntry;
import com.prinolin.meetup.util.MeetupUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class SupplyChestManager {

	public static SupplyChestManager instance;
	public MeetupUtils utils = new MeetupUtils();
	/**
	 * Holds "world,x,y,z" in block coordinates once a spot is picked and is empty before that;
	 * broadcastChestMessage reads x, y and z from it by index.
	 */
	private String chestData = "";
	private Location chestLocation = null;
	private final List<ItemEntry> chestItems = Lists.newArrayList();
	private final Random random = new Random();
	/**
	 * Refilled with 0 to 26 and shuffled on each fill, so chosen items go to distinct, random
	 * slots.
	 */
	private List<Integer> shuffledSlots = new ArrayList<Integer>();
	private List<Integer> allSlots = new ArrayList<Integer>();

	public static SupplyChestManager getInstance() {
		if(instance == null) {
			instance = new SupplyChestManager();
		}
		return instance;
	}
	
	public static String colorize(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	
	/**
	 * Items are reloaded from config on each pick. With a start border of 100, x and z come from
	 * utils.randomInt(-97, 97).
	 */
	public void pickChestLocation() {
		loadItems();

		chestData = "";
		chestLocation = null;
		
		int map = UHC.getInstance().getSettings().getStartBorderSize();
		int furthest = (map - 3);
		int nearest = -(map - 3);

		int x = utils.randomInt(nearest, furthest);
		int z = utils.randomInt(nearest, furthest);

		World world = Bukkit.getWorld(UHC.getInstance().getSettings().getWorldName());
		Block block = world.getHighestBlockAt(x, z);
		
		// Moves down past non-solid blocks from the highest block, so the chest sits one block
		// above the first solid block.
		while (!block.getType().isSolid()) {
			block = block.getRelative(0, -1, 0);
		}
		
		int yStart = block.getY() + 1;
		Location loc = new Location(world, x, yStart, z);

		chestData = serializeLocation(loc);
		chestLocation = loc;
	}

	/**
	 * pickChestLocation must have run, or the split yields one element and index 1 throws. With
	 * init true the drop message is sent without a timer; otherwise the broadcast message also
	 * gets <TIMER> replaced.
	 */
	public void broadcastChestMessage(String time, boolean init) {
		String x = chestData.split(",")[1];
		String y = chestData.split(",")[2];
		String z = chestData.split(",")[3];
		
		if(!init) {
			Bukkit.broadcastMessage(colorize(UHC.prefix + UHC.messages.getString("messages.supplychest.broadcast"))
					.replaceAll("<x>", x)
					.replaceAll("<y>", y)
					.replaceAll("<z>", z)
					.replaceAll("<TIMER>", time));
		}else {
			Bukkit.broadcastMessage(colorize(UHC.prefix + UHC.messages.getString("messages.supplychest.drop"))
					.replaceAll("<x>", x)
					.replaceAll("<y>", y)
					.replaceAll("<z>", z));
		}
		
	}

	/**
	 * chestLocation must already be set by pickChestLocation; the block there is replaced by a
	 * chest before it is filled and the drop is announced.
	 */
	public void spawnChest() {
		UHC.getInstance().getServer().getWorld(UHC.getInstance().getSettings().getWorldName()).playSound(chestLocation, Sound.ANVIL_LAND, 1, 1);
		chestLocation.getBlock().setType(Material.CHEST);
		fillChest((Chest)chestLocation.getBlock().getState());
		broadcastChestMessage("", true);
		// SupplyChestTask starts 6000 ticks (5 minutes at 20 ticks per second) after the drop and
		// runs on the main thread every 20 ticks.
		UHC.getInstance().getServer().getScheduler().scheduleSyncDelayedTask(UHC.getInstance(), new Runnable(){
			@Override
			public void run() {
				new SupplyChestTask(UHC.getInstance()).runTaskTimer(UHC.getInstance(), 0, 20);
			}
		}, 6000L);
	}

	public Location getChestLocation() {
		return chestLocation;
	}

	/**
	 * Expects the "world,x,y,z" form made by serializeLocation; any parse or index failure is
	 * swallowed and null is returned.
	 */
	public static Location parseLocation(String data) {
		Location loc = null;
		try {
			World world = Bukkit.getWorld(data.split(",")[0]);
			Double start_x = Double.parseDouble(data.split(",")[1]);
			Double start_y = Double.parseDouble(data.split(",")[2]);
			Double start_z = Double.parseDouble(data.split(",")[3]);
			loc = new Location(world, start_x, start_y, start_z);
		} catch (Exception exception) {

		}
		return loc;
	}

	public static String serializeLocation(Location loc) {
		return loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
	}
	
	/**
	 * Each config line is split on spaces: the first token is the chance and the rest goes to
	 * ItemBuilder.parse. A line whose parse gives null is skipped, and a non-numeric first token
	 * throws out of the method.
	 */
	public void loadItems() {
		this.chestItems.clear();
		
		for (String line : UHC.getInstance().getConfig().getStringList("config.scenarios.config.supplyChest.items")) {
			List<String> parts = new LinkedList<String>(Arrays.asList(line.split(" ")));
			int chance = Integer.parseInt(parts.get(0));
			parts.remove(parts.get(0));
			ItemStack is = ItemBuilder.parse(parts);
			if (is == null) continue;
			this.chestItems.add(new ItemEntry(is, chance));
		}
	}

	public void fillChest(Chest chest) {
		Inventory inventory = chest.getBlockInventory();
		inventory.clear();
		int added = 0;

		shuffledSlots.clear();
		allSlots.clear();

		for (int i = 0; i < 27; i++) {
			shuffledSlots.add(i);
		}

		for (int i = 0; i < 54; i++) {
			allSlots.add(i);
		}

		Collections.shuffle(shuffledSlots);
		for (ItemEntry e : this.chestItems) {
			// The roll is 1 to 99 and an entry is kept when the roll is at most its weight: weight
			// 25 passes 25 of 99 rolls, weight 99 or more always passes, and weight 0 never does.
			int chance = this.random.nextInt(99) + 1;
			if (chance > e.getWeight()) continue;
			
			inventory.setItem(shuffledSlots.get(added), e.getItem());
			
			added++;
			// Filling stops once the count reaches the inventory size minus 2, which is 25 for a
			// 27-slot inventory; entries later in the config list then never get a roll.
			if (added < inventory.getSize() - 2) continue;
			break;
		}
	}
	
}
