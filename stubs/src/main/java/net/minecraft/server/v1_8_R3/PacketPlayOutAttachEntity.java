// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.entity.CraftPlayer;

public class PacketPlayOutAttachEntity implements Packet {
    private final int leash;
    private final int passenger;
    private final int vehicle;

    /** Leash 0: the passenger rides the vehicle (a null vehicle: gets off). */
    public PacketPlayOutAttachEntity(int leash, Entity passenger, Entity vehicle) {
        this.leash = leash;
        this.passenger = passenger.getId();
        this.vehicle = vehicle == null ? -1 : vehicle.getId();
    }

    public void deliver(CraftPlayer player, PlayerConnection connection) {
        player.clientAttach(getClass().getSimpleName(), leash, passenger, vehicle);
    }
}
