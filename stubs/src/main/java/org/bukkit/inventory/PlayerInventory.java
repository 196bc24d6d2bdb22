// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.inventory;


public interface PlayerInventory extends Inventory {
    /** Boots, leggings, chestplate, helmet. */
    ItemStack[] getArmorContents();

    void setArmorContents(ItemStack[] items);

    ItemStack getItemInHand();

    void setItemInHand(ItemStack stack);

    int getHeldItemSlot();

    void setHeldItemSlot(int slot);
}
