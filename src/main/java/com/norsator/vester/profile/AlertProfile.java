package com.norsator.vester.profile;

import com.norsator.vester.check.Alert;

import java.util.ArrayList;

/**
 * A profile whose alerts can be read all at once, archived and pending.
 */
public interface AlertProfile {
	ArrayList<Alert> getAllAlerts();
}
