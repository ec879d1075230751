/*
 * Drives join, quit, damage and flying on one shared server, where Admin is the operator who
 * receives alerts. A move at y 65.3 that claims ground counts as a fly tick. An empty output means
 * the check skipped that move.
 */
package com.norsator.vester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.norsator.vester.data.PlayerProfile;
import com.norsator.vester.plugin.Sky;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Join, quit and damage, with a join grace of 0.2 s and an alert on every fly tick.
 */
public class PlayerListenerTest {
	private static TestServer t;

	@BeforeClass
	public static void start() throws Exception {
		t = new TestServer("player-listener", TestServer.config(0.2, 1, false, false));
		t.run("join Admin", "op Admin");
	}

	private static String midAir(String name) throws Exception {
		return t.run("move " + name + " 0.5 65.3 0.5 true");
	}

	@Test
	public void noCheckDuringTheJoinGrace() throws Exception {
		t.run("join Grace");
		// Two mid-air moves inside the 0.2 s grace print nothing. After 250 ms the next move is
		// counted as tick 1, so grace ticks were never counted.
		assertEquals("", midAir("Grace") + midAir("Grace"));
		t.run("wait 250");
		assertEquals("[Admin] [V] Grace flies (1)\n", midAir("Grace"));
	}

	@Test
	public void quitWritesPendingAlertsAndKeepsTheProfileForARejoin() throws Exception {
		t.run("join Quitter", "wait 250");
		midAir("Quitter");
		PlayerProfile profile = t.profile("Quitter");
		// The alert is still pending, so the file holds none until quit writes it.
		assertEquals(0, TestServer.alertsInFile(profile));
		t.run("quit Quitter");
		assertEquals(1, TestServer.alertsInFile(profile));
		// Quitting also empties the pending records.
		assertTrue(profile.getRecords().isEmpty());
		t.run("join Quitter");
		// Rejoining returns the very same profile object, with the written alert now in its
		// archive.
		assertSame(profile, Sky.getPlayerData(t.player("Quitter")));
		assertEquals(1, profile.getArchive().size());
		// Unloading a name that was never loaded returns false.
		assertFalse(PlayerProfile.unloadByName("Nobody"));
	}

	@Test
	public void aDamagedPlayerIsLeftAloneForAboutASecond() throws Exception {
		t.run("join Fighter", "wait 250", "damage Fighter");
		// Moves right after the damage and 800 ms later are both ignored, and by 1500 ms the check
		// runs again.
		assertEquals("", midAir("Fighter") + t.run("wait 800") + midAir("Fighter"));
		t.run("wait 700");
		assertEquals("[Admin] [V] Fighter flies (1)\n", midAir("Fighter"));
		// A second damage 850 ms after the first starts a new window, so a move 475 ms after it is
		// still ignored.
		t.run("join Twice", "wait 250", "damage Twice", "wait 850", "damage Twice", "wait 475");
		assertEquals("", midAir("Twice"));
	}

	@Test
	public void noCheckWhileFlying() throws Exception {
		t.run("join Flyer", "wait 250");
		// A flying player is skipped. Once flying is off, the next mid-air move gives the first
		// alert.
		t.player("Flyer").setFlying(true);
		assertEquals("", midAir("Flyer"));
		t.player("Flyer").setFlying(false);
		assertEquals("[Admin] [V] Flyer flies (1)\n", midAir("Flyer"));
	}
}
