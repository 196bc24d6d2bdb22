/*
 * Base for chest menus: each instance builds an inventory with a colored title and registers
 * itself as a Bukkit listener when built, then narrows every click and close event to its own
 * inventory. Clicks on it are cancelled and, when they hit an item the menu holds, passed to the
 * subclass onClick; closes go to onClose. Subclasses fill slots with setItem or addItem and call
 * open, here at the end of each constructor.
 */
package com.prinolin.meetup.menu;

import com.prinolin.meetup.UHC;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public abstract class BaseMenu implements Listener {
    Inventory inventory;

    public BaseMenu(String title, int rows) {
        // Nine slots per row, so 1 row gives 9 slots and 6 rows give 54; the title's & codes
        // become color codes.
        inventory = Bukkit.createInventory(null, rows * 9, ChatColor.translateAlternateColorCodes('&', title));
        // Registering in the constructor gives each subclass its handlers without further setup;
        // each handler then filters by inventory equality.
        UHC.getInstance().getServer().getPluginManager().registerEvents(this, UHC.getInstance());
    }

    // Add
    public void addItem(ItemStack stack) {
        inventory.addItem(stack);
    }
    public void setItem(int posistion, ItemStack stack) { inventory.setItem(posistion, stack); }
    public void clear() { inventory.clear(); }
    public Inventory getInventory() { return inventory; }
    public String getTitle() { return inventory.getName(); }

    // Open
    public void open(Player player) {
        player.openInventory(inventory);
    }

    //  Events
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The event's inventory is the top one of the view, so a click in the player's own lower
        // inventory also passes here and is cancelled below.
        if (!event.getInventory().equals(getInventory())) {
            return;
        }
        // Every click in the menu's view is cancelled, so no item is moved into or out of it.
        event.setCancelled(true);
        if (event.getCurrentItem() == null) {
            return;
        }
        // Only items equal to one in this menu reach onClick, so clicks on the player's own items
        // stop here.
        if (!getInventory().contains(event.getCurrentItem())) {
            return;
        }
        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        // The subclass handler runs, and the player's view is sent again; the cursor keeps what
        // it holds.
        onClick((Player) event.getWhoClicked(), event);
        ((Player) event.getWhoClicked()).updateInventory();
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
        if (!event.getInventory().equals(getInventory())) {
            return;
        }
        if (!(event.getPlayer() instanceof Player)) {
            return;
        }
        onClose((Player) event.getPlayer());
    }


    public abstract void onClick(Player player, InventoryClickEvent event);
    public void onClose(Player player) {}
    public abstract void onItemClick(Player player, ItemStack stack);
}
