package com.prinolin.meetup.util;

import java.util.Random;

import org.bukkit.Effect;
import org.bukkit.Location;

/**
 * Plays an org.bukkit.Effect, named as in that enum (e.g. "HEART"), through the plain Bukkit API.
 */
public class ParticleEffectSpawner {

	private static final Random random = new Random();
	private final Effect effect;

	private ParticleEffectSpawner(Effect effect) {
		this.effect = effect;
	}

	public static ParticleEffectSpawner ofType(String name) {
		return new ParticleEffectSpawner(Effect.valueOf(name.toUpperCase()));
	}

	/**
	 * Plays count effects spread at random within the offsets around location, seen by players
	 * within radius blocks. Bukkit's Effect has no particle speed, so speed is not used.
	 */
	public void spawn(float offsetX, float offsetY, float offsetZ, int speed, int count, Location location, double radius) {
		for (int i = 0; i < count; i++) {
			Location at = location.clone().add((random.nextDouble() * 2 - 1) * offsetX, (random.nextDouble() * 2 - 1) * offsetY, (random.nextDouble() * 2 - 1) * offsetZ);
			location.getWorld().playEffect(at, effect, 0, (int) radius);
		}
	}
}
