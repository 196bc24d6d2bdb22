// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.inventory.CraftInventoryHorse;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.inventory.HorseInventory;

/**
 * Keeps only tamed and adult flags and a two-slot inventory; Bukkit horses also have owner,
 * variant, colour, jump strength and more.
 */
public class CraftHorse extends CraftLivingEntity implements Horse {
    private final CraftInventoryHorse inventory = new CraftInventoryHorse(this);
    private boolean tamed;
    private boolean adult = true;

    public CraftHorse(CraftWorld world, Location location) {
        super(world, location, EntityType.HORSE);
    }

    public boolean isTamed() { return tamed; }

    public void setTamed(boolean tame) { tamed = tame; }

    public boolean isAdult() { return adult; }

    public void setAdult() { adult = true; }

    public HorseInventory getInventory() { return inventory; }
}
