package com.prinolin.meetup.trees;

import net.minecraft.server.v1_7_R4.BiomeBase;

/**
 * Swaps, in the server's biome table, the biomes a meetup map should not have (water, jungle,
 * mesa, swamp, roofed forest, mega taiga, ice) for plains or forest. Worlds generated afterwards
 * get the replacements.
 */
public class BiomeReplacer17
{
    public static void replaceBiomes()
    {
        BiomeBase[] biomes = BiomeBase.getBiomes();

        biomes[BiomeBase.OCEAN.id] = BiomeBase.PLAINS;
        biomes[BiomeBase.DEEP_OCEAN.id] = BiomeBase.PLAINS;
        biomes[BiomeBase.FROZEN_OCEAN.id] = BiomeBase.PLAINS;
        biomes[BiomeBase.RIVER.id] = BiomeBase.PLAINS;
        biomes[BiomeBase.FROZEN_RIVER.id] = BiomeBase.PLAINS;
        biomes[BiomeBase.MUSHROOM_ISLAND.id] = BiomeBase.PLAINS;
        biomes[BiomeBase.MUSHROOM_SHORE.id] = BiomeBase.PLAINS;
        biomes[BiomeBase.SWAMPLAND.id] = BiomeBase.PLAINS;
        biomes[BiomeBase.ICE_PLAINS.id] = BiomeBase.PLAINS;
        biomes[BiomeBase.ICE_MOUNTAINS.id] = BiomeBase.PLAINS;
        biomes[BiomeBase.COLD_BEACH.id] = BiomeBase.PLAINS;
        biomes[BiomeBase.MESA.id] = BiomeBase.PLAINS;
        biomes[BiomeBase.MESA_PLATEAU_F.id] = BiomeBase.PLAINS;
        biomes[BiomeBase.MESA_PLATEAU.id] = BiomeBase.PLAINS;

        biomes[BiomeBase.JUNGLE.id] = BiomeBase.FOREST;
        biomes[BiomeBase.JUNGLE_HILLS.id] = BiomeBase.FOREST;
        biomes[BiomeBase.JUNGLE_EDGE.id] = BiomeBase.FOREST;
        biomes[BiomeBase.ROOFED_FOREST.id] = BiomeBase.FOREST;
        biomes[BiomeBase.COLD_TAIGA.id] = BiomeBase.FOREST;
        biomes[BiomeBase.MEGA_TAIGA.id] = BiomeBase.FOREST;
        biomes[BiomeBase.MEGA_TAIGA_HILLS.id] = BiomeBase.FOREST;
    }
}
