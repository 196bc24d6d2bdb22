/*
 * Holds one kit's numeric id with its armor and inventory item arrays, as built by the kit loader
 * and read back when a kit is equipped.
 */
package com.prinolin.meetup.kits;

import org.bukkit.inventory.ItemStack;

public class KitData {

	private Integer kitId;
	private ItemStack[] armor = null;
	private ItemStack[] contents = null;

	/**
	 * The arrays are kept by reference, so later changes to the passed arrays show through the
	 * getters.
	 */
	public KitData(Integer kitId, ItemStack[] armor, ItemStack[] contents) {

		setKitId(kitId);
		setArmor(armor);
		setContents(contents);
	}

	public Integer getKitId() {

		return kitId;
	}

	public void setKitId(Integer kitId) {

		this.kitId = kitId;
	}

	public ItemStack[] getArmor() {

		return armor;
	}

	public void setArmor(ItemStack[] armor) {

		this.armor = armor;
	}

	public ItemStack[] getContents() {

		return contents;
	}

	public void setContents(ItemStack[] contents) {

		this.contents = contents;
	}
}
