/*
 * Shows a car marker and a circular fence on the map and lets the user move the fence center by
 * tapping. Fence data arrives as GPS coordinate strings in an ElectronicFenceInfoBean; updata_ele
 * converts them to map coordinates, moves the fence marker and redraws the circle. A tap converts
 * the map point back to GPS, writes it into the same bean and runs the same path. Both markers
 * start hidden at (0,0), and updata_camera treats a visible marker whose latitude is not 0 as
 * placed. Once the map has loaded, it recenters on the fence first and on the car otherwise.
 */
package com.tortanix.baidutool;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.tortanix.gps.R;
import com.tortanix.responsebean.ElectronicFenceInfoBean;

public class ELEBaidu extends BaiDuBase implements BaiduMap.OnMapClickListener {
    private Activity activity;
    private ElectronicFenceInfoBean mElectronicFenceInfoBean;
    private int width;
    private int height;
    private Marker mMarker_car, mMarker_ele;
    private BitmapDescriptor bd_car, bd_ele;
    private Overlay mOverlay;

    @SuppressWarnings("deprecation")
    public ELEBaidu(View contentView, Activity activity) {
        // A starting zoom of 17 matches the level that updata_camera applies.
        super(contentView, 17f);
        this.activity = activity;
        // initMarker must run before any update or camera call, since those dereference both
        // markers.
        initMarker();

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        width = wm.getDefaultDisplay().getWidth();

        height = wm.getDefaultDisplay().getHeight();

        // Starts with an empty bean, so a tap before any updata_ele call still has a place to
        // store coordinates.
        mElectronicFenceInfoBean = new ElectronicFenceInfoBean();
        mBaiduMap.setOnMapClickListener(this);
        // After the map loads, the camera recenters on whichever markers are already placed.
        mIBtnBaidu = new IBtnBaidu() {
            @Override
            public void MapLoaded(boolean isOK) {
                updata_camera();
            }
        };
    }

    @Override
    public void onDestroy() {
        // The icons are released here, before the base class destroys the view and clears its
        // overlays.
        bd_car.recycle();
        bd_ele.recycle();
        super.onDestroy();
    }

    public void initMarker() {
        bd_car = BitmapDescriptorFactory.fromResource(R.drawable.ico_car);
        // Position (0,0) is a placeholder; updata_camera ignores markers still at latitude 0.
        MarkerOptions mMarkerOptionsCar = new MarkerOptions()
                .position(new LatLng(0, 0))
                .icon(bd_car)
                .zIndex(9)
                .draggable(false);
        mMarkerOptionsCar.animateType(MarkerOptions.MarkerAnimateType.grow);
        mMarker_car = (Marker) mBaiduMap.addOverlay(mMarkerOptionsCar);
        mMarker_car.setVisible(false);

        bd_ele = BitmapDescriptorFactory.fromResource(R.drawable.icon_show_postion);
        MarkerOptions mMarkerOptionsele = new MarkerOptions()
                .icon(bd_ele)
                .position(new LatLng(0, 0))
                .zIndex(9).draggable(false);
        mMarkerOptionsele.animateType(MarkerOptions.MarkerAnimateType.grow);
        mMarker_ele = (Marker) mBaiduMap.addOverlay(mMarkerOptionsele);
        mMarker_ele.setVisible(false);
    }

    public void updata_car(LatLngBean mLatLngBean) {
        // A null device position leaves the marker unchanged. The camera moves here only after the
        // load, and before that the load callback moves it.
        if (mLatLngBean.getLatLng_device() != null) {
            mMarker_car.setPosition(mLatLngBean.getLatLng_device());
            mMarker_car.setVisible(true);

            if (isOK) {
                updata_camera();
            }

        }
    }

    public void updata_ele(ElectronicFenceInfoBean mElectronicFenceInfoBean) {
        this.mElectronicFenceInfoBean = mElectronicFenceInfoBean;
        // 新围栏 X/Y 为 "0"：点选中心前不画围栏，镜头对准车
        if (Double.valueOf(mElectronicFenceInfoBean.getY()) == 0) {
            return;
        }

        // Y is latitude and X is longitude. Double.valueOf throws on a non-numeric string, and
        // Integer.valueOf below also rejects a radius with a fraction such as "150.5".
        LatLng mPosition = MapUtil.fromGpsToAmap(new LatLng(
                Double.valueOf(mElectronicFenceInfoBean.getY()),
                Double.valueOf(mElectronicFenceInfoBean.getX())));

        mMarker_ele.setPosition(mPosition);
        mMarker_ele.setVisible(true);

        updata_ele_radius(Integer.valueOf(mElectronicFenceInfoBean.getRadius()), mPosition);
    }

    public void updata_ele_radius(int radius, LatLng latlng) {
        // Only one circle exists at a time: the previous overlay is removed before the new one is
        // added and stored.
        if (mOverlay != null) mOverlay.remove();
        OverlayOptions mCircleOptions = new CircleOptions()
                .fillColor(activity.getResources().getColor(R.color.ele_color))
                .center(latlng)
                .stroke(new Stroke(3, activity.getResources().getColor(R.color.del_color)))
                .radius(radius);
        mOverlay = mBaiduMap.addOverlay(mCircleOptions);
    }

    public void updata_camera() {
        // When both markers are placed the fence wins, so the first two branches both center on
        // the fence. The zoom is set at once and only the pan is animated.
        if (mMarker_ele.isVisible() && mMarker_car.isVisible() && mMarker_ele.getPosition().latitude != 0 && mMarker_car.getPosition().latitude != 0) {
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17f);
            mBaiduMap.setMapStatus(msu);
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mMarker_ele.getPosition());
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        } else if (mMarker_ele.isVisible() && mMarker_ele.getPosition().latitude != 0) {
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17f);
            mBaiduMap.setMapStatus(msu);
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mMarker_ele.getPosition());
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        } else if (mMarker_car.isVisible() && mMarker_car.getPosition().latitude != 0) {
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17f);
            mBaiduMap.setMapStatus(msu);
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(mMarker_car.getPosition());
            mBaiduMap.animateMapStatus(mMapStatusUpdate);
        }
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // The tap arrives in map coordinates and is turned back into GPS, so the bean always holds
        // GPS. updata_ele then converts it forward again, and because the reverse step is
        // approximate the marker can land slightly off the tapped spot.
        LatLng gpsLatLng = MapUtil.convertBaiduToGPS(latLng);
        mElectronicFenceInfoBean.setX(gpsLatLng.longitude + "");
        mElectronicFenceInfoBean.setY(gpsLatLng.latitude + "");
        updata_ele(mElectronicFenceInfoBean);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        // A tap on a point of interest takes the same path, using that point's position.
        LatLng gpsLatLng = MapUtil.convertBaiduToGPS(mapPoi.getPosition());
        mElectronicFenceInfoBean.setX(gpsLatLng.longitude + "");
        mElectronicFenceInfoBean.setY(gpsLatLng.latitude + "");
        updata_ele(mElectronicFenceInfoBean);
    }
}
