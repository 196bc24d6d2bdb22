// Stand-in for the CraftBukkit server engine (written for this project's console server, not the real one).
package org.bukkit.craftbukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent.RegainReason;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Health (with absorption taken first), potion effects that run out (regeneration heals,
 * absorption gives its hearts), damage through EntityDamageEvent, death.
 */
public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private final EntityType type;
    protected double health = 20;
    protected double maxHealth = 20;
    protected float absorption;
    protected final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
    protected int noDamageTicks;
    protected int maxNoDamageTicks = 20;
    protected double lastDamage;
    protected CraftPlayer killer;
    protected String customName;

    public CraftLivingEntity(CraftWorld world, Location location, EntityType type) {
        this(world, location, type, null);
    }

    protected CraftLivingEntity(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, uuid);
        this.type = type;
    }

    public EntityType getType() { return type; }

    public String getName() { return customName != null ? customName : type.getName(); }

    /** Hurts unless immune or the damage event is cancelled; returns whether it was applied. */
    public boolean hurt(Entity damager, DamageCause cause, double amount, CraftPlayer by) {
        // Within the immune window a hit is simply refused, whereas the server still applies a hit
        // larger than lastDamage and takes off the difference. hurt also never opens that window
        // after a hit, as the server does, so only setNoDamageTicks makes an entity immune.
        if (dead || isInvulnerable() || noDamageTicks > maxNoDamageTicks / 2) {
            return false;
        }
        EntityDamageEvent event = damager == null ? new EntityDamageEvent(this, cause, amount) : new EntityDamageByEntityEvent(damager, this, cause, amount);
        if (CraftServer.get().callEvent(event).isCancelled()) {
            return false;
        }
        if (by != null) {
            killer = by;
        }
        lastDamage = event.getDamage();
        // No armour, enchantment or resistance effect reduces the damage here, unlike the server.
        double rest = event.getDamage();
        double absorbed = Math.min(absorption, rest);
        absorption -= absorbed;
        rest -= absorbed;
        health = Math.max(0, health - rest);
        CraftServer.get().log("[server] " + getName() + " takes " + fmt(event.getDamage()) + " damage (" + cause + "), health " + fmt(health) + "/" + fmt(maxHealth)
                + (absorption > 0 ? " +" + fmt(absorption) + " absorption" : ""));
        if (health <= 0) {
            die(cause);
        }
        return true;
    }

    protected boolean isInvulnerable() {
        return false;
    }

    /** The entity dies: here it is simply removed (a player overrides it). */
    protected void die(DamageCause cause) {
        remove();
    }

    protected static String fmt(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.format(java.util.Locale.ROOT, "%.1f", d);
    }

    /** Heals through EntityRegainHealthEvent; returns whether it was applied. */
    public boolean heal(double amount, RegainReason reason) {
        if (dead || health >= maxHealth) {
            return false;
        }
        EntityRegainHealthEvent event = CraftServer.get().callEvent(new EntityRegainHealthEvent(this, amount, reason));
        if (event.isCancelled()) {
            return false;
        }
        health = Math.min(maxHealth, health + event.getAmount());
        return true;
    }

    public float getAbsorption() { return absorption; }

    public void setAbsorption(float amount) { absorption = Math.max(0, amount); }

    @Override
    public void tick() {
        super.tick();
        if (noDamageTicks > 0) {
            noDamageTicks--;
        }
        // Only regeneration acts here; poison, wither and the other effects just run down without
        // doing anything, unlike the server.
        for (PotionEffect effect : new ArrayList<PotionEffect>(effects.values())) {
            if (effect.getType() == PotionEffectType.REGENERATION) {
                int interval = Math.max(1, 50 >> effect.getAmplifier());
                if (effect.getDuration() % interval == 0) {
                    heal(1, RegainReason.MAGIC_REGEN);
                }
            }
            if (effect.getDuration() <= 1) {
                removePotionEffect(effect.getType());
            } else {
                effects.put(effect.getType(), new PotionEffect(effect.getType(), effect.getDuration() - 1, effect.getAmplifier(), effect.isAmbient(), effect.hasParticles()));
            }
        }
    }

    public void damage(double amount) {
        hurt(null, DamageCause.CUSTOM, amount, null);
    }

    public void damage(double amount, Entity source) {
        hurt(source, DamageCause.ENTITY_ATTACK, amount, source instanceof CraftPlayer ? (CraftPlayer) source : null);
    }

    public double getHealth() { return health; }

    /** 0 kills (as on the server); beyond 0..max is refused. */
    public void setHealth(double value) {
        if (value < 0 || value > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + "(" + value + ")");
        }
        health = value;
        if (value == 0 && !dead) {
            die(DamageCause.CUSTOM);
        }
    }

    public double getMaxHealth() { return maxHealth; }

    public void setMaxHealth(double value) {
        if (value <= 0) {
            throw new IllegalArgumentException("Max health must be greater than 0");
        }
        maxHealth = value;
        if (health > value) {
            health = value;
        }
    }

    /**
     * Every kind of living entity gets a player's eye height here, whereas on the server it
     * depends on the entity's size.
     */
    public double getEyeHeight() { return 1.62; }

    public Location getEyeLocation() { return getLocation().add(0, getEyeHeight(), 0); }

    public void setNoDamageTicks(int ticks) { noDamageTicks = ticks; }

    public Player getKiller() { return killer; }

    public boolean addPotionEffect(PotionEffect effect) { return addPotionEffect(effect, false); }

    /** Without force, an effect of a type already there is refused (as on the server). */
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        if (effects.containsKey(effect.getType())) {
            if (!force) {
                return false;
            }
            removePotionEffect(effect.getType());
        }
        effects.put(effect.getType(), effect);
        if (effect.getType() == PotionEffectType.ABSORPTION) {
            absorption += 4 * (effect.getAmplifier() + 1);
        }
        if (effect.getType() == PotionEffectType.HEAL) {
            health = Math.min(maxHealth, health + (4 << effect.getAmplifier()));
            effects.remove(effect.getType());
        }
        return true;
    }

    /** Absorption given by an effect is added on top, and taken off again when it ends (as on 1.8). */
    public void removePotionEffect(PotionEffectType type) {
        PotionEffect gone = effects.remove(type);
        if (gone != null && type == PotionEffectType.ABSORPTION) {
            absorption = Math.max(0, absorption - 4 * (gone.getAmplifier() + 1));
        }
    }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<PotionEffect>(effects.values()); }
}
