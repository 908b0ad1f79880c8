/*
 * Wraps a Baidu MapView found in a given layout and prepares it for use. The constructor looks up
 * the view and calls init, which turns on the compass, applies the starting zoom, creates a
 * reverse-geocoding helper and registers a load callback. When the map finishes loading, isOK
 * becomes true and the listener set through setIBtn, if one is set, is told. The host must forward
 * pause, resume and destroy, and destroy must be the last call because it nulls the map
 * references.
 */
package com.tortanix.baidutool;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.tortanix.gps.R;

import java.util.HashMap;

public class BaiDuBase {
    public boolean isOK = false;
    protected MapView mMapView;
    protected BaiduMap mBaiduMap;
    protected UiSettings mUiSettings;
    private float zoom = 19;

    public BaiDuBase(View contentView) {
        mMapView = (MapView) contentView.findViewById(R.id.mTexturemap);
        mBaiduMap = mMapView.getMap();

        init();
    }
    public BaiDuBase(View contentView,float zoom) {
        // The field initializer has already set 19. This overwrite happens before init reads zoom,
        // so the map starts at the requested level.
        this.zoom=zoom;
        mMapView = (MapView) contentView.findViewById(R.id.mTexturemap);
        mBaiduMap = mMapView.getMap();

        init();
    }
    protected GetHistoryAddress mGetHistoryAddress;

    protected IBtnBaidu mIBtnBaidu;

    public void setIBtn(IBtnBaidu mIBtnBaidu) {
        this.mIBtnBaidu = mIBtnBaidu;
    }

    public void init() {

        mUiSettings = mBaiduMap.getUiSettings();
        mUiSettings.setCompassEnabled(true);
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoom);
        mBaiduMap.setMapStatus(msu);
        mGetHistoryAddress = new GetHistoryAddress();
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback(){
            @Override
            public void onMapLoaded() {
                // A listener attached after this callback has fired never hears about the load, so
                // it has to check isOK itself.
                isOK=true;
                if (mIBtnBaidu != null) {
                    mIBtnBaidu.MapLoaded(isOK);
                }
            }
        });
    }

    public double getDistance(LatLng latLng1, LatLng latLng2) {
        return DistanceUtil.getDistance(latLng1, latLng2);
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onResume() {
        mMapView.onResume();
    }
    public void onDestroy() {
        mMapView.onDestroy();
        mBaiduMap.clear();
        mBaiduMap=null;
        mMapView=null;
    }

    // Picks the zoom level whose scale range contains a tenth of the radius; 17 if none matches
    public float getZoom(int radius) {
        // Integer division: 3000 becomes 300, which lies between 200 and 500 and yields 15. Any
        // radius under 1000 drops below 100, matches nothing and keeps 17.
        radius=radius/10;
        Float zoom = 17f;
        HashMap<Float, Integer> myHashMap = new HashMap<>();
        myHashMap.put(17f, 100);
        myHashMap.put(16f, 200);
        myHashMap.put(15f, 500);
        myHashMap.put(14f, 1000);
        myHashMap.put(13f, 2000);
        myHashMap.put(12f, 5000);
        myHashMap.put(11f, 10000);
        myHashMap.put(10f, 20000);
        myHashMap.put(9f, 25000);
        myHashMap.put(8f, 50000);
        myHashMap.put(7f, 100000);
        myHashMap.put(6f, 200000);
        myHashMap.put(5f, 500000);
        myHashMap.put(4f, 1000000);
        // Levels are tried from 4 upward, so a value on a boundary takes the lower level: 200
        // gives 15, not 16. The float counter boxes to Float and so matches the Float keys.
        for (float i = 4; i < 17f; i++) {
            if (radius <= myHashMap.get(i) && radius >= myHashMap.get(i + 1)) {
                zoom = i;
                break;
            }
        }
        return zoom;
    }
    public interface IBtnBaidu {
        void MapLoaded(boolean isOK);
    }
}
