// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Vehicle;

/** A rideable minecart: a vehicle that is no creature. */
public class CraftMinecart extends CraftEntity implements Vehicle {

    public CraftMinecart(CraftWorld world, Location location) {
        super(world, location, null);
    }

    public EntityType getType() { return EntityType.MINECART; }
}
