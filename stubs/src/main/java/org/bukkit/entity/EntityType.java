// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.entity;

public enum EntityType {
    /**
     * Experience orb, primed TNT and falling block have null classes here, where Bukkit gives
     * ExperienceOrb, TNTPrimed and FallingBlock; each mob maps to LivingEntity, not its own
     * interface.
     */
    DROPPED_ITEM("Item", Item.class), EXPERIENCE_ORB("XPOrb", null), ARROW("Arrow", Arrow.class),
    PRIMED_TNT("PrimedTnt", null), FALLING_BLOCK("FallingSand", null), CREEPER("Creeper", LivingEntity.class),
    SKELETON("Skeleton", LivingEntity.class), SPIDER("Spider", LivingEntity.class), ZOMBIE("Zombie", LivingEntity.class),
    SLIME("Slime", LivingEntity.class), ENDERMAN("Enderman", LivingEntity.class), BAT("Bat", LivingEntity.class),
    PIG("Pig", LivingEntity.class), SHEEP("Sheep", LivingEntity.class), COW("Cow", LivingEntity.class),
    CHICKEN("Chicken", LivingEntity.class), SQUID("Squid", LivingEntity.class), WOLF("Wolf", LivingEntity.class),
    HORSE("EntityHorse", Horse.class), RABBIT("Rabbit", LivingEntity.class), VILLAGER("Villager", LivingEntity.class),
    MINECART("MinecartRideable", Vehicle.class), LIGHTNING(null, LightningStrike.class), PLAYER(null, Player.class), UNKNOWN(null, null);

    private final String name;
    private final Class<? extends Entity> clazz;

    EntityType(String name, Class<? extends Entity> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() { return name; }

    public Class<? extends Entity> getEntityClass() { return clazz; }

    public boolean isAlive() { return clazz != null && LivingEntity.class.isAssignableFrom(clazz); }

    public boolean isSpawnable() { return this != PLAYER && this != LIGHTNING && this != UNKNOWN; }
}
