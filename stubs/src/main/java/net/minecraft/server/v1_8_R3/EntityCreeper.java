// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

public class EntityCreeper extends EntityLiving {
    public EntityCreeper(World world) {
        super(world);
    }
}
