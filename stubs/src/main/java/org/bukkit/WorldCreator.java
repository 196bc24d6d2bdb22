// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit;

public class WorldCreator {
    private final String name;
    private long seed;
    private World.Environment environment = World.Environment.NORMAL;
    private boolean generateStructures = true;

    public WorldCreator(String name) {
        this.name = name;
        // The seed follows from the name's hash, the same each time; Bukkit starts with a random
        // seed.
        this.seed = name.hashCode() * 341873128712L + 132897987541L;
    }

    public static WorldCreator name(String name) { return new WorldCreator(name); }

    public String name() { return name; }

    public long seed() { return seed; }

    public WorldCreator seed(long seed) {
        this.seed = seed;
        return this;
    }

    public World.Environment environment() { return environment; }

    public WorldCreator environment(World.Environment env) {
        this.environment = env;
        return this;
    }

    public boolean generateStructures() { return generateStructures; }

    public WorldCreator generateStructures(boolean generate) {
        this.generateStructures = generate;
        return this;
    }

    public World createWorld() { return Bukkit.createWorld(this); }
}
