/*
 * Follows the same lifecycle as BaiDuBase, but for a TextureMapView found under the same id, with
 * the starting zoom fixed at 19 and no radius-to-zoom helper. init runs from the constructor, and
 * load completion sets isOK and notifies the listener from setIBtn. onDestroy nulls the map
 * references, so it must be the last call.
 */
package com.tortanix.baidutool;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.tortanix.gps.R;

public class BaiDuBaseMain {
    public boolean isOK = false;
    protected TextureMapView mMapView;
    protected BaiduMap mBaiduMap;
    protected UiSettings mUiSettings;

    public BaiDuBaseMain(View contentView) {
        mMapView = (TextureMapView) contentView.findViewById(R.id.mTexturemap);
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
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19);
        mBaiduMap.setMapStatus(msu);

        mGetHistoryAddress = new GetHistoryAddress();
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback(){

            @Override
            public void onMapLoaded() {
                // isOK stays true from here on, and a listener set later is not notified.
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
        // The view is destroyed before its overlays are cleared. Both references are then dropped,
        // so a later onPause or onResume throws NullPointerException.
        mMapView.onDestroy();
        mBaiduMap.clear();
        mBaiduMap=null;
        mMapView=null;
    }

    public interface IBtnBaidu {
        void MapLoaded(boolean isOK);
    }
}
