/*
 * Submenu showing one team's members as player heads with stat lore, redrawn every 10 ticks by a
 * repeating task while the player's open view carries this menu's title; once the title differs,
 * the task cancels itself. Any click returns to a TeamSelectMenu sized from the team count.
 */
package com.prinolin.meetup.menu.impl;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.menu.BaseMenu;
import com.prinolin.meetup.player.ReviveManager;
import com.prinolin.meetup.player.ReviveState;
import com.prinolin.meetup.team.Team;
import com.prinolin.meetup.team.TeamManager;
import com.prinolin.meetup.util.ItemBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class TeamPlayerMenu extends BaseMenu{
    /**
     * Id of the refresh task, read by the task itself to cancel once the view changes.
     */
    private int taskId;

    // Translate Text
    public String colorize(String s) { return ChatColor.translateAlternateColorCodes('&', s); }

    public TeamPlayerMenu(Player player, Team team, Integer rows) {
        super(UHC.messages.getString("menus.team-selector-player-submenu.title").replace("<TEAM_NAME>", team.getTeamName()), rows);

        // Delay 0 and period 10 ticks means it runs at once, then twice a second at 20 ticks per
        // second. It runs on the main server thread.
        taskId = UHC.getInstance().getServer().getScheduler().scheduleSyncRepeatingTask(UHC.getInstance(), new Runnable() {
            @Override
            public void run() {
                // The task rebuilds and colors the same title string BaseMenu gave the inventory,
                // and compares titles rather than inventory objects, so any open view with that
                // colored title keeps it running.
                if(player.getOpenInventory().getTitle().equals(colorize(UHC.messages.getString("menus.team-selector-player-submenu.title").replace("<TEAM_NAME>", team.getTeamName())))){
                    // Heads fill slots from 0 in member order on each run, rewriting the heads set
                    // by the previous run.
                    Integer head = 0;
                    for (UUID memberId : team.getMembers()) {
                        // Members are looked up by UUID, so offline members keep their names.
                        OfflinePlayer member = Bukkit.getOfflinePlayer(memberId);

                        ReviveState state = ReviveManager.getInstance().getState(memberId);
                        // Player name with colors
                        String playername = colorize("&b" + member.getName());

                        // Lore is rebuilt from current state each run, so the stats shown here
                        // follow changes at the 10-tick pace.
                        setItem(head, ItemBuilder.createPlayerHead(member.getName(), playername, buildLore(state)));

                        head++;
                    }
                } else {
                    // taskId is the field stored by the constructor, read when the task runs.
                    cancelTask(taskId);
                }
            }
        }, 0, 10);
        open(player);
    }

    @Override
    public void onClick(Player player, InventoryClickEvent event) {
        // Rows for the team selector: 2 by default, 3 for 1 to 7 teams, 4 for 8 to 14, 5 for 15 to
        // 21 and 6 for 22 to 28, fitting seven wool slots per row between border rows; e.g. 10
        // teams give 4 rows.
        Integer slots = 2;
        if(TeamManager.getInstance().teamCount >= 1 && TeamManager.getInstance().teamCount <= 7){
            slots = 3;
        }
        if(TeamManager.getInstance().teamCount >= 8 && TeamManager.getInstance().teamCount <= 14){
            slots = 4;
        }
        if(TeamManager.getInstance().teamCount >= 15 && TeamManager.getInstance().teamCount <= 21){
            slots = 5;
        }
        if(TeamManager.getInstance().teamCount >= 22 && TeamManager.getInstance().teamCount <= 28){
            slots = 6;
        }
        new TeamSelectMenu(player, slots);
    }

    @Override
    public void onItemClick(Player player, ItemStack stack) {
    }

    @Override
    public void onClose(Player player) {
    }

    public void cancelTask(int id) {
        Bukkit.getScheduler().cancelTask(id);
    }

    public ArrayList<String> buildLore(ReviveState state){
        ArrayList<String> mainlist = new ArrayList<String>();

        // Load lore
        List<String> configlore = UHC.messages.getStringList("menus.team-selector-player-submenu.items.lore");

        // Set / update lore
        for(String s : configlore){
            // Each config line is colored, then its six stat tokens are replaced with the member's
            // state values.
            mainlist.add(colorize(s)
                    .replaceAll("<KILLS>", state.getKills() + "")
                    .replaceAll("<DEATHS>", state.getDeaths() + "")
                    .replaceAll("<PLAYED>", state.getPlayed() + "")
                    .replaceAll("<WINS>", state.getWins() + "")
                    .replaceAll("<RESETS>", state.getResets() + "")
                    .replaceAll("<LEVEL>", state.getLevel() + ""));
        }
        return mainlist;
    }
}
