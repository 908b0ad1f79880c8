/*
 * Draws an electronic fence on a Google map as a car marker, a fence marker and a circle. init
 * creates all three hidden at (0, 0), so setInit must run before any updata_ method. A map tap or
 * a tap on the car marker converts the point from GCJ-02 to WGS-84 and stores it as strings in the
 * fence bean. updata_ele reads the bean back, converts it to GCJ-02 when MyApplication reports
 * isCN, shows the marker and circle, and then moves the camera. Camera placement prefers the fence
 * over the car.
 */
package com.tortanix.googletool;

import android.app.Activity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tortanix.application.MyApplication;
import com.tortanix.baidutool.MapUtil;
import com.tortanix.gps.R;
import com.tortanix.responsebean.ElectronicFenceInfoBean;

public class ELEGoogle extends GoogleBeas implements GoogleMap.OnMapClickListener,
		GoogleMap.OnMarkerClickListener {

	private BitmapDescriptor bdcar;
	private BitmapDescriptor bdele;
	private Marker mMarkerCar;
	private Marker mMarkerele;
	private Circle circle;
	private Activity mActivity;
	/**
	 * Holds the fence as strings: X is the longitude, Y is the latitude and the radius is an
	 * integer string; map taps store WGS-84 values here.
	 */
	private ElectronicFenceInfoBean mElectronicFenceInfoBean;

	public ELEGoogle(Activity mActivity) {
		super(mActivity);
		this.mActivity = mActivity;
	}

	/**
	 * mMap is inherited from GoogleBeas; init below dereferences it, so it must be non-null.
	 */
	public void setInit(GoogleMap mMap) {
		this.mMap = mMap;
		init();
	}

	/**
	 * clear() removes the markers and circle from the map, so init must run again before the
	 * overlays can be used.
	 */
	public void onDestroy() {
		if (mMap != null) {
			this.mMap.clear();
		}
	}

	public void onPause() {

	}

	public void onResume() {

	}

	/**
	 * Placing the overlays at (0, 0) lets the latitude != 0 checks elsewhere treat a marker still
	 * at its start position as unset.
	 */
	public void init() {

		bdcar = BitmapDescriptorFactory.fromResource(R.drawable.ico_car);
		MarkerOptions options = new MarkerOptions()
				.position(new LatLng(0, 0)).icon(bdcar)
				.draggable(true);
		// 将设备的位置放置到地图中展示
		mMarkerCar = mMap.addMarker(options);
		mMarkerCar.setVisible(false);

		bdele = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_show_postion);
		MarkerOptions options1 = new MarkerOptions()
				.position(new LatLng(0, 0)).icon(bdele)
				.draggable(true);
		mMarkerele = mMap.addMarker(options1);
		mMarkerele.setVisible(false);

		// 画圆
		CircleOptions options2 = new CircleOptions()
				.center(new LatLng(0, 0))
				.radius(0)
				.fillColor(mActivity.getResources().getColor(R.color.ele_color))
				.strokeColor(
						mActivity.getResources().getColor(R.color.ele_color))
				.strokeWidth(3);
		circle = mMap.addCircle(options2);
		circle.setVisible(false);

		mMap.setOnMapClickListener(this);
		mMap.setOnMarkerClickListener(this);

	}

	/* 将镜头移到电子围栏的位置，没有时移到车的位置 */
	public void updata_camera() {
		// Zooms to level 16 on the fence marker if it is shown, or otherwise on the car marker. A
		// point with latitude exactly 0 counts as unset, and if neither marker qualifies the
		// camera does not move.
		if (mMarkerele.isVisible()
				&& (mMarkerele.getPosition().latitude != 0)) {
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
					mMarkerele.getPosition(), 16);
			mMap.animateCamera(update);
		} else if (mMarkerCar.isVisible()
				&& (mMarkerCar.getPosition().latitude != 0)) {
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
					mMarkerCar.getPosition(), 16);
			mMap.animateCamera(update);
		}

	}

	/* 车的坐标 */
	public void updata_car(LatLngBean_google mLatLngBean) {
		// A null device position keeps the car marker where it was, but the camera is still
		// updated.
		if (mLatLngBean.getLatLng_device() != null) {
			mMarkerCar.setPosition(mLatLngBean.getLatLng_device());
			mMarkerCar.setVisible(true);
		}
		updata_camera();
	}

	/* 电子围栏的位置 */
	public void updata_ele() {
		if (mElectronicFenceInfoBean != null) {
			// Double.valueOf throws NumberFormatException if either coordinate string is not
			// numeric.
			LatLng ll = new LatLng(Double.valueOf(mElectronicFenceInfoBean
					.getY()), Double.valueOf(mElectronicFenceInfoBean.getX()));
			if (MyApplication.getInstance().isCN) {
				ll = MapUtil.transformFromWGSToGCJ(ll);
			}
			mMarkerele.setPosition(ll);
			mMarkerele.setVisible(true);
			/* 更新电子围栏的半径 */
			updata_ele_radius();
			updata_camera();
		}
	}

	/* 电子围栏的半径 */
	public void updata_ele_radius() {
		// Recomputes the same converted point as updata_ele, so it can be called alone once the
		// bean is set; a null bean makes it throw.
		LatLng ll = new LatLng(Double.valueOf(mElectronicFenceInfoBean.getY()),
				Double.valueOf(mElectronicFenceInfoBean.getX()));
		if (MyApplication.getInstance().isCN) {
			ll = MapUtil.transformFromWGSToGCJ(ll);
		}
		if (ll.latitude != 0) {
			circle.setCenter(ll);
			// The radius string must parse as an int, so "500" gives a 500 metre circle while
			// "500.5" throws. A new bean's "0" gives a zero-size circle that is still made
			// visible.
			circle.setRadius(Integer.valueOf(mElectronicFenceInfoBean
					.getRadius()).intValue());
			circle.setVisible(true);
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		if (null == mElectronicFenceInfoBean) {
			mElectronicFenceInfoBean = new ElectronicFenceInfoBean();
			// A fresh bean needs a radius string before updata_ele_radius parses it.
			mElectronicFenceInfoBean.setRadius("" + 0);
		}
		// The tapped point is converted to WGS-84 before storing, which mirrors the WGS-to-GCJ
		// step updata_ele applies when isCN is set.
		LatLng Wgs84LL = MapUtil.gcj_To_Gps84(point.latitude, point.longitude);

		mElectronicFenceInfoBean.setX("" + Wgs84LL.longitude);
		mElectronicFenceInfoBean.setY("" + Wgs84LL.latitude);
		updata_ele();

	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Only the car marker moves the fence, placing it on the car; taps on the fence marker
		// change nothing. Returning false keeps the map's default marker-click behaviour.
		if (mMarkerCar.getId().equals(marker.getId())) {
			if (null == mElectronicFenceInfoBean) {
				mElectronicFenceInfoBean = new ElectronicFenceInfoBean();
				mElectronicFenceInfoBean.setRadius("" + 0);
			}
			LatLng Wgs84LL = MapUtil.gcj_To_Gps84(marker.getPosition().latitude,
					marker.getPosition().longitude);
			mElectronicFenceInfoBean.setX("" + Wgs84LL.longitude);
			mElectronicFenceInfoBean.setY("" + Wgs84LL.latitude);
			updata_ele();
		}
		return false;
	}

	public ElectronicFenceInfoBean getmElectronicFenceInfoBean() {
		return mElectronicFenceInfoBean;
	}

	/**
	 * Setting a bean redraws the fence at once; for a null bean, updata_ele does nothing.
	 */
	public void setmElectronicFenceInfoBean(
			ElectronicFenceInfoBean mElectronicFenceInfoBean) {
		this.mElectronicFenceInfoBean = mElectronicFenceInfoBean;
		updata_ele();

	}

}
