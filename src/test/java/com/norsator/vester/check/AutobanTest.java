/*
 * With autoban on, autobanMA 3 and banTime 2 s, a player sending mid-air ground claims is kicked
 * on the third alert. Any rejoin is refused until the 2 s have passed.
 */
package com.norsator.vester.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsator.vester.TestServer;
import com.norsator.vester.data.PlayerProfile;

import org.junit.Test;

public class AutobanTest {
	@Test
	public void afterAutobanMAAlertsThePlayerIsBannedUntilBanTimeHasPassed() throws Exception {
		TestServer t = new TestServer("autoban", TestServer.config(0, 2, true, false));
		t.run("join Cheater", "wait 5");
		PlayerProfile profile = t.profile("Cheater");
		String[] ticks = new String[5];
		java.util.Arrays.fill(ticks, "move Cheater 0.5 65.3 0.5 true");
		// Five fly ticks at miniAlert 2 make two alerts, not yet enough to kick.
		assertFalse(t.run(ticks).contains("kicked"));
		// The sixth tick makes the third alert, which kicks the player with the ban message.
		String out = t.run(ticks[0]);
		assertTrue(out, out.endsWith("Cheater was kicked: §cBanned for fly\nCheater left the game\n"));
		assertEquals(3, TestServer.alertsInFile(profile));
		assertEquals("Cheater lost connection: §cBanned for fly\n", t.run("join Cheater"));
		// After 2.1 s the 2 s ban has ended and the join succeeds.
		assertEquals("Cheater joined the game\n", t.run("wait 2100", "join Cheater"));
	}
}
