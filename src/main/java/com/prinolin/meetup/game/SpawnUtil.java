/*
 * Picks spawn points and moves players or teams onto them. Point generators sample random spots in
 * a square or a bounded area, reject spots over lava or water, and prefer spots at least 20 blocks
 * from points already picked, with a fallback after 100 tries. The teleport methods then place
 * players according to the current spawn mode: plain teleport, teleport plus a horse, or a glass
 * cage or platform 10 blocks up. The polar helpers turn a radius and angle into block-centered x
 * and z values.
 */
package com.prinolin.meetup.game;

import com.prinolin.meetup.UHC;
import com.prinolin.meetup.enums.SpawnMode;
import com.prinolin.meetup.team.Team;
import com.prinolin.meetup.team.TeamManager;
import com.prinolin.meetup.util.MeetupUtils;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.util.NumberConversions;

public class SpawnUtil {

	/**
	 * Points are spread over a square whose half-width is the start border size minus 10, centered
	 * on 0,0.
	 */
	public static ArrayList<Location> getSpawnLocations(int numberOfLoc) {
		int radius = UHC.getInstance().getSettings().getStartBorderSize() - 10;

		return generateSpawnLocations(UHC.getInstance().getSettings().getWorldName(), numberOfLoc, radius);
	}

	/**
	 * Each point gets up to 100 tries; a try must pass isSafeSpawn and then sit at least
	 * minDistance from every point already in the list to be taken at once.
	 */
	public static ArrayList<Location> generateSpawnLocations(String worldName, int numPoints, int radius) {
		Random random = new Random();
		ArrayList<Location> returned = new ArrayList<Location>();

		double minDistance = (double) 20;
		World world = Bukkit.getWorld(worldName);

		for (int i = 0; i < numPoints; i++) {
			// adding "isGood" variable in case it can't find a location that doesn't overlap, it then uses the last possible loc.
			boolean isGood = false;
			Location location = new Location(world, 0, 0, 0);
			// temp keeps a copy of the first safe try, the fallback. If no try was safe the last
			// try is kept.
			Location temp = null;

			for (int i2 = 0; i2 < 100; i2++) {
				// With radius 90 and nextDouble 0.25, x = 0.25 * 180 - 90 = -45; rounding and
				// adding .5 gives -44.5, the center of a block.
				double x = random.nextDouble() * radius * 2 - radius;
				double z = random.nextDouble() * radius * 2 - radius;

				x = Math.round(x) + .5;
				z = Math.round(z) + .5;

				location.setX(x);
				location.setZ(z);

				// The same Location object is reused for every try, which is why the fallback has
				// to be cloned; only y comes from the world, as the highest block at that x and z.
				location.setY(world.getHighestBlockYAt(location));
				if (isSafeSpawn(location)) {
					if (temp == null) {
						temp = location.clone();
					}
					if (isSpacedFrom(location, returned, minDistance)) {
						isGood = true;
						break;
					}
				}

			}

			// When all 100 tries fail, the returned point can lie closer than 20 blocks to an
			// earlier one, or even be unsafe.
			if (!isGood && temp != null) {
				location = temp;
			}

			returned.add(location);

		}

		return returned;
	}

	/**
	 * Both bounds are inclusive: low -50 and high 50 give nextInt(101) + -50, that is -50 to 50; a
	 * high below its low makes nextInt throw. Coordinates stay whole numbers, and oneLessFoot is
	 * added to the height.
	 */
	public static ArrayList<Location> generateSpawnLocationsInArea(String worldName, int numPoints, int FindingZoneHighLimitX, int FindingZoneHighLimitZ, int FindingZoneLowLimitX, int FindingZoneLowLimitZ, int oneLessFoot) {
		Random random = new Random();
		ArrayList<Location> returned = new ArrayList<Location>();

		double minDistance = (double) 20;
		World world = Bukkit.getWorld(worldName);

		for (int i = 0; i < numPoints; i++) {
			// adding "isGood" variable in case it can't find a location that doesn't overlap, it then uses the last possible loc.
			boolean isGood = false;
			Location location = new Location(world, 0, 0, 0);
			Location temp = null;

			for (int i2 = 0; i2 < 100; i2++) {
				int x = random.nextInt(FindingZoneHighLimitX - FindingZoneLowLimitX + 1) + FindingZoneLowLimitX;
				int z = random.nextInt(FindingZoneHighLimitZ - FindingZoneLowLimitZ + 1) + FindingZoneLowLimitZ;

				location.setX(x);
				location.setZ(z);

				location.setY(world.getHighestBlockYAt(location) + oneLessFoot);
				if (isSafeSpawn(location)) {
					if (temp == null) {
						temp = location.clone();
					}
					if (isSpacedFrom(location, returned, minDistance)) {
						isGood = true;
						break;
					}
				}

			}

			if (!isGood && temp != null) {
				location = temp;
			}

			returned.add(location);

		}

		return returned;

	}

	/**
	 * The spawn is generated with a radius 5 less than given, and is generated even when player is
	 * null.
	 */
	public static void teleportPlayerToSpawn(Player player, int radius) {
		Location spawn = generateSpawnLocations(UHC.getInstance().getSettings().getWorldName(), 1, radius - 5).get(0);

		if (player != null) {
			teleportPlayer(player, spawn);
		}
	}

	/**
	 * The team must exist under that name, and its stored spawn is used rather than a new point.
	 */
	public static void teleportTeam(String team) {
		Team g = TeamManager.getInstance().getTeamByName(team);
		teleportTeam(g, g.getSpawn());
	}

	/**
	 * Distance is measured on x and z only and the check is strict: points 12 and 16 apart on x
	 * and z are exactly 20 apart and pass. An empty list always passes.
	 */
	private static boolean isSpacedFrom(Location newLocation, ArrayList<Location> otherLocations, Double minDistance) {
		for (Location otherLocation : otherLocations) {
			if (Math.sqrt((NumberConversions.square(otherLocation.getX() - newLocation.getX())) + (NumberConversions.square(otherLocation.getZ() - newLocation.getZ()))) < minDistance) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Only the block six below the given location is checked, and only lava and water reject it.
	 */
	private static boolean isSafeSpawn(Location location) {

		Block block = location.getBlock().getRelative(0, -6, 0);

		if (block.getType() == Material.LAVA || block.getType() == Material.STATIONARY_LAVA || block.getType() == Material.WATER || block.getType() == Material.STATIONARY_WATER) {
			return false;
		}

		return true;
	}

	/**
	 * X uses sine and Z uses cosine, so r 10 with theta 0 gives X 0.5 and Z 10.5.
	 */
	public static double polarToX(double r, double theta) {
		return (Math.round(r * Math.sin(theta)) + .5);
	}

	public static double polarToZ(double r, double theta) {
		return (Math.round(r * Math.cos(theta)) + .5);
	}

	/**
	 * The teleport sound plays at the player's position in every case, even when no spawn mode
	 * matches and the player is not moved.
	 */
	public static void teleportPlayer(Player player, Location spawn) {
		int x = spawn.getBlockX();
		int y = spawn.getBlockY();

		int z = spawn.getBlockZ();

		if (SpawnMode.isMode(SpawnMode.NORMAL)) {
			player.setFallDistance(0);
			player.teleport(spawn);
		} else if (SpawnMode.isMode(SpawnMode.HORSE)) {
			player.setFallDistance(0);
			player.teleport(spawn);
			UHC.getInstance().nmsHandler.spawnHorse(player);
		} else if (SpawnMode.isMode(SpawnMode.CAGES)) {
			Location cage = new Location(spawn.getWorld(), x, y + 10, z);
			// Glass data is a random value from 1 to 13; add moves the cage location itself by
			// half a block on each axis before the teleport.
			MeetupUtils.getInstance().buildGlassCage(cage, Material.STAINED_GLASS, (byte) (new Random().nextInt(13) + 1));

			player.teleport(cage.add(.5, .5, .5));
		}

		MeetupUtils.getInstance().playSoundAt(player.getLocation(), Sound.ENDERMAN_TELEPORT, 5.0F, 1.0F);
	}

	/**
	 * Offline members are skipped and all online members land on the same spot; in cage mode the
	 * platform, with data 4, is built again for each member and each lands at y + 10.8.
	 */
	public static void teleportTeam(Team team, Location spawn) {
		int x = spawn.getBlockX();
		int y = spawn.getBlockY();
		int z = spawn.getBlockZ();
		if (!team.getMembers().isEmpty()) {
			for (UUID reciep : team.getMembers()) {
				Player player = Bukkit.getPlayer(reciep);

				if (player != null) {
					if (SpawnMode.isMode(SpawnMode.NORMAL)) {
						player.setFallDistance(0);
						player.teleport(spawn);
					} else if (SpawnMode.isMode(SpawnMode.HORSE)) {
						player.setFallDistance(0);
						player.teleport(spawn);
						UHC.getInstance().nmsHandler.spawnHorse(player);
					} else if (SpawnMode.isMode(SpawnMode.CAGES)) {
						Location cage = new Location(spawn.getWorld(), x, y + 10, z);
						Location b = new Location(spawn.getWorld(), x, y + 10.8, z);
						MeetupUtils.getInstance().buildGlassPlatform(cage, Material.STAINED_GLASS, (byte) 4);
						player.teleport(b);
					}

					MeetupUtils.getInstance().playSoundAt(player.getLocation(), Sound.ENDERMAN_TELEPORT, 5.0F, 1.0F);

				}

			}
		}
	}
}
