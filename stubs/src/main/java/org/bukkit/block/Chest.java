// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public interface Chest extends BlockState, InventoryHolder {
    /** The whole chest: both halves of a double chest. */
    Inventory getInventory();

    /** This block's own 27 slots. */
    Inventory getBlockInventory();
}
