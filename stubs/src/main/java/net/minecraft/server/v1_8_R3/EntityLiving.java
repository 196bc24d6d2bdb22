// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

public abstract class EntityLiving extends Entity {
    private float absorption;

    public EntityLiving(World world) {
        super(world);
    }

    protected EntityLiving(World world, int id) {
        super(world, id);
    }

    /** In half hearts. */
    public float getAbsorptionHearts() {
        return absorption;
    }

    public void setAbsorptionHearts(float amount) {
        absorption = Math.max(0, amount);
    }
}
