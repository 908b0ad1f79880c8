package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.SDKInitializer: keeps the application context
 * and the coordinate type; there is no native engine to start.
 */
public class SDKInitializer {

    private static Context sContext;
    private static CoordType sCoordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }

    /**
     * Stand-in only: the context given to initialize, for the parts of the stand-in that hand on
     * to Android (GeoCoder, HttpClient); null before initialize.
     */
    public static Context getContext() {
        return sContext;
    }
}
