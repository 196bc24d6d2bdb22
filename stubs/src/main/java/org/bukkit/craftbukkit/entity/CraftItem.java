// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** A dropped item: picked up by a player close to it once its delay is over, gone after five minutes. */
public class CraftItem extends CraftEntity implements Item {
    private ItemStack stack;
    private int pickupDelay = 10;

    public CraftItem(CraftWorld world, Location location, ItemStack stack) {
        super(world, location, null);
        this.stack = stack;
    }

    public ItemStack getItemStack() { return stack; }

    public void setItemStack(ItemStack stack) { this.stack = stack.clone(); }

    public int getPickupDelay() { return pickupDelay; }

    public EntityType getType() { return EntityType.DROPPED_ITEM; }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) {
            pickupDelay--;
        }
        if (ticksLived >= 6000) {
            remove();
        }
    }
}
