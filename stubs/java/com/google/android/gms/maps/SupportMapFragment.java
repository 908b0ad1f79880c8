// Stand-in for Google Maps (com.google.android.gms.maps.SupportMapFragment): a support Fragment
// whose view is an empty FrameLayout; onMapReady is posted to the main looper once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<OnMapReadyCallback> mPending = new ArrayList<OnMapReadyCallback>();
	private GoogleMap mMap;
	private View mMapView;

	public SupportMapFragment() {
	}

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMapView = new FrameLayout(inflater.getContext());
		if (mMap == null) {
			mMap = new GoogleMap();
		}
		List<OnMapReadyCallback> pending = new ArrayList<OnMapReadyCallback>(mPending);
		mPending.clear();
		for (OnMapReadyCallback callback : pending) {
			post(callback);
		}
		return mMapView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mMapView = null;
	}

	/** Never calls back inside this call; waits for the view when it is not made yet. */
	public void getMapAsync(OnMapReadyCallback callback) {
		// No thread check in this stub, though the Maps SDK requires getMapAsync to be called on
		// the main thread.
		if (mMapView == null) {
			mPending.add(callback);
		} else {
			post(callback);
		}
	}

	private void post(final OnMapReadyCallback callback) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mMapView == null) {
					mPending.add(callback);
				} else {
					callback.onMapReady(mMap);
				}
			}
		});
	}
}
