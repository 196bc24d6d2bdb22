// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.inventory;

public interface HorseInventory extends Inventory {
    ItemStack getSaddle();

    void setSaddle(ItemStack stack);

    ItemStack getArmor();

    void setArmor(ItemStack stack);
}
