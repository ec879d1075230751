/*
 * Shows a player's recorded alerts to a command sender who holds the vester.info permission. With
 * one argument it lists each archived alert with its type name and timestamp. With a second
 * argument of PERDAY it counts alerts per calendar day and prints the days newest first. The
 * target must be an online player found by Bukkit.getPlayer, and the alert lists come from the
 * object Sky.getPlayerData returns.
 */
package com.norsator.vester;

import com.norsator.vester.check.Alert;
import com.norsator.vester.plugin.Sky;
import com.norsator.vester.profile.AlertProfile;
import com.norsator.vester.data.PlayerProfile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AlertCommand implements CommandExecutor {
	// Sorts date strings from newest to oldest
	public static class DateStringComparator implements Comparator {
		/**
		 * Parses both strings as Dates and compares the second to the first, reversing natural
		 * order so the later day sorts first. The strings are expected in the yyyy/MM/dd form that
		 * the PERDAY branch produces.
		 */
		public int compareDates(String string1, String string2) {
			final Date date1 = new Date(string1);
			final Date date2 = new Date(string2);
			return date2.compareTo(date1);
		}

		/**
		 * Raw Comparator: each argument is cast to String, so the list sorted with it must hold
		 * only strings.
		 */
		@Override
		public int compare(Object arg0, Object arg1) {
			return compareDates((String) arg0, (String) arg1);
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args) {

		// Without the permission, or with an argument count other than one or two, control reaches
		// the final return false, which Bukkit treats as a failed command.
		if (sender.hasPermission("vester.info")) {
			if (args.length == 1) {
				final String playerName = args[0];
				final Player pTarget = Bukkit.getPlayer(playerName);
				if (pTarget == null) {
					sender.sendMessage("§cJoueur non trouvé");
					return false;
				}

				// The single-argument form reads the archive list, while PERDAY reads
				// getAllAlerts, so the two forms may count different alerts.
				final ArrayList<Alert> alerts = Sky.getPlayerData(pTarget).getArchive();
				if (alerts.isEmpty()) {
					sender.sendMessage("§eNo Alert founded");
					return false;
				}
				final DateFormat dtformat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

				sender.sendMessage("§e<======[§6Alert: §c" + (playerName + "§e]======>"));

				for (final Alert check : alerts) {
					sender.sendMessage("§6" + check.getType().getName() + " §e| §6" + dtformat.format(check.getDate()));
				}
				return true;

			}
			if (args.length == 2) {
				final String playerName = args[0];
				final Player pTarget = Bukkit.getPlayer(playerName);
				if (pTarget == null) {
					sender.sendMessage("§cJoueur non trouvé");
					return false;
				}

				// The PERDAY branch casts this object to AlertProfile, so getPlayerData must
				// return a profile of that type.
				final PlayerProfile playerProfile = (PlayerProfile) Sky.getPlayerData(pTarget);

				// Matching is case-insensitive; any other second argument matches no case and ends
				// at return false.
				switch (args[1].toUpperCase()) {
				case "ALL":
					// ALL re-enters with only the player name and so reuses the one-argument
					// listing.
					return onCommand(sender, command, commandLabel, new String[] { args[0] });
				case "PERDAY":
					final ArrayList<Alert> alertsPerDay = ((AlertProfile) playerProfile).getAllAlerts();
					if (alertsPerDay.isEmpty()) {
						sender.sendMessage("§eNo Alert founded");
						return false;
					}
					final DateFormat dtformatPerday = new SimpleDateFormat("yyyy/MM/dd");

					sender.sendMessage("§e<======[§6Alert: §c" + (playerName + "§e]======>"));

					// Counts alerts keyed by day string; for example, three alerts spread over two
					// days give two keys with counts 2 and 1.
					final HashMap<String, Integer> totalPerDay = new HashMap<>();
					for (final Alert check : alertsPerDay) {
						final String dateAlert = dtformatPerday.format(check.getDate());
						if (totalPerDay.containsKey(dateAlert)) {
							totalPerDay.put(dateAlert, totalPerDay.get(dateAlert) + 1);
						} else {
							totalPerDay.put(dateAlert, 1);
						}
					}

					final ArrayList<String> days = new ArrayList<>();
					days.addAll(totalPerDay.keySet());
					// HashMap key order is undefined, so the day strings are sorted before
					// printing.
					Collections.sort(days, new DateStringComparator());

					for (final String dateAlert : days) {
						final int count = totalPerDay.get(dateAlert);
						sender.sendMessage("§6" + dateAlert + " §e| §6" + count);
					}
					return true;
				}
			}

		}

		return false;
	}

}
