/*
 * Declares alert counting, unfiltered or filtered by check type, date or both, plus alert removal
 * by date.
 */
package com.norsator.vester.alert;

import java.util.Date;

public interface AlertStore {
    
    public int getNumberOfAlert();
    
    public int getNumberOfAlert(AlertType t);
    
    public int getNumberOfAlert(Date d);
    
    public int getNumberOfAlert(AlertType t, Date d);
    
    public void removeAllAlert(Date d);
    
    public void removeAlert(Date d);
}
