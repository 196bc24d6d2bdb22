// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.entity.CraftPlayer;

public class PacketPlayOutWorldBorder implements Packet {
    private final EnumWorldBorderAction action;
    private final double size;
    private final double centerX;
    private final double centerZ;

    public PacketPlayOutWorldBorder(WorldBorder border, EnumWorldBorderAction action) {
        this.action = action;
        this.size = border.getSize();
        this.centerX = border.getCenterX();
        this.centerZ = border.getCenterZ();
    }

    public void deliver(CraftPlayer player, PlayerConnection connection) {
        if (action == EnumWorldBorderAction.INITIALIZE || action == EnumWorldBorderAction.SET_SIZE) {
            // Only INITIALIZE and SET_SIZE change the client's border here; a real LERP_SIZE also
            // resizes it over time.
            player.setClientBorder(size);
        }
        player.client("[packet " + player.getName() + "] PacketPlayOutWorldBorder " + action + " size " + size + " center " + centerX + " " + centerZ);
    }

    public enum EnumWorldBorderAction {
        SET_SIZE, LERP_SIZE, SET_CENTER, INITIALIZE, SET_WARNING_TIME, SET_WARNING_BLOCKS
    }
}
