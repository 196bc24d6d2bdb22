package com.prinolin.meetup.enums;

/**
 * How players are placed at their spawn before the game: standing, on a horse, or in a cage.
 */
public enum Difficulty2 {

	NORMAL, HORSE, CAGES;

	private static Difficulty2 current = NORMAL;

	public static void setMode(Difficulty2 mode) {
		current = mode;
	}

	public static boolean isMode(Difficulty2 mode) {
		return current == mode;
	}
}
