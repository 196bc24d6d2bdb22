// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_7_R4;

import org.bukkit.craftbukkit.entity.CraftPlayer;

/** The server side of a player: its connection (what its client is sent) and absorption hearts. */
public class EntityPlayer extends EntityHuman {
    private final CraftPlayer bukkit;
    public PlayerConnection playerConnection;
    public int ping;

    public EntityPlayer(CraftPlayer bukkit) {
        super(null, bukkit.getEntityId());
        this.bukkit = bukkit;
        this.playerConnection = new PlayerConnection(this);
    }

    public CraftPlayer getBukkitEntity() {
        return bukkit;
    }

    @Override
    public float getAbsorptionHearts() {
        return bukkit.getAbsorption();
    }

    @Override
    public void setAbsorptionHearts(float amount) {
        bukkit.setAbsorption(amount);
    }
}
