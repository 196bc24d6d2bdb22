package com.prinolin.meetup.enums;

/**
 * How players are placed at their spawn before the game: standing, on a horse, or in a cage.
 */
public enum SpawnMode {

	NORMAL, HORSE, CAGES;

	private static SpawnMode current = NORMAL;

	public static void setMode(SpawnMode mode) {
		current = mode;
	}

	public static boolean isMode(SpawnMode mode) {
		return current == mode;
	}
}
