/*
 * Six-row list with one paper per kit, named KIT 1, KIT 2 and so on; clicking one parses the
 * number back from its name and opens a KitEditMenu for that number.
 */
package com.prinolin.meetup.menu.impl;

import com.prinolin.meetup.menu.BaseMenu;
import com.prinolin.meetup.kits.KitManager;
import com.prinolin.meetup.util.ItemBuilder;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class KitsMenu extends BaseMenu {
    // Translate Text
    public String colorize(String s) { return ChatColor.translateAlternateColorCodes('&', s); }

    public KitsMenu(Player player) {
        super("&6&lKITS", 6);
        for(int i = 0; i < KitManager.getInstance().getKits().size(); i++) {
            // Slots run 0 to 53 in six rows, so kits past the 54th get no item.
            if(i <= 53) {
                setItem(i, ItemBuilder.createItem(Material.PAPER, 1, 0, "&6&lKIT " + (i+1)));
            }
        }
        open(player);
    }

    @Override
    public void onClick(Player player, InventoryClickEvent event) {
        if(event.getCurrentItem() != null) {
            String donedisplayname = ChatColor.translateAlternateColorCodes('&', event.getCurrentItem().getItemMeta().getDisplayName());
            // Strips the colored prefix built in the constructor, so KIT 3 in slot 2 yields 3;
            // that number, not the slot, becomes the kit id.
            Integer kitid = Integer.valueOf(donedisplayname.replace("\u00a76\u00a7lKIT ", ""));

            new KitEditMenu(player, kitid);
        }
    }

    @Override
    public void onItemClick(Player player, ItemStack stack) {
    }

    @Override
    public void onClose(Player player) {
    }
}
