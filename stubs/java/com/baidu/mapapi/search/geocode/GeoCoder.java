package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.search.geocode.GeoCoder. reverseGeoCode hands
 * the point (BD-09, taken back to WGS-84) to android.location.Geocoder on a background thread and
 * posts the result to the main looper. The POI list stays empty, so the address is the
 * geocoder's own address lines.
 */
public class GeoCoder {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.mLocation == null) {
            return false;
        }
        final LatLng point = option.mLocation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = search(point);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    private static ReverseGeoCodeResult search(LatLng point) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.mLocation = point;
        // Every failure here (no context, no address found, or an exception) reports
        // RESULT_NOT_FOUND, whereas the SDK's ERRORNO also has codes such as NETWORK_ERROR that
        // this stub never gives.
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        Context context = SDKInitializer.getContext();
        if (context == null) {
            return result;
        }
        // BD-09 to WGS-84 by mirroring the forward offset: 2b - f(b)
        LatLng f = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(point).convert();
        double lat = point.latitude * 2 - f.latitude;
        double lng = point.longitude * 2 - f.longitude;
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addresses == null || addresses.isEmpty()) {
                return result;
            }
            Address address = addresses.get(0);
            StringBuilder lines = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (lines.length() > 0) {
                    lines.append(", ");
                }
                lines.append(address.getAddressLine(i));
            }
            result.mAddress = lines.toString();
            result.mAddressDetail.city = text(address.getLocality());
            result.mAddressDetail.district = text(address.getSubLocality());
            result.mAddressDetail.street = text(address.getThoroughfare());
            result.error = SearchResult.ERRORNO.NO_ERROR;
        } catch (Exception e) {
            // no geocoder service or network: nothing found
        }
        return result;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
