// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
    protected ItemStack item;
    protected Action action;
    protected Block blockClicked;
    protected BlockFace blockFace;
    private Result useClickedBlock;
    private Result useItemInHand;

    public PlayerInteractEvent(Player who, Action action, ItemStack item, Block clickedBlock, BlockFace clickedFace) {
        super(who);
        this.action = action;
        this.item = item;
        this.blockClicked = clickedBlock;
        this.blockFace = clickedFace;
        useItemInHand = Result.DEFAULT;
        useClickedBlock = clickedBlock == null ? Result.DENY : Result.ALLOW;
    }

    public Action getAction() {
        return action;
    }

    /** As on the real server, a click on air starts out cancelled (no block to use); see useItemInHand(). */
    public boolean isCancelled() {
        return useInteractedBlock() == Result.DENY;
    }

    /** Cancelling denies both the block and the item use; un-cancelling puts both back to DEFAULT. */
    public void setCancelled(boolean cancel) {
        if (cancel) {
            useClickedBlock = Result.DENY;
            useItemInHand = Result.DENY;
        } else {
            if (useClickedBlock == Result.DENY) {
                useClickedBlock = Result.DEFAULT;
            }
            if (useItemInHand == Result.DENY) {
                useItemInHand = Result.DEFAULT;
            }
        }
    }

    public ItemStack getItem() {
        return item;
    }

    public Material getMaterial() {
        return item == null ? Material.AIR : item.getType();
    }

    public Block getClickedBlock() {
        return blockClicked;
    }

    public Result useInteractedBlock() {
        return useClickedBlock;
    }

    public Result useItemInHand() {
        return useItemInHand;
    }
}
