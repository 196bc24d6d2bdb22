// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.entity.CraftEntity;

/** An entity only the packets know of (the plugin's client-side mounts). */
public abstract class Entity {
    private final int id;
    public World world;
    public double locX;
    public double locY;
    public double locZ;
    public float yaw;
    public float pitch;
    private boolean invisible;

    public Entity(World world) {
        this(world, CraftEntity.nextEntityId());
    }

    protected Entity(World world, int id) {
        this.world = world;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        this.locX = x;
        this.locY = y;
        this.locZ = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean isInvisible() {
        return invisible;
    }

    /** The kind shown in the printed packets (Creeper, Pig, Horse, ...). */
    public String kind() {
        return getClass().getSimpleName().replaceFirst("^Entity", "");
    }
}
