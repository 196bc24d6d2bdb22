// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Two chests side by side seen as one inventory of 54 slots. */
public class CraftInventoryDoubleChest extends CraftInventory {
    /**
     * Slots below the left half's size go to the left inventory, the rest to the right, shifted
     * down; with two 27-slot halves, slot 30 is the right's slot 3.
     */
    private final Inventory left;
    private final Inventory right;

    public CraftInventoryDoubleChest(InventoryHolder holder, Inventory left, Inventory right) {
        super(holder, 0, "Large chest", InventoryType.CHEST);
        this.left = left;
        this.right = right;
    }

    @Override
    public int getSize() { return left.getSize() + right.getSize(); }

    @Override
    public ItemStack getItem(int index) {
        return index < left.getSize() ? left.getItem(index) : right.getItem(index - left.getSize());
    }

    @Override
    public void setItem(int index, ItemStack item) {
        if (index < left.getSize()) {
            left.setItem(index, item);
        } else {
            right.setItem(index - left.getSize(), item);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftInventoryDoubleChest && ((CraftInventoryDoubleChest) o).left == left && ((CraftInventoryDoubleChest) o).right == right;
    }

    @Override
    public int hashCode() {
        return left.hashCode() * 31 + right.hashCode();
    }
}
