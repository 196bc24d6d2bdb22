/*
 * One-row menu for a single kit id, with an edit button and a delete button told apart by the
 * clicked item's colored display name. Editing equips the kit and records the id on the player's
 * revive state; deleting removes the kit and reopens the kit list.
 */
package com.prinolin.meetup.menu.impl;

import com.prinolin.meetup.menu.BaseMenu;
import com.prinolin.meetup.kits.KitManager;
import com.prinolin.meetup.player.ReviveManager;
import com.prinolin.meetup.player.ReviveState;
import com.prinolin.meetup.util.ItemBuilder;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class KitEditMenu extends BaseMenu {
    private int kitId;

    // Translate Text
    public String colorize(String s) { return ChatColor.translateAlternateColorCodes('&', s); }

    public KitEditMenu(Player player, Integer id) {
        super("&6&lKIT SELECT: &a" + id, 1);

        // Slots 3 and 5 spread the buttons across the 9-slot row; onClick matches these exact
        // names, so a name changed here must change there too.
        setItem(3, ItemBuilder.createItem(Material.EMERALD, 1, 0, "&a&lEDIT"));
        setItem(5, ItemBuilder.createItem(Material.REDSTONE, 1, 0, "&c&lDELETE"));

        // The id is stored before open, since clicks can only come once the view is open.
        kitId = id;

        open(player);
    }

    @Override
    public void onClick(Player player, InventoryClickEvent event) {
        // The current item is non-null here, as BaseMenu checks it before calling onClick.
        String displayName = ChatColor.translateAlternateColorCodes('&', event.getCurrentItem().getItemMeta().getDisplayName());
        ReviveState rvs = ReviveManager.getInstance().getState(player.getUniqueId());

        // Edit kit
        if (displayName.equals(colorize("&a&lEDIT"))) {
            KitManager.getInstance().equipKit(player, kitId);
            rvs.setEditingKitId(kitId);
            player.sendMessage(colorize(""));
            player.sendMessage(colorize("&7[&cMeetup&7] Now you are editing kit " + kitId));
            player.sendMessage(colorize("&7[&cMeetup&7] For save this kit use: &a/uhc kit save"));
            player.sendMessage(colorize(""));

            player.closeInventory();
        }

        // Delete kit
        if (displayName.equals(colorize("&c&lDELETE"))) {
            KitManager.getInstance().deleteKit(kitId);
            player.sendMessage(colorize("&7[&cMeetup&7] Kit " + kitId + " has been deleted."));
            // The new KitsMenu is built from the kit count after deletion and opens in place of
            // this one.
            new KitsMenu(player);
        }
    }

    @Override
    public void onItemClick(Player player, ItemStack stack) {
    }

    @Override
    public void onClose(Player player) {
    }
}
