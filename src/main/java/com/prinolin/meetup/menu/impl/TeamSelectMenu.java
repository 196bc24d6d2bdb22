/*
 * Team picker: a repeating task redraws one wool item per team every 10 ticks while the player's
 * open view has this menu's title, listing members and config lore and marking full teams by wool
 * data value. Left click leaves any current team and tries to join the clicked one; right click
 * opens a TeamPlayerMenu for that team, sized by member count. The task's slot layout and
 * onClick's slot-to-id mapping must stay in step.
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
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class TeamSelectMenu extends BaseMenu {
    /**
     * Id of the redraw task; the task reads it to cancel itself.
     */
    private int taskId;

    // Translate Text
    public String colorize(String s) { return ChatColor.translateAlternateColorCodes('&', s); }

    public TeamSelectMenu(Player player, Integer rows) {
        super(UHC.messages.getString("menus.team-selector.title"), rows);
        // Runs at once, then every 10 ticks, on the main server thread, until the player's open
        // view no longer has this title.
        taskId = UHC.getInstance().getServer().getScheduler().scheduleSyncRepeatingTask(UHC.getInstance(), new Runnable() {
            @Override
            public void run() {
                if(player.getOpenInventory().getTitle().equals(colorize(UHC.messages.getString("menus.team-selector.title")))) {
                    ArrayList<String> mainlist = new ArrayList<String>();

                    // Wool starts at slot 10, the second slot of the second row, leaving the top
                    // row and slot 9 empty.
                    Integer slot = 10;

                    // Each team takes the next slot, and the jumps below skip the last column of a
                    // row and the first of the next, so each row holds 7 wool; e.g. the 8th team
                    // lands on 19, the 15th on 28.
                    for (Team team : TeamManager.getInstance().getTeamList()) {
                        // The list is refilled from empty for each team: member names first, then
                        // the spacer and config lore from getTeamLore.
                        mainlist.clear();
                        // Add always team members
                        for (UUID id : team.getMembers()) {
                            OfflinePlayer member = Bukkit.getOfflinePlayer(id);
                            // Player + lore
                            String playername = member.getName();
                            mainlist.add("&7- " + playername);
                        }
                        for (String lore : getTeamLore()) {
                            mainlist.add(lore);
                        }

                        // Set / update wool
                        if (slot == 17) { slot = 19; }
                        if (slot == 26) { slot = 28; }
                        if (slot == 35) { slot = 37; }
                        setItem(slot, ItemBuilder.createLoredItem(Material.WOOL, 1, getWoolColor(team.getId()), team.getTeamName(), mainlist));
                        slot++;
                    }
                } else {
                    cancelTask(taskId);
                }
            }
        }, 0, 10);
        open(player);
    }

    @Override
    public void onClick(Player player, InventoryClickEvent event) {
        // Colored wool name, used only to fill <TEAM_NAME> in the join message.
        String displayName = ChatColor.translateAlternateColorCodes('&', event.getCurrentItem().getItemMeta().getDisplayName());
        Integer slot = event.getSlot();
        // Map the clicked slot to a team id
        Integer teamId = 0;
        // Inverts the layout: slots 10 to 16 give ids 1 to 7, 19 to 25 give 8 to 14, 28 to 34 give
        // 15 to 21 and 37 to 43 give 22 to 28; e.g. slot 20 gives 9. Any other slot leaves 0.
        if(slot >= 10 && slot <= 16) {
            teamId = slot-9;
        }
        if(slot >= 19 && slot <= 25) {
            teamId = slot-11;
        }
        if(slot >= 28 && slot <= 34) {
            teamId = slot-13;
        }
        if(slot >= 37 && slot <= 43) {
            teamId = slot-15;
        }

        // LeftClick
        if(event.isLeftClick()) {

            // The state is read again after tryJoinTeam, so the join message goes out only if the
            // player's team id then equals the clicked one.
            ReviveState rvs = ReviveManager.getInstance().getState(player.getUniqueId());
            if (event.getCurrentItem() != null) {
                // If player have a team
                if(rvs.getTeamId() != 0) {
                    // A non-zero team id makes the player leave their current team before
                    // joining another.
                    TeamManager.getInstance().leaveTeam(player);
                }
                // Try join team
                TeamManager.getInstance().tryJoinTeam(player, teamId);
                // Send message to player, when the join happened
                if (rvs.getTeamId() == teamId) player.sendMessage(colorize(UHC.prefix + UHC.messages.getString("messages.game.team.onJoin").replace("<TEAM_NAME>", displayName)));
                return;
            }
        }

        // RightClick
        if(event.isRightClick()) {
            if (event.getCurrentItem() != null) {
                Team team = TeamManager.getInstance().getTeam(teamId);

                if (team != null) {

                    // Count slots depeding of players on te menu
                    Integer slots = 1;
                    // Rows for the member submenu, nine heads per row: 1 to 9 members give 1 row,
                    // 10 to 18 give 2, up to 46 to 54 giving 6; e.g. 12 members give 2.
                    if (team.getMembers().size() >= 10 && team.getMembers().size() <= 18) {
                        slots = 2;
                    }
                    if (team.getMembers().size() >= 19 && team.getMembers().size() <= 27) {
                        slots = 3;
                    }
                    if (team.getMembers().size() >= 28 && team.getMembers().size() <= 36) {
                        slots = 4;
                    }
                    if (team.getMembers().size() >= 37 && team.getMembers().size() <= 45) {
                        slots = 5;
                    }
                    if (team.getMembers().size() >= 46 && team.getMembers().size() <= 54) {
                        slots = 6;
                    }

                    // An empty team opens no submenu, so a right click on it does nothing beyond
                    // the cancel.
                    if (team.getMembers().size() > 0) {
                        new TeamPlayerMenu(player, team, slots);
                    }
                }
            }
        }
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

    public Integer getWoolColor(Integer value){
        Integer wool;

        // A team whose member count has reached the players-per-team limit gets data value 14, any
        // other gets 5; e.g. with a limit of 2, a team of 2 gets 14.
        if(TeamManager.getInstance().getTeam(value).getMembers().size() >= TeamManager.getInstance().getPlayersPerTeam()){
            wool = 14;
        }else{
            wool = 5;
        }

        return wool;
    }

    public ArrayList<String> getTeamLore() {
        ArrayList list = new ArrayList();

        // Load config lore
        List<String> configlore = UHC.messages.getStringList("menus.team-selector.items.lore");
        // The single space is a spacer line between the member names and the config lore.
        list.add(" ");

        for(String s: configlore) {
            list.add(colorize(s));
        }
        return list;
    }
}
