/*
 * Drives the admin kit commands and the kit menu through the harness and checks both the chat
 * replies and kits.yml. It covers the permission and empty-inventory checks, and creating, editing
 * and saving kits. It also covers giving a kit only in game and deleting kits with the rest
 * renumbered.
 */
package com.prinolin.meetup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/** J11: kits made, edited, given and deleted by an admin, kept in kits.yml. */
public class KitAdminTest {

	/**
	 * Reads kits.yml fresh on each call, so every assertion sees what was last written.
	 */
	private static String kitsFile() throws Exception {
		return new String(Files.readAllBytes(Paths.get("plugins/FreshMeetup/kits.yml")), "UTF-8");
	}

	@Test
	public void adminCreatesEditsSavesAndGivesKits() throws Exception {
		ServerHarness h = ServerHarness.ready();
		// The first create fails on an empty inventory. After Alice picks up pearls, the second
		// one saves as kit 4 and the count becomes four.
		String out = h.run("join Alice op", "join Bob", "chat Bob /uhc kit create", "chat Alice /uhc kit create",
				"give Alice ENDER_PEARL 5", "chat Alice /uhc kit create", "chat Alice /uhc kit give 1");
		assertTrue(out.contains("[Bob] [Meetup] You do not have permission to use that command. (freshmeetup.admin)"), out);
		assertTrue(out.contains("[Alice] [Meetup] You can't save EMPTY inventory"), out);
		assertTrue(out.contains("[Alice] [Meetup] Kit has been save successfully (KIT 4)"), out);
		assertTrue(out.contains("- 4 kits loaded..."), out);
		assertTrue(out.contains("You can't use that command when game not is started..."), out);
		assertTrue(kitsFile().contains("'4':") && kitsFile().contains("ENDER_PEARL"));

		// The list shows the new kit's paper in slot 3. The first click selects kit 4 and the
		// second starts editing it, which puts its pearls in the inventory.
		out = h.run("chat Alice /uhc kit list", "look Alice", "click Alice 3", "click Alice 3", "look Alice");
		assertTrue(out.contains("slot 3: PAPER x1 \"KIT 4\""), out);
		assertTrue(out.contains("[menu Alice] KIT SELECT: 4"), out);
		assertTrue(out.contains("Now you are editing kit 4"), out);
		assertTrue(out.contains("ENDER_PEARL x5"), out);

		out = h.run("chat Alice /uhc kit create", "give Alice NETHER_STAR 2", "chat Alice /uhc kit save");
		assertTrue(out.contains("You can't use that command when you are editing a kit..."), out);
		assertTrue(out.contains("Kit has been save successfully (KIT 4)"), out);
		assertTrue(kitsFile().contains("NETHER_STAR"));

		// With the game started, Alice's look after giving kit 4 shows a golden head in slot 2 and
		// no nether star, and create is then refused.
		out = h.run("chat Alice /start", "wait 40", "chat Alice /uhc kit give 4", "look Alice", "chat Alice /uhc kit create");
		assertTrue(out.contains("2:GOLDEN_APPLE:1 x2 \"Golden Head\""), out);
		assertFalse(out.contains("NETHER_STAR"), out);
		assertTrue(out.contains("You can't use that command when game is started..."), out);
		h.stop();
	}

	@Test
	public void newKitTakesAFreeKeyWhenTheKeysHaveAGap() throws Exception {
		// Renaming key '3' to '4' leaves a gap at 3 while 4 is taken, so the new kit is saved as
		// 5.
		ServerHarness h = ServerHarness.ready("plugins/FreshMeetup/kits.yml", ServerHarness.resource("kits.yml", "  '3':", "  '4':"));
		String out = h.run("join Alice op", "give Alice ENDER_PEARL 5", "chat Alice /uhc kit create");
		assertTrue(out.contains("Kit has been save successfully (KIT 5)") && out.contains("- 4 kits loaded..."), out);
		assertTrue(kitsFile().contains("'4':") && kitsFile().contains("'5':"));
		h.stop();
	}

	@Test
	public void deleteRenumbersTheKitsLeftIncludingANewOne() throws Exception {
		ServerHarness h = ServerHarness.ready();
		String out = h.run("join Alice op", "give Alice ENDER_PEARL 5", "chat Alice /uhc kit create",
				"chat Alice /uhc kit delete", "chat Alice /uhc kit delete x", "chat Alice /uhc kit delete 2");
		// A bare delete and a non-number id both print the usage. Deleting 2 leaves three kits,
		// renumbered so that no key '4' remains and kit 2's golden carrots are gone.
		assertTrue(out.contains("[Alice] - /uhc kit delete <ID>\n[Alice] ---"), out);
		assertTrue(out.contains("- 3 kits loaded...\n[Alice] [Meetup] Kit 2 has been deleted."), out);
		String kits = kitsFile();
		assertTrue(kits.contains("'3':") && !kits.contains("'4':"), kits);
		assertTrue(kits.contains("ENDER_PEARL") && !kits.contains("GOLDEN_CARROT"), kits);

		// List slot n holds kit n+1, so clicking slot 2 picks kit 3 and slot 5 deletes it, leaving
		// two kits in slots 0 and 1.
		out = h.run("chat Alice /uhc kit list", "click Alice 2", "click Alice 5");
		assertTrue(out.contains("- 2 kits loaded...\n[Alice] [Meetup] Kit 3 has been deleted."), out);
		out = h.run("look Alice");
		assertTrue(out.contains("slot 1: PAPER x1 \"KIT 2\"") && !out.contains("slot 2: PAPER"), out);
		assertFalse(kitsFile().contains("'3':"));
		h.stop();
	}
}
