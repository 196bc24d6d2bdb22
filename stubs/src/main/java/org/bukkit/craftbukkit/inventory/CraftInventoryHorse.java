// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.inventory;

import org.bukkit.inventory.HorseInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Slot 0 the saddle, slot 1 the armour. */
public class CraftInventoryHorse extends CraftInventory implements HorseInventory {
    public CraftInventoryHorse(InventoryHolder holder) {
        super(holder, 2, "Horse");
    }

    public ItemStack getSaddle() { return getItem(0); }

    public void setSaddle(ItemStack stack) { setItem(0, stack); }

    public ItemStack getArmor() { return getItem(1); }

    public void setArmor(ItemStack stack) { setItem(1, stack); }
}
