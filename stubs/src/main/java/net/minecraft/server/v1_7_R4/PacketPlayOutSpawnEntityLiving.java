// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_7_R4;

import org.bukkit.craftbukkit.entity.CraftPlayer;

public class PacketPlayOutSpawnEntityLiving extends Packet {
    private final int id;
    private final String kind;
    private final double x;
    private final double y;
    private final double z;
    private final boolean invisible;

    /**
     * Unlike the real packet, this one drops yaw, pitch, velocity and other metadata.
     */
    public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
        this.id = entity.getId();
        this.kind = entity.kind();
        this.x = entity.locX;
        this.y = entity.locY;
        this.z = entity.locZ;
        this.invisible = entity.isInvisible();
    }

    public void deliver(CraftPlayer player, PlayerConnection connection) {
        player.clientSpawn(getClass().getSimpleName(), id, kind, x, y, z, invisible);
    }
}
