/*
 * Checks player stats kept in data/UUID.yml or in MySQL, the stats menu, experience bonuses and
 * level-ups. Each test plays the same short game from GAME, in which Alice starts the game and
 * kills Bob. It then reads the stats menu and the saved data, often on a fresh server to prove the
 * numbers were stored. The bonus tests change the private and global multipliers in config.yml and
 * compare the totals.
 */
package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

/** J12: the stats menu, stats kept in data/UUID.yml or in MySQL, experience and level-ups. */
public class StatsTest {

	/**
	 * With only Alice and Bob in the game, this kill leaves Alice the winner, so she gets a kill,
	 * a play and a win.
	 */
	private static final String GAME[] = {"chat Alice /start", "wait 50", "attack Alice Bob 100"};

	@Test
	public void statsMenuShowsNumbersKeptInTheFileOverARestart() throws Exception {
		ServerHarness h = ServerHarness.ready();
		h.run("join Alice op", "join Bob");
		String out = h.run(GAME);
		// Quitting saves Alice's stats, which the rest of the test reads back.
		out += h.run("chat Alice gg", "chat Alice gg again", "chat Alice /stats", "look Alice", "quit Alice");
		assertTrue(out.contains("[Alice] +20 exp (x2 rank bonus)\n"), out);
		// The +10 exp line must appear once across two "gg" messages.
		assertEquals(1, out.split("\\[Alice\\] \\+10 exp").length - 1, out);
		assertTrue(out.contains("[Kills: 1 / Deaths: 0 / Played: 1 / Wins: 1 /"), out);
		assertTrue(out.contains("[Level: 1 / Exp: 80/150 / Total exp: 80]"), out);
		File data = null;
		// Stats files are named by UUID, so Alice's is found by its contents.
		for (File f : new File("plugins/FreshMeetup/data").listFiles()) {
			if (new String(Files.readAllBytes(f.toPath()), "UTF-8").contains("name: Alice")) {
				data = f;
			}
		}
		String text = new String(Files.readAllBytes(data.toPath()), "UTF-8");
		assertTrue(text.contains("kills: 1") && text.contains("totalExp: 80"), text);
		h.stop();

		// The new server is seeded with only Alice's saved file, so her stats can only come from
		// it.
		h = new ServerHarness("v1_8_R3", new HashSet<String>(), "plugins/FreshMeetup/data/" + data.getName(), text);
		out = h.run("wait 60", "join Alice op", "chat Alice /stats", "look Alice");
		assertTrue(out.contains("[Kills: 1 / Deaths: 0 / Played: 1 / Wins: 1 /"), out);
		assertTrue(out.contains("[Level: 1 / Exp: 80/150 / Total exp: 80]"), out);
		h.stop();
	}

	@Test
	public void mysqlKeepsStatsInMeetupData() throws Exception {
		// This needs a MySQL server on localhost:3306 with a test database and a passwordless root
		// user.
		String config = ServerHarness.resource("config.yml", "MySQL:\n  enable: false", "MySQL:\n  enable: true");
		ServerHarness h = ServerHarness.ready("plugins/FreshMeetup/config.yml", config);
		// Earlier rows for both players are deleted so the counts start from zero.
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/test", "root", "");
				PreparedStatement delete = c.prepareStatement("DELETE FROM `meetup_data` WHERE `name` = ? OR `name` = ?")) {
			delete.setString(1, "Alice");
			delete.setString(2, "Bob");
			delete.executeUpdate();
		}
		h.run("join Alice op", "join Bob");
		h.run(GAME);
		h.run("quit Alice");
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/test", "root", "");
				PreparedStatement select = c.prepareStatement("SELECT `kills`, `wins`, `totalExp` FROM `meetup_data` WHERE `name` = ?")) {
			select.setString(1, "Alice");
			ResultSet row = select.executeQuery();
			assertTrue(row.next());
			assertEquals(1, row.getInt(1));
			assertEquals(1, row.getInt(2));
			// There is no "gg" chat here, so the total is 70 rather than the 80 of the file test.
			assertEquals(70, row.getInt(3));
		}
		h.stop();

		h = ServerHarness.ready("plugins/FreshMeetup/config.yml", config);
		String out = h.run("join Alice op", "chat Alice /stats", "look Alice");
		assertTrue(out.contains("[Kills: 1 / Deaths: 0 / Played: 1 / Wins: 1 /"), out);
		assertTrue(out.contains("[Level: 1 / Exp: 70/150 / Total exp: 70]"), out);
		h.stop();
	}

	@Test
	public void privateBonusNotBelowTheGlobalOneCountsOnce() throws Exception {
		// Unchanged, this game gives 70 exp, 35 times vip's 2. With vip at 3 it gives 105, 35
		// times 3 once, not multiplied again by the global 2.
		ServerHarness h = ServerHarness.ready("plugins/FreshMeetup/config.yml", ServerHarness.resource("config.yml",
				"private-bonus:\n      vip: 2", "private-bonus:\n      vip: 3\n      mvp: 2",
				"global-bonus:\n      enable: false", "global-bonus:\n      enable: true"));
		h.run("join Alice op", "join Bob");
		String out = h.run(GAME) + h.run("chat Alice /stats", "look Alice");
		assertTrue(out.contains("[Level: 1 / Exp: 105/150 / Total exp: 105]"), out);
		h.stop();
	}

	@Test
	public void experienceLevelsUpWithTheGlobalBonusOverThePrivateOne() throws Exception {
		ServerHarness h = ServerHarness.ready("plugins/FreshMeetup/config.yml", ServerHarness.resource("config.yml",
				"start-need-exp: 100", "start-need-exp: 5",
				"global-bonus:\n      enable: false\n      multiplier: 2", "global-bonus:\n      enable: true\n      multiplier: 3"));
		h.run("join Alice op", "join Bob", "join Carol", "chat Alice /start", "wait 50");
		String out = h.run("attack Carol Bob 100", "attack Alice Carol 100", "chat Alice /stats", "look Alice");
		// Carol's kill of Bob earns 30 exp and two level-ups at once.
		assertTrue(out.contains("[Carol] +30 exp (x3 global bonus)\n[Carol] Level up! 1 » 2\n[Carol] Level up! 2 » 3\n"), out);
		assertTrue(out.contains("[Alice] +30 exp (x3 global bonus)\n"), out);
		assertTrue(out.contains("[Alice] +75 exp (x3 global bonus)\n"), out);
		assertTrue(out.contains("[Alice] Level up! 4 » 5\n"), out);
		// Alice's two gains, 30 and 75, add up to the total of 105.
		assertTrue(out.contains("[Level: 5 / Exp: 31/37 / Total exp: 105]"), out);
		h.stop();
	}
}
