// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_7_R4;

public class EntityCreeper extends EntityLiving {
    public EntityCreeper(World world) {
        super(world);
    }
}
