// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** 36 slots (0-8 the hotbar), four armour slots kept apart, and the held hotbar slot. */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private final HumanEntity owner;
    private final ItemStack[] armor = new ItemStack[4];
    private int held = 0;

    public CraftInventoryPlayer(HumanEntity owner) {
        super(owner, 36, "container.inventory", InventoryType.PLAYER);
        this.owner = owner;
    }

    /** Empty armour slots come back as air stacks, as on the server. */
    public ItemStack[] getArmorContents() {
        ItemStack[] result = new ItemStack[4];
        for (int i = 0; i < 4; i++) {
            result[i] = armor(i);
        }
        return result;
    }

    public void setArmorContents(ItemStack[] items) {
        if (items != null && items.length > 4) {
            throw new IllegalArgumentException("Invalid armour size");
        }
        for (int i = 0; i < 4; i++) {
            setArmor(i, items == null || i >= items.length ? null : items[i]);
        }
    }

    private ItemStack armor(int i) {
        ItemStack item = armor[i];
        if (item == null || item.getType() == Material.AIR || item.getAmount() <= 0) {
            armor[i] = null;
            return new ItemStack(Material.AIR, 0);
        }
        return item;
    }

    private void setArmor(int i, ItemStack item) {
        armor[i] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    /** An air stack when the hand is empty, as on the server. */
    public ItemStack getItemInHand() {
        ItemStack item = getItem(held);
        return item == null ? new ItemStack(Material.AIR, 0) : item;
    }

    public void setItemInHand(ItemStack stack) { setItem(held, stack); }

    public int getHeldItemSlot() { return held; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        }
        held = slot;
    }
}
