package com.prinolin.meetup.util;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Builds the named items of the menus and the hotbar. Names and lore lines take '&' colour codes.
 */
public class ItemBuilder {

	public static ItemStack create(Material material, int amount, int data, String name) {
		return createLoredItem(material, amount, data, name, null);
	}

	public static ItemStack createItem(Material material, int amount, int data, String name) {
		return createLoredItem(material, amount, data, name, null);
	}

	public static ItemStack createItem(Material material, int amount, int data, String name, List<String> lore) {
		return createLoredItem(material, amount, data, name, lore);
	}

	public static ItemStack createLoredItem(Material material, int amount, int data, String name, List<String> lore) {
		ItemStack item = new ItemStack(material, amount, (short) data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(colorize(name));
		if (lore != null) {
			meta.setLore(colorize(lore));
		}
		item.setItemMeta(meta);
		return item;
	}

	// A player head (data 3) showing the skin of owner.
	public static ItemStack createPlayerHead(String owner, String name, List<String> lore) {
		ItemStack item = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
		SkullMeta meta = (SkullMeta) item.getItemMeta();
		meta.setOwner(owner);
		meta.setDisplayName(colorize(name));
		meta.setLore(colorize(lore));
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Reads the item part of a supply-chest line, "MATERIAL:AMOUNT[:DATA]", e.g. "GOLDEN_APPLE:2"
	 * or "POTION:1:8261". The material is a name or a numeric id. Returns null when it cannot be
	 * read.
	 */
	public static ItemStack parse(List<String> parts) {
		try {
			String[] spec = parts.get(0).split(":");
			Material material = Material.matchMaterial(spec[0]);
			if (material == null) {
				return null;
			}
			short data = spec.length > 2 ? Short.parseShort(spec[2]) : 0;
			return new ItemStack(material, Integer.parseInt(spec[1]), data);
		} catch (Exception exception) {
			return null;
		}
	}

	private static String colorize(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	private static List<String> colorize(List<String> lines) {
		List<String> colored = new ArrayList<String>();
		for (String line : lines) {
			colored.add(colorize(line));
		}
		return colored;
	}
}
