package com.prinolin.meetup.enums;

/**
 * Solo or team play for the whole server.
 */
public enum GameModes {

	SOLO, TEAM;

	private static GameModes current = SOLO;

	public static void setMode(GameModes mode) {
		current = mode;
	}

	public static boolean isMode(GameModes mode) {
		return current == mode;
	}
}
