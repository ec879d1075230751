/*
 * Starts a fresh server for each test to check plug-in start and stop. With no config the bundled
 * one is copied and its defaults apply. An existing config is kept as written and its values are
 * read, with & codes turned into §. Disabling the server writes the pending alerts of online
 * players.
 */
package com.norsator.vester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norsator.vester.AntiCheatPlugin.CheckType;
import com.norsator.vester.check.Alert;
import com.norsator.vester.data.PlayerProfile;
import com.norsator.vester.plugin.Sky;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;

public class StartStopTest {
	@Test
	public void firstStartWritesTheBundledConfigAndRegistersEverything() throws Exception {
		TestServer t = new TestServer("first-start", null);
		// The copy in the data folder must equal the bundled config text exactly.
		assertEquals(Files.readString(new File("classes/config.yml").toPath()), Files.readString(new File(t.dataFolder, "config.yml").toPath()));
		assertTrue(t.startOutput, t.startOutput.contains("[Vester 1.1.0] §e[Initializing Vester]\n[Vester 1.1.0] §eDetected Version 1_8_R3\n[Vester 1.1.0] §e[Initializing completed]"));
		// The bundled time is 5.0.
		assertEquals(5.0, Sky.core.getTime(), 0);
		assertTrue(t.run("alert Nobody").startsWith("§cJoueur non trouvé\n"));
		t.run("join Steve");
		assertTrue(t.player("Steve").getHandle().playerConnection.networkManager.channel.pipeline().names().contains("vester_injector"));
	}

	@Test
	public void anEditedConfigIsKept() throws Exception {
		// Changing the custom name shows that the user's file is both kept and read, not
		// overwritten by the bundled one.
		String edited = TestServer.config(2.5, 3, false, false).replace("'[V]'", "'&aMine'");
		TestServer t = new TestServer("edited-config", edited);
		assertEquals(edited, Files.readString(new File(t.dataFolder, "config.yml").toPath()));
		assertEquals(2.5, Sky.core.getTime(), 0);
		assertEquals("§aMine", Sky.core.getCustomName());
		// The &c in the ban message becomes §c.
		assertEquals("§cBanned for %r", Sky.core.getBanMessage());
	}

	@Test
	public void stopWritesThePendingAlertsOfOnlinePlayers() throws Exception {
		TestServer t = new TestServer("stop", TestServer.config(0, 2, false, false));
		t.run("join Steve", "join Alex");
		PlayerProfile steve = t.profile("Steve");
		new Alert(CheckType.FLY, new Date(), steve);
		new Alert(CheckType.FLY, new Date(), steve);
		// Both alerts are pending, so nothing is in the file until the disable.
		assertEquals(0, TestServer.alertsInFile(steve));
		TestServer.output(() -> {
			t.server.disable();
			return null;
		});
		assertEquals(2, TestServer.alertsInFile(steve));
		// Alex had no alerts, yet the file exists to be read and counts zero.
		assertEquals(0, TestServer.alertsInFile(t.profile("Alex")));
	}
}
