/*
 * Tests the alert store and the alert command on one shared server with no join grace and
 * miniAlert 2. Admin is an operator and Clean never gets alerts. Each test joins its own player
 * and gives it three alerts: two on one day, flushed to the archive and data file, and one on the
 * next day left pending. Counts, removal and listings can then tell archived alerts from pending
 * ones.
 */
package com.norsator.vester;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.norsator.vester.AntiCheatPlugin.CheckType;
import com.norsator.vester.alert.AlertFactory;
import com.norsator.vester.alert.AlertStore;
import com.norsator.vester.alert.AlertType;
import com.norsator.vester.check.Alert;
import com.norsator.vester.data.PlayerProfile;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The alert store and /alert, on two archived alerts of one day and a pending one of the next.
 */
public class AlertTest {
	/**
	 * The header the alert command prints before its lines; %s takes the player name.
	 */
	private static final String HEADER = "§e<======[§6Alert: §c%s§e]======>\n";
	private static TestServer t;

	@BeforeClass
	public static void start() throws Exception {
		// Arguments: time 0, miniAlert 2, autoban off, speedhack off.
		t = new TestServer("alerts", TestServer.config(0, 2, false, false));
		t.run("join Admin", "op Admin", "join Clean");
	}

	private static Date date(String text) throws Exception {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(text);
	}

	/**
	 * Each Alert is built with the profile, and the test relies on it landing among that profile's
	 * records. Flushing after the first two archives them, so only the 11 January alert stays
	 * pending.
	 */
	private static PlayerProfile withAlerts(String name) throws Exception {
		t.run("join " + name);
		PlayerProfile profile = t.profile(name);
		new Alert(CheckType.FLY, date("2026/01/10 10:00:00"), profile);
		new Alert(CheckType.FLY, date("2026/01/10 12:30:00"), profile);
		profile.flushAlerts();
		new Alert(CheckType.FLY, date("2026/01/11 09:00:00"), profile);
		return profile;
	}

	@Test
	public void theStoreCountsByTypeAndDay() throws Exception {
		PlayerProfile profile = withAlerts("Counted");
		// The same answers are expected whether the store is looked up by online player, by name
		// or by UUID.
		for (AlertStore store : new AlertStore[] { AlertFactory.of(t.player("Counted")), AlertFactory.of("Counted"), AlertFactory.of(profile.getUniqueId()) }) {
			// With no argument the count is 2, the archived pair only. The FLY count below is 3,
			// so it includes the pending alert.
			assertEquals(2, store.getNumberOfAlert());
			assertEquals(3, store.getNumberOfAlert(AlertType.FLY));
			// A date matches a whole calendar day. 23:59:59 on the 10th still counts both alerts
			// of the 10th, midnight of the 11th finds the pending one, and the 12th finds none.
			assertEquals(2, store.getNumberOfAlert(date("2026/01/10 23:59:59")));
			assertEquals(1, store.getNumberOfAlert(AlertType.FLY, date("2026/01/11 00:00:00")));
			assertEquals(0, store.getNumberOfAlert(date("2026/01/12 09:00:00")));
		}
		assertNull(PlayerProfile.getByName("Nobody"));
	}

	@Test
	public void removeAlertTakesTheOneAtThatSecondArchivedOrPending() throws Exception {
		PlayerProfile profile = withAlerts("Removed");
		AlertStore store = AlertFactory.of("Removed");
		// A date 400 ms past 12:30:00 still removes that alert, so matching is to the second. The
		// file then holds 2: the 10:00 alert and the pending one.
		store.removeAlert(new Date(date("2026/01/10 12:30:00").getTime() + 400));
		assertEquals(2, TestServer.alertsInFile(profile));
		// One second later matches nothing, leaving two FLY alerts.
		store.removeAlert(date("2026/01/10 12:30:01"));
		assertEquals(2, store.getNumberOfAlert(AlertType.FLY));
		store.removeAlert(date("2026/01/11 09:00:00"));
		assertEquals(1, TestServer.alertsInFile(profile));
		// Only the 10:00 alert remains.
		assertEquals(date("2026/01/10 10:00:00"), profile.getAllAlerts().get(0).getDate());
	}

	@Test
	public void removeAllAlertClearsOneDay() throws Exception {
		PlayerProfile profile = withAlerts("Cleared");
		// Any time on the 10th, here 08:00, clears both alerts of that day and leaves only the one
		// of the 11th.
		AlertFactory.of("Cleared").removeAllAlert(date("2026/01/10 08:00:00"));
		assertEquals(1, TestServer.alertsInFile(profile));
		assertEquals(date("2026/01/11 09:00:00"), profile.getAllAlerts().get(0).getDate());
	}

	@Test
	public void alertListsTheArchivedAlerts() throws Exception {
		withAlerts("Listed");
		// The plain form and the all option both list only the two archived alerts, oldest first;
		// the pending one is not shown.
		String listing = String.format(HEADER, "Listed") + "§6fly §e| §62026/01/10 10:00:00\n§6fly §e| §62026/01/10 12:30:00\n";
		assertEquals(listing, t.run("alert Listed"));
		assertEquals(listing, t.run("alert Listed all"));
	}

	@Test
	public void alertPerdayCountsEachDayNewestFirst() throws Exception {
		withAlerts("Daily");
		// The perday option prints one line per day with its count, the 11th before the 10th, and
		// counts the pending alert. Run as Admin, each line is prefixed with [Admin].
		assertEquals("[Admin] " + String.format(HEADER, "Daily") + "[Admin] §62026/01/11 §e| §61\n[Admin] §62026/01/10 §e| §62\n",
				t.run("as Admin alert Daily perday"));
	}

	@Test
	public void alertAnswersAnUnknownPlayerOrNoAlertAndNothingWithoutPermission() throws Exception {
		assertEquals("§cJoueur non trouvé\n", t.run("alert Nobody").replace("/alert <player> [all|perday]\n", ""));
		assertEquals("§eNo Alert founded\n", t.run("alert Clean").replace("/alert <player> [all|perday]\n", ""));
		assertEquals("§eNo Alert founded\n", t.run("alert Clean perday").replace("/alert <player> [all|perday]\n", ""));
		withAlerts("Curious");
		// Curious is not an operator. Both forms must print no formatted text, while every answer
		// above contains the § sign.
		assertFalse(t.run("as Curious alert Curious", "as Curious alert Curious perday").contains("§"));
	}
}
