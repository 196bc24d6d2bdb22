/*
 * Three-row stats view for one player: three books whose names and lore lines come from the
 * messages config, with stat tokens in each lore line filled from the player's revive state. The
 * lore lists are filled once in the constructor, so the view shows the values as they were when it
 * opened. Any click on a book closes it.
 */
package com.prinolin.meetup.menu.impl;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.menu.BaseMenu;
import com.prinolin.meetup.player.ReviveManager;
import com.prinolin.meetup.player.ReviveState;
import com.prinolin.meetup.util.ExperienceManager;
import com.prinolin.meetup.util.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class StatsMenu extends BaseMenu{
    /**
     * Lore for the three books, filled by loadLore; they start empty, so the constructor must call
     * loadLore before setItem reads them.
     */
    private ArrayList<String> basicLore = new ArrayList<String>();
    private ArrayList<String> levelLore = new ArrayList<String>();
    private ArrayList<String> othersLore = new ArrayList<String>();

    // Translate Text
    public String colorize(String s) { return ChatColor.translateAlternateColorCodes('&', s); }

    public StatsMenu(Player player) {
        super(UHC.messages.getString("menus.stats.title"), 3);
        loadLore(player);

        // Slots 11, 13 and 15 sit in the middle row of 27 slots (9 to 17), with one empty slot
        // between books.
        setItem(11, ItemBuilder.createLoredItem(Material.BOOK, 1, 0, UHC.messages.getString("menus.stats.items.basic-stats.displayname"), basicLore));
        setItem(13, ItemBuilder.createLoredItem(Material.BOOK, 1, 0, UHC.messages.getString("menus.stats.items.level-stats.displayname"), levelLore));
        setItem(15, ItemBuilder.createLoredItem(Material.BOOK, 1, 0, UHC.messages.getString("menus.stats.items.others-stats.displayname"), othersLore));
        open(player);
    }

    @Override
    public void onClick(Player player, InventoryClickEvent event) {
        // BaseMenu has already cancelled the click, so closing is all that is left to do.
        player.closeInventory();
    }

    @Override
    public void onItemClick(Player player, ItemStack stack) {
    }

    @Override
    public void onClose(Player player) {
    }

    public void loadLore(Player player) {
        // Lore
        List<String> configlore = UHC.messages.getStringList("menus.stats.items.basic-stats.lore");
        List<String> configlore2 = UHC.messages.getStringList("menus.stats.items.level-stats.lore");
        List<String> configlore3 = UHC.messages.getStringList("menus.stats.items.others-stats.lore");

        // Colors are translated before tokens are filled, and each config line yields one lore
        // line in the same order.
        for(String s : configlore) basicLore.add(applyPlaceholders(player, colorize(s)));
        for(String s : configlore2) levelLore.add(applyPlaceholders(player, colorize(s)));
        for(String s : configlore3) othersLore.add(applyPlaceholders(player, colorize(s)));
    }
    /**
     * Tokens are angle-bracket words with no regex metacharacters, so replaceAll matches them
     * literally. Token names and getter names differ. Each token takes the getter on its own line,
     * e.g. <WINS> takes getWins().
     */
    public String applyPlaceholders(Player player, String string) {
        // State is fetched anew for each lore line; only <NEED_EXP> comes from ExperienceManager
        // with the player rather than from the state.
        ReviveState rvs = ReviveManager.getInstance().getState(player.getUniqueId());

        // The angle brackets keep tokens apart, so <EXP> does not match inside <NEED_EXP> or
        // <TOTAL_EXP>, whatever the order of replacements.
        return string
                // <STATS>
                .replaceAll("<KILLS>", rvs.getKills() + "")
                .replaceAll("<DEATHS>", rvs.getDeaths() + "")
                .replaceAll("<PLAYED>", rvs.getPlayed() + "")
                .replaceAll("<WINS>", rvs.getWins() + "")
                .replaceAll("<REROLLS>", rvs.getRerolls() + "")
                .replaceAll("<RESETS>", rvs.getResets() + "")

                // <LEVEL>
                .replaceAll("<LEVEL>", rvs.getLevel() + "")
                .replaceAll("<EXP>", rvs.getExp() + "")
                .replaceAll("<NEED_EXP>", ExperienceManager.getInstance().getRequiredExp(player) + "")
                .replaceAll("<TOTAL_EXP>", rvs.getTotalExp() + "")

                // <EXTRA>
                .replaceAll("<BLOCK_PLACE>", rvs.getBlocksPlaced()+ "")
                .replaceAll("<BLOCK_BREAK>", rvs.getBlocksBreak()+ "")
                .replaceAll("<ARROW_SHOT>", rvs.getArrowShot()+ "")
                .replaceAll("<ARROW_HIT>", rvs.getArrowHit()+ "")
                .replaceAll("<BLOCK_WALKED>", rvs.getBlocksWalked()+ "");
    }
}
