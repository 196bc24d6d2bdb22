// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

public abstract class EntityHuman extends EntityLiving {
    protected EntityHuman(World world, int id) {
        super(world, id);
    }
}
