// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.v1_7_R4;

import org.bukkit.WorldCreator;

import net.minecraft.server.v1_7_R4.BiomeBase;
import net.minecraft.server.v1_7_R4.WorldServer;

/** The world as this server version has it: biomes from this version's biome table, and its NMS handle. */
public class CraftWorld extends org.bukkit.craftbukkit.CraftWorld {
    private final WorldServer handle = new WorldServer(this);

    public CraftWorld(WorldCreator creator) {
        super(creator);
    }

    public WorldServer getHandle() {
        return handle;
    }

    @Override
    protected int biomeFromTable(int id) {
        BiomeBase biome = BiomeBase.getBiomes()[id];
        return biome == null ? id : biome.id;
    }
}
