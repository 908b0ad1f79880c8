package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.search.geocode.ReverseGeoCodeResult: the
 * queried point, its address and address parts.
 */
public class ReverseGeoCodeResult extends SearchResult {

    LatLng mLocation;
    String mAddress = "";
    AddressComponent mAddressDetail = new AddressComponent();
    List<PoiInfo> mPoiList = new ArrayList<>();

    public LatLng getLocation() {
        return mLocation;
    }

    public String getAddress() {
        return mAddress;
    }

    public AddressComponent getAddressDetail() {
        return mAddressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }

    /**
     * Holds only city, district and street in this stub; the SDK class also has parts such as the
     * province and street number.
     */
    public static class AddressComponent {
        public String city = "";
        public String district = "";
        public String street = "";
    }
}
