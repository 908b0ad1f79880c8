package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu SDK class com.baidu.location.LocationClient. start() hands on the fixes
 * of Android's LocationManager (the last known one, then updates of the GPS and network
 * providers) to the listeners on the main thread as BDLocation, in the coordinate type of the
 * option; stop() removes the updates. Without the location permission nothing is delivered.
 */
public final class LocationClient {

    private static final double X_PI = 3.14159265358979324 * 3000.0 / 180.0;

    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final LocationListener mAndroidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (mStarted || mLocationManager == null) {
            return;
        }
        mStarted = true;
        List<String> providers = new ArrayList<>();
        if (mOption.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        Location last = null;
        for (String provider : providers) {
            if (!mLocationManager.getAllProviders().contains(provider)) {
                continue;
            }
            try {
                Location known = mLocationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
                // Unlike the SDK, where a scan span under 1000 ms gives a single fix, here 0 or
                // any span asks each provider for repeated updates with that span in ms as the
                // minimum gap, so listeners keep getting fixes until stop.
                mLocationManager.requestLocationUpdates(provider, Math.max(mOption.scanSpan, 0), 0,
                        mAndroidListener, Looper.getMainLooper());
            } catch (SecurityException e) {
                // no location permission: no fixes
            }
        }
        if (last != null) {
            final Location first = last;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(first);
                }
            });
        }
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
        mLocationManager.removeUpdates(mAndroidListener);
    }

    private void deliver(Location location) {
        if (!mStarted) {
            return;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        boolean inChina = lng >= 72.004 && lng <= 137.8347 && lat >= 0.8293 && lat <= 55.8271;
        String type = mOption.coorType == null ? "" : mOption.coorType.toLowerCase();
        if (inChina && (type.equals("bd09ll") || type.equals("gcj02"))) {
            LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS)
                    .coord(new LatLng(lat, lng)).convert();
            lat = bd.latitude;
            lng = bd.longitude;
            if (type.equals("gcj02")) {
                // BD-09 back to GCJ-02
                double x = lng - 0.0065, y = lat - 0.006;
                double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
                double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
                lat = z * Math.sin(theta);
                lng = z * Math.cos(theta);
            }
        }
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(lat);
        bdLocation.setLongitude(lng);
        bdLocation.setRadius(location.getAccuracy());
        for (BDLocationListener listener : new ArrayList<>(mListeners)) {
            listener.onReceiveLocation(bdLocation);
        }
    }
}
