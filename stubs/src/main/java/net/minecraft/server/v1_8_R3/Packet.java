// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.entity.CraftPlayer;

public interface Packet {
    /** What the player's client shows of this packet (printed by the stand-in). */
    void deliver(CraftPlayer player, PlayerConnection connection);
}
