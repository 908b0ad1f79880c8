package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.map.UiSettings: keeps the compass switch.
 */
public class UiSettings {

    private boolean mCompassEnabled = true;

    UiSettings() {
    }

    /**
     * Only stores the flag in this stub; the Baidu SDK also shows or hides the compass on the map.
     */
    public void setCompassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
    }
}
