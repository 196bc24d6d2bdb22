// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_7_R4;

public class EntityPig extends EntityLiving {
    public EntityPig(World world) {
        super(world);
    }
}
