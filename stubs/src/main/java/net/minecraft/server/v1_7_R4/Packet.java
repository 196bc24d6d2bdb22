// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_7_R4;

import org.bukkit.craftbukkit.entity.CraftPlayer;

public abstract class Packet {
    /** What the player's client shows of this packet (printed by the stand-in). */
    public abstract void deliver(CraftPlayer player, PlayerConnection connection);
}
