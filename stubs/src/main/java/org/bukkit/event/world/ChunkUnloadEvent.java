// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Cancellable;

public class ChunkUnloadEvent extends ChunkEvent implements Cancellable {
    private boolean cancel = false;

    public ChunkUnloadEvent(Chunk chunk) {
        super(chunk);
    }

    public boolean isCancelled() {
        return cancel;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
