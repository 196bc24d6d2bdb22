// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public abstract class CraftEntity implements Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id;
    private final UUID uuid;
    protected CraftWorld world;
    protected Location location;
    protected boolean dead;
    protected int fireTicks;
    protected float fallDistance;
    protected int ticksLived;
    protected Entity passenger;
    protected Entity vehicle;

    /** Entity ids are shared with the net.minecraft.server entities the plugin makes for packets. */
    public static int nextEntityId() {
        return NEXT_ID.getAndIncrement();
    }

    protected CraftEntity(CraftWorld world, Location location, UUID uuid) {
        this.id = nextEntityId();
        // Without a given UUID it is derived from the id, so it is the same on each run, whereas
        // the server picks random UUIDs.
        this.uuid = uuid != null ? uuid : UUID.nameUUIDFromBytes(("entity:" + id).getBytes());
        this.world = world;
        this.location = location;
    }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return world; }

    /** Moves the entity (into another world's list when the world changes); the chunk there is loaded. */
    public boolean teleport(Location to) {
        // A dead entity, or one carrying a passenger, is still moved here, whereas the server's
        // CraftEntity refuses both and returns false.
        if (to == null || to.getWorld() == null) {
            return false;
        }
        leaveVehicle();
        CraftWorld target = (CraftWorld) to.getWorld();
        if (target != world && !(this instanceof CraftPlayer)) {
            world.removeEntity(this);
            target.addEntity(this);
        }
        world = target;
        location = to.clone();
        target.loadChunk(to.getBlockX() >> 4, to.getBlockZ() >> 4);
        return true;
    }

    public boolean teleport(Entity destination) { return teleport(destination.getLocation()); }

    public int getEntityId() { return id; }

    public void setFireTicks(int ticks) { fireTicks = ticks; }

    public void remove() {
        dead = true;
        world.removeEntity(this);
    }

    public boolean isDead() { return dead; }

    public Server getServer() { return Bukkit.getServer(); }

    public boolean isEmpty() { return passenger == null; }

    public boolean eject() {
        if (passenger == null) {
            return false;
        }
        ((CraftEntity) passenger).vehicle = null;
        passenger = null;
        return true;
    }

    public void setFallDistance(float distance) { fallDistance = distance; }

    public UUID getUniqueId() { return uuid; }

    public abstract EntityType getType();

    /** Gets on an empty vehicle, once the server's mount events allowed it. */
    public void ride(CraftEntity on) {
        leaveVehicle();
        on.passenger = this;
        vehicle = on;
    }

    public boolean leaveVehicle() {
        if (vehicle == null) {
            return false;
        }
        return vehicle.eject();
    }

    /** One tick of the entity's life. */
    public void tick() {
        ticksLived++;
        // Burning only counts down here and deals no fire damage, unlike the server.
        if (fireTicks > 0) {
            fireTicks--;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + "}";
    }
}
