/*
 * Tests the fly check on one shared server with no join grace and miniAlert 2, where Admin is an
 * operator and Eve is not. Fly ticks come from ground claims in mid-air, from hovering without
 * descending, and from airborne moves after leaving water. Each alert reports the running tick
 * total only to players allowed to see alerts.
 */
package com.norsator.vester.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norsator.vester.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The fly check with no join grace and an alert every two fly ticks.
 */
public class FlyCheckTest {
	private static TestServer t;

	@BeforeClass
	public static void start() throws Exception {
		t = new TestServer("fly-check", TestServer.config(0, 2, false, false));
		t.run("join Admin", "op Admin", "join Eve");
	}

	@Test
	public void groundClaimedInMidAirAlertsTheAlertHoldersWithRunningTotals() throws Exception {
		// The move at y 64 is real ground. The four at 65.3 are fly ticks, giving alerts at totals
		// 2 and 4.
		String out = t.run("join Steve", "wait 50", "move Steve 0.5 64 0.5 true", "move Steve 0.5 65.3 0.5 true", "move Steve 0.5 65.3 0.5 true",
				"move Steve 0.5 65.3 0.5 true", "move Steve 0.5 65.3 0.5 true");
		assertTrue(out, out.contains("[Admin] [V] Steve flies (2)\n[Admin] [V] Steve flies (4)\n"));
		assertFalse(out, out.contains("[Eve]"));
		// Both alerts are still pending records.
		assertEquals(2, t.profile("Steve").getRecords().size());
	}

	@Test
	public void groundClaimAtAStepHeightIsNoFlyTick() throws Exception {
		t.run("join Step", "wait 5");
		// Ground claims at 65 and 65.001 are taken as standing on a step, so they add no tick.
		assertEquals("", t.run("move Step 0.5 65 0.5 true", "move Step 0.5 65 0.5 true", "move Step 0.5 65.001 0.5 true"));
		assertTrue(t.run("move Step 0.5 65.3 0.5 true", "move Step 0.5 65.3 0.5 true").contains("Step flies (2)"));
	}

	@Test
	public void hoveringOver700msWithoutDescendingEarnsFlyTicks() throws Exception {
		t.run("join Hover", "wait 5");
		// These moves have no ground flag and include a 750 ms wait, past 700 ms. Only the last
		// move below brings the total to two.
		assertEquals("", t.run("move Hover 0.5 64 0.5 true", "move Hover 0.5 65.3 0.5 false", "move Hover 0.5 65.3 0.5 false",
				"wait 750", "move Hover 0.5 65.3 0.5 false", "move Hover 0.5 65.1 0.5 false"));
		assertTrue(t.run("move Hover 0.5 65.1 0.5 false").contains("[Admin] [V] Hover flies (2)"));
	}

	@Test
	public void theCheckWaitsTenPacketsAfterLiquid() throws Exception {
		String[] airborne = new String[10];
		java.util.Arrays.fill(airborne, "move Swim 4.5 65.3 0.5 true");
		t.run("join Swim", "wait 5");
		// Moves made while the block holds water give no tick.
		assertEquals("", t.run("setblock 4 65 0 water", "move Swim 4.5 65.3 0.5 true", "move Swim 4.5 65.3 0.5 true", "setblock 4 65 0 air"));
		// After the water goes, ten airborne moves print nothing; the next one prints the alert
		// for two ticks.
		assertEquals("", t.run(airborne));
		assertTrue(t.run(airborne[0]).contains("[Admin] [V] Swim flies (2)"));
		t.run("join Dive", "wait 5", "setblock 8 65 0 water", "move Dive 8.5 64 0.5 true");
		// Standing at y 64 beside the water block marks the profile as touching a block.
		assertTrue(t.profile("Dive").isTouchingBlock());
	}
}
