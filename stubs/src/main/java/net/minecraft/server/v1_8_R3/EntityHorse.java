// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

public class EntityHorse extends EntityLiving {
    private int type;

    public EntityHorse(World world) {
        super(world);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
