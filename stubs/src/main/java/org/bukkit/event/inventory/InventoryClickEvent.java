// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.event.inventory;

import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final ClickType click;
    private final InventoryAction action;
    private final SlotType slotType;
    private final int whichSlot;
    private final int rawSlot;
    private ItemStack current = null;

    /** slot is the raw slot of the view: the top inventory first, then the player's own 36 slots. */
    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.click = click;
        this.action = action;
        this.whichSlot = view.convertSlot(slot);
    }

    public Inventory getClickedInventory() {
        if (rawSlot < 0) {
            return null;
        }
        if (rawSlot < getView().getTopInventory().getSize()) {
            return getView().getTopInventory();
        }
        return getView().getBottomInventory();
    }

    /**
     * Nothing sets current here, because unlike Bukkit this stub has no setCurrentItem, so an
     * OUTSIDE or negative-slot click gives null.
     */
    public ItemStack getCurrentItem() {
        if (slotType == SlotType.OUTSIDE || getClickedInventory() == null) {
            return current;
        }
        return getClickedInventory().getItem(whichSlot);
    }

    public boolean isRightClick() {
        return click.isRightClick();
    }

    public boolean isLeftClick() {
        return click.isLeftClick();
    }

    public boolean isShiftClick() {
        return click.isShiftClick();
    }

    public int getSlot() {
        return whichSlot;
    }

    public InventoryAction getAction() {
        return action;
    }
}
