package com.prinolin.meetup.versioned;

/**
 * The CraftBukkit build the plugin runs on, set once by UHC.checkNmsVersion.
 */
public enum ServerVersion {

	v1_7_R4, v1_8_R3;

	private static ServerVersion current;

	public static void setVersion(ServerVersion version) {
		current = version;
	}

	public static boolean isVersion(ServerVersion version) {
		return current == version;
	}
}
