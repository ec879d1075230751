/*
 * Adapts a PlayerProfile to the AlertStore interface. Each count is the size of a collection the
 * profile returns for all alerts, for one check type, for one date or for both. Each removal
 * passes the date straight to the profile.
 */
package com.norsator.vester.alert;

import com.norsator.vester.data.PlayerProfile;

import java.util.Date;

class AlertAdapter implements AlertStore {

    private PlayerProfile data;

    public AlertAdapter(PlayerProfile data) {
        this.data = data;
    }

    @Override
    public int getNumberOfAlert() {
        return data.getArchive().size();
    }

    @Override
    public int getNumberOfAlert(AlertType t) {
        return data.getAlertsByCheck(t).size();
    }

    @Override
    public int getNumberOfAlert(Date d) {
        return data.getAlertsOn(d).size();
    }

    @Override
    public int getNumberOfAlert(AlertType t, Date d) {
        return data.getAlertsByCheckOn(t, d).size();
    }

    @Override
    public void removeAllAlert(Date d) {
        data.clearAlertsOn(d);
    }

    @Override
    public void removeAlert(Date d) {
        data.removeAlertAt(d);
    }
}
