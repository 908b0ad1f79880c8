/*
 * Wraps a Baidu GeoCoder for reverse geocoding. Search stores the caller's callback and point,
 * then starts a request whose answer arrives in onGetReverseGeoCodeResult. Only successful results
 * are passed on; a failed or null result produces no callback at all.
 */
package com.tortanix.baidutool;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class GetHistoryAddress implements OnGetGeoCoderResultListener {


    public GeoCoder mSearch = null;
    public IBtnAddress mIBtnAddress;
    public LatLng ptCenter;

    public GetHistoryAddress() {
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

    }

    public void Search(LatLng mLatLng, IBtnAddress mIBtnAddress) {
        Log.i("request", "开始搜索地址------------");
        // There is a single callback slot. If a second search starts before the first one answers,
        // both answers go to the second callback.
        this.mIBtnAddress = mIBtnAddress;
        ptCenter = mLatLng;
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(mLatLng));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            mIBtnAddress.myAddressResult(result);
        }
    }

    public interface IBtnAddress {
        void myAddressResult(ReverseGeoCodeResult result);
    }
}
