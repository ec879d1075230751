/*
 * Drives a test server with console lines and checks the direction and distance the solid-block
 * check reports as the blocks around the one under Steve are cleared to air.
 */
package com.norsator.vester.check;

import static org.junit.Assert.assertEquals;

import com.norsator.vester.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SolidBlockCheckTest {
	@Test
	public void broadcastsTheNearestSolidBlockBesideTheOneUnderThePlayer() throws Exception {
		TestServer t = new TestServer("solid-block", TestServer.config(0, 2, false, true));
		t.run("join Steve", "wait 5");
		// Stone fills everything below y 64, so under (0.5, 64, 0.5) lies block (0, 63, 0), ringed
		// by stone.
		assertEquals("EAST 1.0\n", t.run("move Steve 0.5 64 0.5 true"));
		assertEquals("SOUTH 1.0\n", t.run("setblock 1 63 0 air", "move Steve 0.5 64 0.5 true"));
		// At x 1.0 the block under Steve is (1, 63, 0), already air, and the nearest solid
		// neighbour lies to the west.
		assertEquals("WEST 0.5\n", t.run("move Steve 1.0 64 0.5 true"));
		t.run("setblock 0 63 1 air", "setblock -1 63 0 air", "setblock 0 63 -1 air", "setblock 1 63 1 air", "setblock 1 63 -1 air", "setblock -1 63 1 air",
				"setblock -1 63 -1 air");
		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		System.setErr(new PrintStream(errors, true));
		try {
			// With all eight neighbours turned to air, nothing may be reported and nothing may be
			// written to standard error.
			assertEquals("", t.run("move Steve 0.5 64 0.5 true"));
		} finally {
			System.setErr(err);
		}
		assertEquals("", errors.toString());
	}
}
