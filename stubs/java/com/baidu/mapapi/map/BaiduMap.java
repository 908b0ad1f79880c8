package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.map.BaiduMap. Nothing is drawn: the map keeps
 * its overlays, map status, shown InfoWindow, my-location data and listeners. onMapLoaded is
 * posted to the main looper once, after the callback is set.
 */
public class BaiduMap {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Overlay> mOverlays = new ArrayList<>();
    private MapStatus mMapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private InfoWindow mInfoWindow;
    private MyLocationConfiguration mLocationConfiguration;
    private MyLocationData mLocationData;
    private boolean mMyLocationEnabled;
    private OnMapLoadedCallback mLoadedCallback;
    private OnMapClickListener mMapClickListener;
    private OnMarkerClickListener mMarkerClickListener;
    private boolean mLoadPosted, mDestroyed;

    BaiduMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mMapStatus = update.apply(mMapStatus);
    }

    /**
     * No animation: the new status is taken at once.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mMapStatus = update.apply(mMapStatus);
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
        if (!mLoadPosted) {
            mLoadPosted = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mDestroyed && mLoadedCallback != null) {
                        mLoadedCallback.onMapLoaded();
                    }
                }
            });
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.mMap = this;
        mOverlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        mOverlays.remove(overlay);
    }

    /**
     * Stand-in only: a copy of the overlays now on the map, in the order they were added.
     */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(mOverlays);
    }

    /**
     * Removes every overlay and the shown InfoWindow.
     */
    public void clear() {
        for (Overlay overlay : mOverlays) {
            overlay.mMap = null;
        }
        mOverlays.clear();
        mInfoWindow = null;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    /**
     * Stand-in only: the InfoWindow now shown, or null.
     */
    public InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    /**
     * Stand-in only, the one input member (a user's tap): a LatLng taps the map there, a Marker
     * taps that marker, an InfoWindow taps that window. Listeners run on the calling thread.
     */
    public void performClick(Object target) {
        if (target instanceof Marker) {
            if (mMarkerClickListener != null) {
                mMarkerClickListener.onMarkerClick((Marker) target);
            }
        } else if (target instanceof InfoWindow) {
            InfoWindow.OnInfoWindowClickListener listener = ((InfoWindow) target).mListener;
            if (listener != null) {
                listener.onInfoWindowClick();
            }
        } else if (target instanceof LatLng) {
            if (mMapClickListener != null) {
                mMapClickListener.onMapClick((LatLng) target);
            }
        }
    }

    void destroy() {
        mDestroyed = true;
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
