// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

public interface Entity {
    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    boolean teleport(Entity destination);

    int getEntityId();

    void setFireTicks(int ticks);

    void remove();

    boolean isDead();

    Server getServer();

    boolean isEmpty();

    boolean eject();

    void setFallDistance(float distance);

    UUID getUniqueId();

    EntityType getType();

    boolean leaveVehicle();
}
