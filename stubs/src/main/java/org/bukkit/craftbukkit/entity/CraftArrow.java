// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class CraftArrow extends CraftEntity implements Arrow {
    private LivingEntity shooter;

    public CraftArrow(CraftWorld world, Location location, LivingEntity shooter) {
        super(world, location, null);
        this.shooter = shooter;
    }

    public LivingEntity getShooter() { return shooter; }

    public EntityType getType() { return EntityType.ARROW; }
}
