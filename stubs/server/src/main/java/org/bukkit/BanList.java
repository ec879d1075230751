/* Stand-in for the Bukkit API's BanList: the server's name bans, each with a reason and an expiry. */
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {
	public enum Type {
		NAME
	}

	private record Entry(String reason, Date expires) {
	}

	private final Map<String, Entry> entries = new HashMap<>();

	/**
	 * @param expires null for a ban without end
	 */
	public void addBan(String target, String reason, Date expires, String source) {
		entries.put(target.toLowerCase(), new Entry(reason, expires));
	}

	/**
	 * The reason of the target's ban in force, or null when it has none.
	 */
	public String getReason(String target) {
		Entry entry = entries.get(target.toLowerCase());
		if (entry == null || (entry.expires() != null && entry.expires().before(new Date())))
			return null;
		return entry.reason();
	}
}
