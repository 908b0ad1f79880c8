/*
 * Draws one track on a Google map and plays a car marker along it. upData stores the list and
 * draws at once if the map is set; otherwise setInit draws it after setGoogleMap. initOverlay
 * converts the points, clears and redraws the map, moves the camera, resets the looper to the new
 * count and starts playback right away. On each tick the car marker moves to the point at that
 * index before the screen's callback runs.
 */
package com.tortanix.googletool;

import android.app.Activity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.tortanix.application.MyApplication;
import com.tortanix.baidutool.MapUtil;
import com.tortanix.gps.R;
import com.tortanix.responsebean.MyTraBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹外部类 (Google): draws one track (route, start, end and moving marker) and plays it with
 * MyMoveLooper_google. The track may arrive before the map; it is kept and drawn in setInit.
 */
public class TraGoogle extends GoogleBeas {
	public MyMoveLooper_google mMyMoveLooper;
	private MyApplication mMyApplication;
	private BitmapDescriptor bdStart, bdEnd, bdCar;
	/**
	 * The last list given to upData, kept so that setInit can draw it when the map arrives later.
	 */
	private List<MyTraBean> mList;
	private List<LatLng> mPoints;
	private Marker mMarker;

	public TraGoogle(Activity activity, final MyMoveLooper_google.IBtnGoogleTra mIBtnGoogleTra) {
		super(activity);
		mMyApplication = (MyApplication) activity.getApplication();
		// 每一步把移动的车放到该点
		mMyMoveLooper = new MyMoveLooper_google(new MyMoveLooper_google.IBtnGoogleTra() {
			@Override
			public void MyTra(int index) {
				mMarker.setPosition(mPoints.get(index));
				mIBtnGoogleTra.MyTra(index);
			}

			@Override
			public void playPause(Boolean playing) {
				mIBtnGoogleTra.playPause(playing);
			}
		});
		bdStart = BitmapDescriptorFactory.fromResource(R.drawable.point);
		bdEnd = BitmapDescriptorFactory.fromResource(R.drawable.icon_show_postion);
		bdCar = BitmapDescriptorFactory.fromResource(R.drawable.ico_car);
	}

	/**
	 * Called after setGoogleMap: draws a track that came before the map.
	 */
	public void setInit() {
		// Requires mMap to be set already; called before setGoogleMap, this throws a
		// NullPointerException.
		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMap.getUiSettings().setCompassEnabled(true);
		if (mList != null) {
			initOverlay();
		}
	}

	/**
	 * 更新轨迹. An empty list clears the map.
	 */
	public void upData(List<MyTraBean> list) {
		mList = list;
		if (mMap != null) {
			initOverlay();
		}
	}

	private void initOverlay() {
		// Removes every marker and the polyline, so the previous car marker is gone before mMarker
		// is replaced.
		mMap.clear();
		List<LatLng> points = new ArrayList<LatLng>();
		for (MyTraBean bean : mList) {
			points.add(OfLatLng(bean));
		}
		if (points.size() > 0) {
			if (points.size() > 1) {
				mMap.addPolyline(new PolylineOptions().addAll(points)
						.color(activity.getResources().getColor(R.color.blue)).width(8f));
			}
			// 起点、终点
			mMap.addMarker(new MarkerOptions().position(points.get(0)).icon(bdStart)
					.anchor(0.5f, 0.5f).draggable(false));
			if (points.size() > 1) {
				mMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1))
						.icon(bdEnd).draggable(false));
			}
			// 移动的车
			mMarker = mMap.addMarker(new MarkerOptions().position(points.get(0)).icon(bdCar)
					.anchor(0.5f, 0.5f).draggable(false));

			CameraUpdate u;
			if (points.size() > 1) {
				LatLngBounds.Builder builder = LatLngBounds.builder();
				for (LatLng latLng : points) {
					builder.include(latLng);
				}
				// 100 is the padding in pixels between the track's bounds and the map edge.
				u = CameraUpdateFactory.newLatLngBounds(builder.build(), 100);
			} else {
				// A single point has no span to fit, so it is centred at zoom 18.
				u = CameraUpdateFactory.newLatLngZoom(points.get(0), 18);
			}
			mMap.animateCamera(u);
		}
		mPoints = points;
		// setData stops any previous playback and rewinds to the first point before the new track
		// starts.
		mMyMoveLooper.setData(points.size());
		// 加载后自动播放 (the screen checks bt_play on every reply); an empty track stops at once
		mMyMoveLooper.SetPlay(true);
	}

	/**
	 * Track points are WGS84; in China they are shifted to GCJ as MainGoogle does.
	 */
	private LatLng OfLatLng(MyTraBean bean) {
		// LatLng takes latitude first, so Y comes before X.
		LatLng ll = new LatLng(Double.valueOf(bean.getY()), Double.valueOf(bean.getX()));
		// The shift applies only when the application's isCN flag is set; otherwise points are
		// used exactly as received.
		if (mMyApplication.isCN) {
			ll = MapUtil.transformFromWGSToGCJ(ll);
		}
		return ll;
	}

	// 取消轨迹播放
	public void cancel() {
		// Pausing also reports playPause(false) through the looper to the screen's callback.
		mMyMoveLooper.SetPlay(false);
	}
}
