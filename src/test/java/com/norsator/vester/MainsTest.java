/*
 * Runs the main methods of several classes and checks what they print, then checks the duration
 * parser's millisecond totals and its expiry date.
 */
package com.norsator.vester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norsator.vester.check.FlyCheck;
import com.norsator.vester.check.SolidBlockCheck;
import com.norsator.vester.plugin.Sky;
import com.norsator.vester.serial.memory.ByteArrayCursor;

import java.util.Date;

import org.junit.Test;

public class MainsTest {
	@Test
	public void theSmallMainsPrintTheirResults() throws Exception {
		assertEquals("5\n", TestServer.output(() -> {
			Sky.main(new String[0]);
			return null;
		}));
		// Both checks' mains print the same point.
		assertEquals("(0.5, -0.5)\n(0.5, -0.5)\n", TestServer.output(() -> {
			FlyCheck.main(new String[0]);
			SolidBlockCheck.main(new String[0]);
			return null;
		}));
		String[] cursor = TestServer.output(() -> {
			ByteArrayCursor.main(new String[0]);
			return null;
		}).split("\n");
		// The cursor's main prints three lines: a non-negative number, the text Salut, then a
		// positive number.
		assertEquals("Salut", cursor[1]);
		assertTrue(Long.parseLong(cursor[0]) >= 0 && Long.parseLong(cursor[2]) > 0);
	}

	@Test
	public void durationParserNeedsFiveFields() {
		// The five fields are months of 30 days, days, hours, minutes and seconds. So 1/1/2/3/30
		// is 2592000000 + 86400000 + 7200000 + 180000 + 30000 ms.
		assertEquals(2592000000L + 86400000 + 7200000 + 180000 + 30000, new DurationParser("1/1/2/3/30").getDuration());
		// Fewer than five fields give a duration of 0.
		assertEquals(0, new DurationParser("1/2/3").getDuration());
		// The expiry is now plus the duration. For 2 s it must land between 1900 and 2000 ms after
		// the test's own clock reading.
		long expiry = new DurationParser("0/0/0/0/2").getExpiry().getTime() - new Date().getTime();
		assertTrue(expiry > 1900 && expiry <= 2000);
	}
}
