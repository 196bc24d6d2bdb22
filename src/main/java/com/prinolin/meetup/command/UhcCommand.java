/*
 * Handles the /uhc, /stats, /start, /reroll and /mlg commands for a meetup game plugin. onCommand
 * matches the command name, ignores any sender that is not a Player, and for /uhc dispatches on
 * the first and second arguments. Branches read the shared GameState and GameModes, the per-player
 * ReviveState from ReviveManager and the plugin settings, then hand the real work to KitManager,
 * the menus, MeetupUtils or the settings object. Kit editing relies on the player's editing kit
 * id: /uhc kit save writes that kit and resets the id to -1, while create, give and delete refuse
 * to run while it is 0 or more.
 */
package com.prinolin.meetup.command;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.enums.GameModes;
import com.prinolin.meetup.enums.GameState;
import com.prinolin.meetup.menu.impl.KitsMenu;
import com.prinolin.meetup.menu.impl.StatsMenu;
import com.prinolin.meetup.kits.KitManager;
import com.prinolin.meetup.player.ReviveManager;
import com.prinolin.meetup.player.ReviveState;
import com.prinolin.meetup.util.MeetupUtils;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Registered as the executor for several command names; the name checks in onCommand are
 * independent ifs, so each command runs only its own branch.
 */
public class UhcCommand implements CommandExecutor {

    /**
     * Owning plugin, used for config access in setlobby and for getSettings() in /start.
     */
    private UHC plugin;

    /**
     * Own MeetupUtils instance, used only by setlobby to format the location; the other branches
     * go through MeetupUtils.getInstance().
     */
    public MeetupUtils utils = new MeetupUtils();

    public UhcCommand(UHC plugin){
        this.plugin = plugin;
    }

    /**
     * Turns '&' colour codes into Minecraft colour codes, so "&aHi" is sent as green "Hi".
     */
    public String colorize(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }
    
    /**
     * Every path returns true, including the silent early exits, so Bukkit never prints the usage
     * text from plugin.yml.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if(command.getName().equalsIgnoreCase("uhc"))  {

            // Console and command blocks get no reply, because everything below needs a player and
            // their inventory.
            if(!(sender instanceof Player)) return true;

            Player player = (Player) sender;
            UUID uuid = player.getUniqueId();
            // Looked up once before any argument check, because the kit subcommands read and reset
            // the editing id on this state.
            ReviveState state = ReviveManager.getInstance().getState(uuid);

            // With no arguments, shows the help list; the admin block is shown only with
            // freshmeetup.admin.
            if (args.length == 0) {
                player.sendMessage(colorize("&7&m----------------------------------"));
                player.sendMessage(colorize("&7-= &a&lFRESH-MEETUP PROJECT &7=-"));
                player.sendMessage(colorize(""));
                player.sendMessage(colorize("&7- &f/stats &7(/est, /statistics)"));
                player.sendMessage(colorize("&7- &f/start &7(/forcestart, /iniciar)"));
                player.sendMessage(colorize("&7- &f/reroll &7(/newkit, /nuevokit)"));
                player.sendMessage(colorize(""));
                if(player.hasPermission("freshmeetup.admin")){
                    player.sendMessage(colorize("&7- &6&lADMIN COMMANDS:"));
                    player.sendMessage(colorize(""));
                    player.sendMessage(colorize("&7- &f/uhc setlobby"));
                    player.sendMessage(colorize("&7- &f/uhc kit create"));
                    player.sendMessage(colorize("&7- &f/uhc kit save"));
                    player.sendMessage(colorize("&7- &f/uhc kit give <ID>"));
                    player.sendMessage(colorize("&7- &f/uhc kit delete <ID>"));
                    player.sendMessage(colorize("&7- &f/uhc kit list"));
                    player.sendMessage(colorize("&7- &f/uhc givehead <PLAYER> <QUANTITY>"));
                    player.sendMessage(colorize(""));
                }
                // Extra information shown only to the developer's account
                if(player.getName().equals("PluginDev")){
                    player.sendMessage(colorize("&7- &6&lDEVELOPMENT EXTRA INFORMATION:"));
                    player.sendMessage(colorize(" "));
                    player.sendMessage(colorize("&b- &fBuyer ID: &b"+MeetupUtils.getInstance().blacklistMarker));
                    player.sendMessage(colorize(""));
                }
                player.sendMessage(colorize("&7&m----------------------------------"));
                return true;
            }

            // Has no permission check and no return, so it falls through the remaining argument
            // checks, none of which match, to the final return true.
            if(args[0].equalsIgnoreCase("testing")){
                player.sendMessage(colorize("&7- Absorption Hearts: "+UHC.getInstance().nmsHandler.getAbsorptionHearts(player)));
            }

            // Stores the location in the config as a comma-separated string and also moves the
            // world spawn there.
            if(args[0].equalsIgnoreCase("setlobby")){

                if(!player.hasPermission("freshmeetup.admin")){
                    player.sendMessage(colorize("&cYou do not have permission to use that command. &7(freshmeetup.admin)"));
                    return true;
                }

                String playerLocation = utils.playerLocationToString(player);

                // Setting these options before saveConfig keeps the config header and default
                // values in the written file.
                plugin.getConfig().options().copyHeader(true);
                plugin.getConfig().options().copyDefaults(true);

                plugin.getConfig().set("locations.main-lobby", playerLocation);
                plugin.saveConfig();

                // World spawn takes block coordinates, so the position is cut to whole blocks
                // here, while the config string is taken straight from the player's location.
                player.getLocation().getWorld().setSpawnLocation(player.getLocation().getBlockX(), player.getLocation().getBlockY(), player.getLocation().getBlockZ());

                player.sendMessage(colorize(" "));
                player.sendMessage(colorize(UHC.prefix+"&aYou have placed the lobby spawn point correctly."));
                // The stored string is shown with a space after each comma for readability; the
                // saved value is unchanged.
                player.sendMessage(colorize(UHC.prefix+"&aCoords/Location: &7"+playerLocation.replace(",",", ")));
                return true;
            }

            // Needs its own permission and a running game; the heads go to a named online player,
            // who may be the sender.
            if(args[0].equalsIgnoreCase("givehead")){

                if(!player.hasPermission("freshmeetup.command.givehead")){
                    player.sendMessage(colorize("&cYou do not have permission to use that command. &7(freshmeetup.command.givehead)"));
                    return true;
                }

                if(!GameState.isState(GameState.GAME)){
                    player.sendMessage(colorize("&cYou can only use this command when the arena is in-game"));
                    return true;
                }

                // Args are checked in order: player name present, player online, quantity present,
                // quantity an integer; each failure sends its own usage message.
                if(args.length == 1){
                    player.sendMessage(colorize("&c&lERROR: &7Correct usage: &f/uhc givehead <PLAYER> <QUANTITY>&7."));
                    return true;
                }else if(args.length > 1){

                    Player target = Bukkit.getPlayer(args[1]);

                    if(target == null){
                        player.sendMessage(colorize("&c&lERROR: &7Correct usage: &f/uhc givehead &c<PLAYER> (Only player ONLINE) &f<QUANTITY>&7."));
                        return true;
                    }

                    if(args.length == 2){
                        player.sendMessage(colorize("&c&lERROR: &7Correct usage: &f/uhc givehead <PLAYER> <QUANTITY>&7."));
                        return true;
                    }else if(!MeetupUtils.getInstance().isInteger(args[2])){
                        player.sendMessage(colorize("&c&lERROR: &7Correct usage: &f/uhc givehead <PLAYER> &c<QUANTITY>&7."));
                        return true;
                    }

                    // Only reached after isInteger accepted args[2], so valueOf gets a string
                    // MeetupUtils treats as an integer.
                    Integer heads = Integer.valueOf(args[2]);

                    // No confirmation is sent to either player after the heads are added.
                    target.getInventory().addItem(MeetupUtils.getInstance().getGoldenHead(heads));
                }

            }

            // Every kit subcommand needs freshmeetup.admin; a bare "/uhc kit" prints the kit help.
            if(args[0].equalsIgnoreCase("kit")){

                if(!player.hasPermission("freshmeetup.admin")){
                    player.sendMessage(colorize(UHC.prefix+"&cYou do not have permission to use that command. &7(freshmeetup.admin)"));
                    return true;
                }

                if(args.length == 1){

                    player.sendMessage(colorize("&7&m----------------------------------"));
                    player.sendMessage(colorize("&7- &f/uhc kit create"));
                    player.sendMessage(colorize("&7- &f/uhc kit save"));
                    player.sendMessage(colorize("&7- &f/uhc kit give <ID>"));
                    player.sendMessage(colorize("&7- &f/uhc kit delete <ID>"));
                    player.sendMessage(colorize("&7- &f/uhc kit list &7(Use this command for edit kit)"));
                    player.sendMessage(colorize("&7&m----------------------------------"));
                    return true;
                }

                // Subcommands are separate ifs, not else-ifs; an unknown second argument matches
                // none and ends silently.
                if(args[1].equalsIgnoreCase("list")){
                    new KitsMenu(player);
                }

                // Only in the WAITING state and only while the player is not editing a kit
                // (editing id below 0).
                if(args[1].equalsIgnoreCase("create")){

                    if(!GameState.isState(GameState.WAITING)){
                        player.sendMessage(colorize(" "));
                        player.sendMessage(colorize(UHC.prefix+"&7&cYou can't use that command when game is started..."));
                        return true;
                    }

                    if(state.getEditingKitId() >= 0){
                        player.sendMessage(colorize(" "));
                        player.sendMessage(colorize(UHC.prefix+"&7&cYou can't use that command when you are editing a kit..."));
                        player.sendMessage(colorize(UHC.prefix+"&7&cUse &f/uhc kit save &cfor save the kit you edited."));
                        return true;
                    }

                    // Count the empty slots; nearly all empty means there is nothing to save
                    Integer blanksPlayerInv = 0;
                    for(ItemStack additems : player.getInventory()){
                        if(additems == null){
                            blanksPlayerInv++;
                        }
                    }

                    // More than 34 empty slots counts as empty: with 36 slots, one item leaves 35
                    // empty and is refused, two items leave 34 and are saved.
                    if(blanksPlayerInv > 34){

                        player.sendMessage(colorize(" "));
                        player.sendMessage(colorize(UHC.prefix+"&7&cYou inventory content is empty..."));
                        player.sendMessage(colorize(UHC.prefix+"&7&cYou can't save EMPTY inventory, equip items and use &f/uhc kit create&c."));
                        return true;
                    }

                    // Saves the player's current inventory as a new kit; any reply comes from
                    // KitManager.
                    KitManager.getInstance().saveNewKit(player);
                }

                // The opposite of create: it needs an active edit, and the kit that is overwritten
                // is the one whose id is held in the state.
                if(args[1].equalsIgnoreCase("save")){

                    if(!GameState.isState(GameState.WAITING)){
                        player.sendMessage(colorize(" "));
                        player.sendMessage(colorize(UHC.prefix+"&7&cYou can't use that command when game is started..."));
                        return true;
                    }

                    if(state.getEditingKitId() < 0){
                        player.sendMessage(colorize(" "));
                        player.sendMessage(colorize(UHC.prefix+"&7&cYou not editing a kit..."));
                        player.sendMessage(colorize(UHC.prefix+"&7&cUse &f/uhc kit list &cand select a kit for edit."));
                        return true;
                    }

                    KitManager.getInstance().overwriteKit(player, state.getEditingKitId());
                    // Reset after overwriteKit, which still needs the id; -1 puts the player back
                    // in the not-editing state that create, give and delete require.
                    state.setEditingKitId(-1);
                }

                if(args[1].equalsIgnoreCase("give")){

                    // Unlike create, save and delete, give is refused in WAITING and allowed in
                    // any other state.
                    if(GameState.isState(GameState.WAITING)){
                        player.sendMessage(colorize(" "));
                        player.sendMessage(colorize(UHC.prefix+"&7&cYou can't use that command when game not is started..."));
                        return true;
                    }

                    if(state.getEditingKitId() >= 0){
                        player.sendMessage(colorize(" "));
                        player.sendMessage(colorize(UHC.prefix+"&7&cYou can't use that command when you are editing a kit..."));
                        player.sendMessage(colorize(UHC.prefix+"&7&cUse &f/uhc kit save &cfor save the kit you edited."));
                        return true;
                    }

                    // A missing id shows the framed usage, a non-integer id shows the short usage
                    // line.
                    if(args.length == 2){
                        player.sendMessage(colorize("&7&m----------------------------------"));
                        player.sendMessage(colorize("&7- &f/uhc kit give &c<ID>"));
                        player.sendMessage(colorize("&7&m----------------------------------"));
                        return true;
                    }else if(!MeetupUtils.getInstance().isInteger(args[2])){
                        player.sendMessage(colorize("&7- &f/uhc kit give &c<ID>"));
                        return true;
                    }

                    Integer id = Integer.valueOf(args[2]);

                    // Equips the sender with the kit of that id; what happens for an unknown id is
                    // up to KitManager.
                    KitManager.getInstance().equipKit(player, id);
                }

                if(args[1].equalsIgnoreCase("delete")){

                    if(!GameState.isState(GameState.WAITING)){
                        player.sendMessage(colorize(" "));
                        player.sendMessage(colorize(UHC.prefix+"&7&cYou can't use that command when game is started..."));
                        return true;
                    }

                    if(state.getEditingKitId() >= 0){
                        player.sendMessage(colorize(" "));
                        player.sendMessage(colorize(UHC.prefix+"&7&cYou can't use that command when you are editing a kit..."));
                        player.sendMessage(colorize(UHC.prefix+"&7&cUse &f/uhc kit save &cfor save the kit you edited."));
                        return true;
                    }

                    // Same id checks as give: missing id gets the framed usage, a non-integer gets
                    // the short line.
                    if(args.length == 2){
                        player.sendMessage(colorize("&7&m----------------------------------"));
                        player.sendMessage(colorize("&7- &f/uhc kit delete &c<ID>"));
                        player.sendMessage(colorize("&7&m----------------------------------"));
                        return true;
                    }else if(!MeetupUtils.getInstance().isInteger(args[2])){
                        player.sendMessage(colorize("&7- &f/uhc kit delete &c<ID>"));
                        return true;
                    }

                    Integer id = Integer.valueOf(args[2]);

                    KitManager.getInstance().deleteKit(id);
                    // Sent right after deleteKit returns, whether or not a kit with that id
                    // existed.
                    player.sendMessage(colorize(UHC.prefix+"&7Kit "+id+" has been deleted."));
                }
            }
        }

        // Opens the stats menu for the sender; no permission or game state is checked.
        if(command.getName().equalsIgnoreCase("stats")){

            if(!(sender instanceof Player)){
                return true;
            }

            Player player = (Player) sender;

            new StatsMenu(player);
        }

        // Needs freshmeetup.command.start; starting is left entirely to the settings object's
        // forceStart.
        if(command.getName().equalsIgnoreCase("start")){

            if(!(sender instanceof Player)){
                return true;
            }

            Player player = (Player) sender;

            if(!player.hasPermission("freshmeetup.command.start")){
                player.sendMessage(colorize("&cYou do not have permission to use that command. &7(freshmeetup.command.start)"));
                return true;
            }

            plugin.getSettings().forceStart();
        }

        // Reroll state is per player, taken from the same ReviveState store as the kit editing id.
        if(command.getName().equalsIgnoreCase("reroll")){

            if(!(sender instanceof Player)) return true;

            Player player = (Player) sender;
            UUID uuid = player.getUniqueId();
            ReviveState state = ReviveManager.getInstance().getState(uuid);

            // Outside PREGAME the command ends with no message.
            if (GameState.isState(GameState.PREGAME)){

                // A reroll needs a cooldown of exactly 0 and at least one reroll left. Any other
                // cooldown value ends the command with no message.
                if (state.getRerollCooldown() == 0){

                    // With no rerolls left, the tryUsing lines are sent instead, with <REROLLS>
                    // shown as 0 when the count has run down.
                    if(state.getRerolls() > 0){

                        KitManager.getInstance().giveRandomKit(player);
                        // Each reroll uses up one reroll and sets the cooldown to 1, which blocks
                        // another reroll until the cooldown is back to 0. For example, with 3
                        // rerolls the onUse message shows <REROLLS> as 2.
                        state.setRerolls(state.getRerolls() - 1);
                        state.setRerollCooldown(1);
                        for (String listMessages : UHC.messages.getStringList("messages.game.rerolls.onUse")) {
                            // Each configured line gets the prefix and colours first, then the
                            // placeholder is replaced with the remaining count.
                            player.sendMessage(colorize(UHC.prefix + listMessages).replace("<REROLLS>", state.getRerolls()+""));
                        }

                    }else{
                        for (String listMessages : UHC.messages.getStringList("messages.game.rerolls.tryUsing")) {
                            player.sendMessage(colorize(UHC.prefix + listMessages).replace("<REROLLS>", state.getRerolls()+""));
                        }
                    }

                }

            }

        }

        // Checks run in this order: dead player, game state, team mode, then whether the challenge
        // already ran.
        if(command.getName().equalsIgnoreCase("mlg")){

            if(!(sender instanceof Player)) return true;

            Player player = (Player) sender;


            // Players in the dead list are turned away first, in any game state.
            if(UHC.getInstance().getSettings().getDeadPlayers().contains(player)){
                player.sendMessage(colorize(UHC.messages.getString("messages.mlg.tryUseCommand.spectator")));
                return true;
            }

            // Only allowed in the FINISH state; in any other state the in-game message is sent.
            if(GameState.isState(GameState.FINISH)){

                // In TEAM mode the challenge is refused even after the game has finished.
                if(GameModes.isMode(GameModes.TEAM)){
                    player.sendMessage(colorize(UHC.messages.getString("messages.mlg.tryUseCommand.team-mode")));
                    return true;
                }

                // mlgRunning and mlgAttempts are both set before startMlgChallenge runs, so only
                // the first /mlg in the FINISH state starts it. A later call sees mlgRunning and
                // gets no reply, or sees attempts at 1 and gets the MLG_TRY message.
                if(!UHC.getInstance().getSettings().mlgRunning){

                    if (UHC.getInstance().getSettings().mlgAttempts == 0){
                        UHC.getInstance().getSettings().mlgRunning = true;
                        // fallDeath is switched on together with the running flag, before the
                        // challenge starts for this player.
                        UHC.getInstance().getSettings().fallDeath = true;
                        UHC.getInstance().getSettings().mlgAttempts = 1;
                        UHC.getInstance().getSettings().startMlgChallenge(player);
                    }else{
                        player.sendMessage(colorize("&7- MLG_TRY = 1"));
                    }

                }

            }else{
                player.sendMessage(colorize(UHC.messages.getString("messages.mlg.tryUseCommand.in-game")));
            }
        }

        // Reached by every branch that did not return earlier, including unknown /uhc subcommands.
        return true;
    }

}
