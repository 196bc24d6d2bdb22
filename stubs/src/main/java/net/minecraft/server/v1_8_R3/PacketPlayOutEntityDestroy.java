// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.entity.CraftPlayer;

public class PacketPlayOutEntityDestroy implements Packet {
    private final int[] ids;

    public PacketPlayOutEntityDestroy(int... ids) {
        this.ids = ids;
    }

    public void deliver(CraftPlayer player, PlayerConnection connection) {
        player.clientDestroy(getClass().getSimpleName(), ids);
    }
}
