// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.entity;

import org.bukkit.inventory.HorseInventory;
import org.bukkit.inventory.InventoryHolder;

public interface Horse extends LivingEntity, Vehicle, InventoryHolder {
    boolean isTamed();

    void setTamed(boolean tame);

    boolean isAdult();

    void setAdult();

    HorseInventory getInventory();
}
