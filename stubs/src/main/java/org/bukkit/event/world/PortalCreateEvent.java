// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.event.world;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class PortalCreateEvent extends WorldEvent implements Cancellable {
    private boolean cancel = false;
    /**
     * Unlike Bukkit, there is no getBlocks, so the copied portal blocks cannot be read back.
     */
    private final ArrayList<Block> blocks = new ArrayList<Block>();
    private CreateReason reason = CreateReason.FIRE;

    public PortalCreateEvent(Collection<Block> blocks, World world, CreateReason reason) {
        super(world);
        this.blocks.addAll(blocks);
        this.reason = reason;
    }

    public boolean isCancelled() {
        return cancel;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    public CreateReason getReason() {
        return reason;
    }

    public enum CreateReason {
        FIRE, OBC_DESTINATION
    }
}
