// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_7_R4;

public class EntityHorse extends EntityLiving {
    private int type;
    private int variant;
    private boolean tame;

    public EntityHorse(World world) {
        super(world);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVariant() {
        return variant;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    public boolean isTame() {
        return tame;
    }

    public void setTame(boolean tame) {
        this.tame = tame;
    }
}
