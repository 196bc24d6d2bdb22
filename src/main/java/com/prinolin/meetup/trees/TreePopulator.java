/*
 * Grows small trees in newly generated chunks. It picks one data value and height per chunk, reads
 * the biome under a sample column, then makes a few attempts, each building a trunk and a layered
 * canopy on grass. Every choice comes from the passed-in Random, so the order of its calls shapes
 * the result. Biomes other than FOREST and PLAINS keep chance 0 and get no trees.
 */
package com.prinolin.meetup.trees;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.generator.BlockPopulator;

public class TreePopulator extends BlockPopulator
{
    @Override
    public void populate(World world, Random random, Chunk chunk) {
        // Shifting by 4 multiplies the chunk index by 16, so chunk X 3 starts at block 48, and
        // adding 0 to 15 stays inside the chunk; this column is used only to sample the biome.
        int x = (chunk.getX() << 4) + random.nextInt(16);
        int z = (chunk.getZ() << 4) + random.nextInt(16);
        int type = 0;
        int chance = 0;
        // Trunk length is 4 to 6, or 5 to 7 when the coin flip below picks data value 2; all
        // canopy layers are placed relative to it.
        int height = 4 + random.nextInt(3);
        int trees = 1;
        if(random.nextBoolean()) {
            type = 2;
            height = 5 + random.nextInt(3);
        }
        Biome biome = world.getBlockAt(x, 0, z).getBiome();

        switch (biome)
        {
            case FOREST:
                chance = 60;
                trees = 6;
        break;
            case PLAINS:
                chance = 60;
                trees = 4;
        break;
            default:
        }

        for(int t = 0; t < trees; t++) {
            int x_ = (chunk.getX() << 4) + random.nextInt(16);
            int z_ = (chunk.getZ() << 4) + random.nextInt(16);
            // nextInt(300) gives 0 to 299, so a chance of 60 passes one time in five, and six
            // forest attempts average 1.2 trees per chunk.
            if(random.nextInt(300) < chance) {
                // The trunk starts at y_ + 1, and this block under it must be grass or the attempt
                // builds nothing.
                int y_ = world.getHighestBlockYAt(x_, z_) - 1;
                if(world.getBlockAt(x_, y_, z_).getType() == Material.GRASS) {
                    //TOP
                    world.getBlockAt(x_, y_ + height + 1, z_).setTypeIdAndData(18, (byte) type, true);
                    //3-LAYER
                    for(int i = 0; i < 4; i++) {
                        // With y_ 64 and height 5, these side blocks fill y 67 to 70.
                        world.getBlockAt(x_, y_ + height + 1 - i, z_ - 1).setTypeIdAndData(18, (byte) type, true);
                        world.getBlockAt(x_, y_ + height + 1 - i, z_ + 1).setTypeIdAndData(18, (byte) type, true);
                        world.getBlockAt(x_ - 1, y_ + height + 1 - i, z_).setTypeIdAndData(18, (byte) type, true);
                        world.getBlockAt(x_ + 1, y_ + height + 1 - i, z_).setTypeIdAndData(18, (byte) type, true);
                    }
                    //EXTENDERS
                    if(random.nextBoolean()) world.getBlockAt(x_ + 1, y_ + height, z_ + 1).setTypeIdAndData(18, (byte) type, true);
                    if(random.nextBoolean()) world.getBlockAt(x_ + 1, y_ + height, z_ - 1).setTypeIdAndData(18, (byte) type, true);
                    if(random.nextBoolean()) world.getBlockAt(x_ - 1, y_ + height, z_ + 1).setTypeIdAndData(18, (byte) type, true);
                    if(random.nextBoolean()) world.getBlockAt(x_ - 1, y_ + height, z_ - 1).setTypeIdAndData(18, (byte) type, true);
                    //2-LAYER
                    world.getBlockAt(x_ + 1, y_ + height - 1, z_ + 1).setTypeIdAndData(18, (byte) type, true);
                    world.getBlockAt(x_ + 1, y_ + height - 1, z_ - 1).setTypeIdAndData(18, (byte) type, true);
                    world.getBlockAt(x_ - 1, y_ + height - 1, z_ + 1).setTypeIdAndData(18, (byte) type, true);
                    world.getBlockAt(x_ - 1, y_ + height - 1, z_ - 1).setTypeIdAndData(18, (byte) type, true);
                    world.getBlockAt(x_ + 1, y_ + height - 2, z_ + 1).setTypeIdAndData(18, (byte) type, true);
                    world.getBlockAt(x_ + 1, y_ + height - 2, z_ - 1).setTypeIdAndData(18, (byte) type, true);
                    world.getBlockAt(x_ - 1, y_ + height - 2, z_ + 1).setTypeIdAndData(18, (byte) type, true);
                    world.getBlockAt(x_ - 1, y_ + height - 2, z_ - 1).setTypeIdAndData(18, (byte) type, true);
                    //1-LAYER
                    for(int i = 0; i < 2; i++) {
                        // Two full 5 by 5 layers reach two blocks past the trunk column and can
                        // cross into a neighbouring chunk.
                        for(int a = -2; a <= 2; a++) {
                            for(int b = -2; b <= 2; b++) {
                                world.getBlockAt(x_ + a, y_ + height - 1 - i, z_ + b).setTypeIdAndData(18, (byte) type, true);
                            }
                        }
                    }
                    //EDGES
                    for(int i = 0; i < 2; i++) {
                        // Corners become id 0 half the time; this runs after the layers are filled
                        // so they are not refilled.
                        if(random.nextBoolean()) world.getBlockAt(x_ + 2, y_ + height - 1 - i, z_ + 2).setTypeIdAndData(0, (byte) 0, true);
                        if(random.nextBoolean()) world.getBlockAt(x_ + 2, y_ + height - 1 - i, z_ - 2).setTypeIdAndData(0, (byte) 0, true);
                        if(random.nextBoolean()) world.getBlockAt(x_ - 2, y_ + height - 1 - i, z_ + 2).setTypeIdAndData(0, (byte) 0, true);
                        if(random.nextBoolean()) world.getBlockAt(x_ - 2, y_ + height - 1 - i, z_ - 2).setTypeIdAndData(0, (byte) 0, true);
                    }
                    //TRUNK
                    for(int i = 1; i <= height; i++) {
                        // Placed last so it replaces canopy blocks the 5 by 5 layers put in the
                        // trunk column; it ends just under the top block.
                        world.getBlockAt(x_, y_ + i, z_).setTypeIdAndData(17, (byte) type, true);
                    }
                }
            }
        }
    }
}
