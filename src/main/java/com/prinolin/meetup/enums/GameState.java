package com.prinolin.meetup.enums;

/**
 * The phase the server is in. Only one state is current at a time.
 */
public enum GameState {

	LOADING, WAITING, PREGAME, GAME, FINISH;

	private static GameState current;

	public static void setState(GameState state) {
		current = state;
	}

	public static boolean isState(GameState state) {
		return current == state;
	}
}
