/*
 * Converts a slash-separated months/days/hours/minutes/seconds string to milliseconds once, at
 * construction, and gives an expiry that far from the current time.
 */
package com.norsator.vester;

import java.util.Date;

public class DurationParser {
	private static final long SECOND_MILLIS = 1000;
	private static final long MINUTE_MILLIS = 60000;
	private static final long HOUR_MILLIS = 3600000;
	private static final long DAY_MILLIS = 86400000;
	/**
	 * A month is counted as 30 days: 30 × 86 400 000 = 2 592 000 000.
	 */
	private static final long MONTH_MILLIS = 2592000000L;
	private long duration;
	public DurationParser ( String msg ) {
		this.duration = parse(msg);
	}
	public long parse ( String msg ) {
		String[] cmd = msg.split("/");
		// Any count of fields other than five gives 0; a non-numeric field throws
		// NumberFormatException. "0/1/2/0/30" gives 86 400 000 + 7 200 000 + 30 000 = 93 630 000.
		if (cmd.length != 5) return 0;
		long duration = 0;
		duration += Long.parseLong(cmd[0]) * MONTH_MILLIS; // month
		duration += Long.parseLong(cmd[1]) * DAY_MILLIS; // day
		duration += Long.parseLong(cmd[2]) * HOUR_MILLIS; // hour
		duration += Long.parseLong(cmd[3]) * MINUTE_MILLIS; // min
		duration += Long.parseLong(cmd[4]) * SECOND_MILLIS; // sec
		return duration;
	}
	public long getDuration() {
		return duration;
	}
	/**
	 * Built on each call, so the expiry is counted from the moment of the call.
	 */
	public Date getExpiry() {
		Date date = new Date();
		date.setTime(date.getTime() + duration);
		return date;
	}
}
