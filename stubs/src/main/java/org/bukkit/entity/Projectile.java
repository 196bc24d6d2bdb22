// Stand-in for the Bukkit API (written for this project's console server, not the real one).
package org.bukkit.entity;

public interface Projectile extends Entity {
    LivingEntity getShooter();
}
