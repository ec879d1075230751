/*
 * Lists alert categories, each with a display name returned by getName.
 */
package com.norsator.vester.alert;

public enum AlertType {
    
    FLY("fly");

    private String displayName;
    
    AlertType(String name) {
        this.displayName = name;
    }

    public String getName() {
        return displayName;
    }
}
