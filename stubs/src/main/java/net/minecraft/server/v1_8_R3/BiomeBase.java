// Stand-in for net.minecraft.server (written for this project's console server, not the real one).
package net.minecraft.server.v1_8_R3;

/** The biome table: getBiomes() is the live table (indexed by id) that new worlds take their biomes from. */
public class BiomeBase {
    /**
     * Only ids 0 to 39, declared below, are registered in this stub; the real 1.8 table also fills
     * slots from 128 up with mutated variants, which stay null here.
     */
    private static final BiomeBase[] biomes = new BiomeBase[256];
    public static final BiomeBase OCEAN = new BiomeBase(0, "OCEAN");
    public static final BiomeBase PLAINS = new BiomeBase(1, "PLAINS");
    public static final BiomeBase DESERT = new BiomeBase(2, "DESERT");
    public static final BiomeBase EXTREME_HILLS = new BiomeBase(3, "EXTREME_HILLS");
    public static final BiomeBase FOREST = new BiomeBase(4, "FOREST");
    public static final BiomeBase TAIGA = new BiomeBase(5, "TAIGA");
    public static final BiomeBase SWAMPLAND = new BiomeBase(6, "SWAMPLAND");
    public static final BiomeBase RIVER = new BiomeBase(7, "RIVER");
    public static final BiomeBase HELL = new BiomeBase(8, "HELL");
    public static final BiomeBase SKY = new BiomeBase(9, "SKY");
    public static final BiomeBase FROZEN_OCEAN = new BiomeBase(10, "FROZEN_OCEAN");
    public static final BiomeBase FROZEN_RIVER = new BiomeBase(11, "FROZEN_RIVER");
    public static final BiomeBase ICE_PLAINS = new BiomeBase(12, "ICE_PLAINS");
    public static final BiomeBase ICE_MOUNTAINS = new BiomeBase(13, "ICE_MOUNTAINS");
    public static final BiomeBase MUSHROOM_ISLAND = new BiomeBase(14, "MUSHROOM_ISLAND");
    public static final BiomeBase MUSHROOM_SHORE = new BiomeBase(15, "MUSHROOM_SHORE");
    public static final BiomeBase BEACH = new BiomeBase(16, "BEACH");
    public static final BiomeBase DESERT_HILLS = new BiomeBase(17, "DESERT_HILLS");
    public static final BiomeBase FOREST_HILLS = new BiomeBase(18, "FOREST_HILLS");
    public static final BiomeBase TAIGA_HILLS = new BiomeBase(19, "TAIGA_HILLS");
    public static final BiomeBase SMALL_MOUNTAINS = new BiomeBase(20, "SMALL_MOUNTAINS");
    public static final BiomeBase JUNGLE = new BiomeBase(21, "JUNGLE");
    public static final BiomeBase JUNGLE_HILLS = new BiomeBase(22, "JUNGLE_HILLS");
    public static final BiomeBase JUNGLE_EDGE = new BiomeBase(23, "JUNGLE_EDGE");
    public static final BiomeBase DEEP_OCEAN = new BiomeBase(24, "DEEP_OCEAN");
    public static final BiomeBase STONE_BEACH = new BiomeBase(25, "STONE_BEACH");
    public static final BiomeBase COLD_BEACH = new BiomeBase(26, "COLD_BEACH");
    public static final BiomeBase BIRCH_FOREST = new BiomeBase(27, "BIRCH_FOREST");
    public static final BiomeBase BIRCH_FOREST_HILLS = new BiomeBase(28, "BIRCH_FOREST_HILLS");
    public static final BiomeBase ROOFED_FOREST = new BiomeBase(29, "ROOFED_FOREST");
    public static final BiomeBase COLD_TAIGA = new BiomeBase(30, "COLD_TAIGA");
    public static final BiomeBase COLD_TAIGA_HILLS = new BiomeBase(31, "COLD_TAIGA_HILLS");
    public static final BiomeBase MEGA_TAIGA = new BiomeBase(32, "MEGA_TAIGA");
    public static final BiomeBase MEGA_TAIGA_HILLS = new BiomeBase(33, "MEGA_TAIGA_HILLS");
    public static final BiomeBase EXTREME_HILLS_PLUS = new BiomeBase(34, "EXTREME_HILLS_PLUS");
    public static final BiomeBase SAVANNA = new BiomeBase(35, "SAVANNA");
    public static final BiomeBase SAVANNA_PLATEAU = new BiomeBase(36, "SAVANNA_PLATEAU");
    public static final BiomeBase MESA = new BiomeBase(37, "MESA");
    public static final BiomeBase MESA_PLATEAU_F = new BiomeBase(38, "MESA_PLATEAU_F");
    public static final BiomeBase MESA_PLATEAU = new BiomeBase(39, "MESA_PLATEAU");

    public final int id;
    public String ah;

    protected BiomeBase(int id, String name) {
        this.id = id;
        this.ah = name;
        biomes[id] = this;
    }

    public static BiomeBase[] getBiomes() {
        return biomes;
    }

    public static BiomeBase getBiome(int id) {
        return id >= 0 && id < biomes.length && biomes[id] != null ? biomes[id] : OCEAN;
    }

    @Override
    public String toString() {
        return "BiomeBase{" + id + " " + ah + "}";
    }
}
