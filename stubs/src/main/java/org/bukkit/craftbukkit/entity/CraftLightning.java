// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;

public class CraftLightning extends CraftEntity implements LightningStrike {
    private final boolean effect;

    public CraftLightning(CraftWorld world, Location location, boolean effect) {
        super(world, location, null);
        this.effect = effect;
        this.dead = true;
    }

    public EntityType getType() { return EntityType.LIGHTNING; }
}
