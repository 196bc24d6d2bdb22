// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit;

import org.bukkit.Material;

/**
 * Plain terrain: a noise height around y=64 with stone, dirt and grass (sand in deserts and on
 * beaches), water up to y=62, bedrock at y=0. Each 64x64 cell of the map draws a biome id from its
 * seed; the world turns the id into the biome of the running version's biome table, and the biome
 * found there sets the column's ground (oceans and rivers lie low, mountains high).
 */
class CraftTerrain {
    static final int SEA_LEVEL = 62;
    private static final int CELL = 64;

    private final CraftWorld world;
    private final long seed;

    CraftTerrain(CraftWorld world, long seed) {
        this.world = world;
        this.seed = seed;
    }

    void generate(CraftChunk chunk) {
        int baseX = chunk.getX() << 4;
        int baseZ = chunk.getZ() << 4;
        for (int bx = 0; bx < 16; bx++) {
            for (int bz = 0; bz < 16; bz++) {
                int x = baseX + bx;
                int z = baseZ + bz;
                int biome = biomeOfCell(Math.floorDiv(x, CELL), Math.floorDiv(z, CELL));
                chunk.biomes[(bz << 4) | bx] = (byte) biome;
                int height = height(x, z);
                boolean sandy = biome == 2 || biome == 17 || biome == 16 || isOcean(biome) || biome == 37;
                Material top = sandy ? Material.SAND : height < SEA_LEVEL ? Material.DIRT : biome == 14 || biome == 15 ? Material.MYCEL : Material.GRASS;
                Material under = sandy ? Material.SAND : Material.DIRT;
                chunk.set(bx, 0, bz, Material.BEDROCK.getId(), 0);
                for (int y = 1; y <= height; y++) {
                    Material m = y == height ? top : y > height - 4 ? under : Material.STONE;
                    chunk.set(bx, y, bz, m.getId(), 0);
                }
                for (int y = height + 1; y <= SEA_LEVEL; y++) {
                    chunk.set(bx, y, bz, Material.STATIONARY_WATER.getId(), 0);
                }
            }
        }
    }

    /** The biome id of a cell: drawn from the seed, then looked up in the version's biome table. */
    int biomeOfCell(int cx, int cz) {
        int drawn = (int) (hash(cx, cz, 7) * 38);
        if (drawn >= 8) {
            drawn += 2; // no nether or end in an overworld
        }
        return world.biomeFromTable(drawn);
    }

    private int height(int x, int z) {
        double fx = x / (double) CELL - 0.5;
        double fz = z / (double) CELL - 0.5;
        int cx = (int) Math.floor(fx);
        int cz = (int) Math.floor(fz);
        double tx = smooth(fx - cx);
        double tz = smooth(fz - cz);
        double a = offset(biomeOfCell(cx, cz));
        double b = offset(biomeOfCell(cx + 1, cz));
        double c = offset(biomeOfCell(cx, cz + 1));
        double d = offset(biomeOfCell(cx + 1, cz + 1));
        double biomeOffset = lerp(lerp(a, b, tx), lerp(c, d, tx), tz);
        double noise = 4 * noise(x / 32.0, z / 32.0, 1) + 2 * noise(x / 11.0, z / 11.0, 2) - 3;
        return (int) Math.round(64 + biomeOffset + noise);
    }

    private static boolean isOcean(int biome) {
        return biome == 0 || biome == 10 || biome == 24;
    }

    private static double offset(int biome) {
        switch (biome) {
            case 24:
                return -22;
            case 0:
            case 10:
                return -16;
            case 7:
            case 11:
                return -7;
            case 16:
            case 25:
            case 26:
                return -2;
            case 3:
            case 13:
            case 20:
            case 34:
            case 36:
            case 38:
            case 39:
                return 10;
            case 17:
            case 18:
            case 19:
            case 22:
            case 28:
            case 31:
            case 33:
                return 5;
            default:
                return 0;
        }
    }

    private double noise(double x, double z, int salt) {
        int ix = (int) Math.floor(x);
        int iz = (int) Math.floor(z);
        double tx = smooth(x - ix);
        double tz = smooth(z - iz);
        return lerp(lerp(hash(ix, iz, salt), hash(ix + 1, iz, salt), tx), lerp(hash(ix, iz + 1, salt), hash(ix + 1, iz + 1, salt), tx), tz);
    }

    /** A repeatable value in [0, 1) for a lattice point. */
    private double hash(int x, int z, int salt) {
        long h = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (z * 0xC2B2AE3D27D4EB4FL) ^ (salt * 0x165667B19E3779F9L);
        h = (h ^ (h >>> 31)) * 0x7FB5D329728EA185L;
        h = (h ^ (h >>> 27)) * 0x81DADEF4BC2DD44DL;
        h ^= h >>> 33;
        return (h >>> 11) / (double) (1L << 53);
    }

    private static double smooth(double t) {
        return t * t * (3 - 2 * t);
    }

    private static double lerp(double a, double b, double t) {
        return a + (b - a) * t;
    }
}
