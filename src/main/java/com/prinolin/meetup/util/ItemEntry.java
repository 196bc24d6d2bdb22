/*
 * Pairs an item stack with an integer weight and orders entries by that weight, smallest first,
 * through the raw Comparable.
 */
package com.prinolin.meetup.util;

import org.bukkit.inventory.ItemStack;

public class ItemEntry implements Comparable {
	
	public static String prefix = "com";
	
    private ItemStack item;
    private int weight;

    public ItemEntry(ItemStack item, int weight) {
        this.item = item;
        this.weight = weight;
    }

    public ItemStack getItem() {
        return this.item;
    }

    public int getWeight() {
        return this.weight;
    }

    public int compareWeight(ItemEntry other) {
        return Integer.compare(this.getWeight(), other.getWeight());
    }

    @Override
    public int compareTo(Object o) {
        // Any argument that is not an ItemEntry throws ClassCastException here.
        return this.compareWeight((ItemEntry) o);
    }
}
