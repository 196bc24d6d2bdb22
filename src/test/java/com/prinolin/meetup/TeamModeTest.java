/*
 * Checks team mode from teams.yml: the selector menu, full teams, the member view, assignment at
 * the last second and team spawns. Players open the selector with item 1 and click team slots, and
 * the test reads the menu through look. After the countdown, teammates must share a spawn,
 * everyone must have a team prefix, and teammates cannot damage each other.
 */
package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** J5: teams of teams.yml, the selector, assignment at the last second and team spawns. */
public class TeamModeTest {

	static final String TEAMS = "plugins/FreshMeetup/teams.yml";

	@Test
	public void selectorJoinsRefusesFullTeamAndAssignsTheRest() throws Exception {
		ServerHarness h = ServerHarness.ready(TEAMS, ServerHarness.resource("teams.yml", "enable: false", "enable: true"));
		h.run("join Alice op", "join Bob", "join Carol", "join Dave");
		String menu = h.run("hold Alice 1", "use Alice", "wait 1", "look Alice");
		// WOOL:5 marks a team with room, and Red is at slot 10.
		assertTrue(menu.contains("slot 10: WOOL:5 x1 \"Red\" [  / Left click to join"), menu);
		assertTrue(menu.contains("slot 13: WOOL:5 x1 \"Yellow\""), menu);
		assertTrue(h.run("click Alice 10").contains("[Alice] [Meetup] You joined the team Red."));
		assertTrue(h.run("hold Bob 1", "use Bob", "wait 1", "click Bob 10").contains("[Alice] [Meetup] Bob joined your team."));
		String full = h.run("hold Carol 1", "use Carol", "wait 1", "look Carol", "click Carol 10");
		// With Alice and Bob in it, Red shows WOOL:14 and refuses Carol, so a team holds two
		// players here.
		assertTrue(full.contains("slot 10: WOOL:14 x1 \"Red\""), full);
		assertTrue(full.contains("[Carol] [Meetup] That team is full.") && !full.contains("[Carol] [Meetup] You joined"), full);
		// A right click opens the member list instead of joining.
		String members = h.run("use Carol", "wait 1", "click Carol 10 right", "wait 1", "look Carol");
		assertTrue(members.contains("menu \"Team Red\""), members);
		assertTrue(members.contains("SKULL_ITEM:3 x1 \"Alice\" [Level: 1 / Kills: 0"), members);
		assertTrue(h.run("close Carol", "hold Dave 0", "use Dave", "click Dave 24").contains("Dave voted for TEAMREVIVE"));
		// Carol and Dave picked no team, so they are put together when the countdown ends, and
		// each pair spawns at the same place.
		String placed = h.run("wait 31", "look Alice", "look Bob", "look Carol", "look Dave");
		assertEquals(place(placed, "Alice"), place(placed, "Bob"), placed);
		assertEquals(place(placed, "Carol"), place(placed, "Dave"), placed);
		assertTrue(placed.contains("[look Carol]") && !placed.contains("prefix \"\""), "everyone has a team: " + placed);
		// Alice and Bob are teammates, so her attack does nothing to him.
		assertTrue(h.run("wait 16", "attack Alice Bob 5").contains("no damage to Bob"));
		h.stop();
	}

	/**
	 * This returns the world and the three coordinates from a player's look line.
	 */
	static String place(String text, String name) {
		Matcher m = Pattern.compile("\\[look " + name + "\\] at (\\S+ \\S+ \\S+ \\S+)").matcher(text);
		assertTrue(m.find(), text);
		return m.group(1);
	}
}
