// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.v1_7_R4.entity;

import net.minecraft.server.v1_7_R4.EntityPlayer;

/** The player as this server version has it, with its NMS handle (connection, ping, absorption). */
public class CraftPlayer extends org.bukkit.craftbukkit.entity.CraftPlayer {
    private EntityPlayer handle;

    public CraftPlayer(String name) {
        super(name);
    }

    public EntityPlayer getHandle() {
        if (handle == null) {
            handle = new EntityPlayer(this);
        }
        return handle;
    }
}
