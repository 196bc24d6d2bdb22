// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_7_R4;

/** Sends packets to one player's client; the stand-in prints what the client shows. */
public class PlayerConnection {
    public final EntityPlayer player;
    String pendingSubtitle;

    public PlayerConnection(EntityPlayer player) {
        this.player = player;
    }

    public void sendPacket(Packet packet) {
        if (player.getBukkitEntity().isOnline()) {
            packet.deliver(player.getBukkitEntity(), this);
        }
    }
}
