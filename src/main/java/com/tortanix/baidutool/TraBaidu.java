/*
 * Draws one track on the Baidu map held by BaiDuBase and moves a car marker along it. upData
 * converts each MyTraBean to Baidu coordinates, redraws the route, start, end and car markers,
 * frames the camera, and then hands the point count to MyMoveLooper. On each tick of the looper,
 * the car moves to the point at that index before the screen's callback hears of it. The three
 * marker bitmaps are created once in the constructor and recycled in onDestroy, after playback has
 * been stopped.
 */
package com.tortanix.baidutool;

import android.app.Activity;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.tortanix.gps.R;
import com.tortanix.responsebean.MyTraBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹 on the Baidu map: draws one track (route, start, end and moving marker), frames it, and
 * plays it with MyMoveLooper.
 */
public class TraBaidu extends BaiDuBase {
    public MyMoveLooper mMyMoveLooper;
    private Activity activity;
    private BitmapDescriptor bd_start, bd_end, bd_car;
    /**
     * Points of the track last drawn, indexed by the looper's ticks. Replaced together with
     * setData, so every index the looper reports fits this list.
     */
    private List<LatLng> mPoints;
    private Marker mMarker;

    public TraBaidu(View contentView, Activity activity, final MyMoveLooper.IBtnBaiduTra mIBtnBaiduTra) {
        super(contentView);
        this.activity = activity;
        // 每一步把移动的车放到该点
        mMyMoveLooper = new MyMoveLooper(new MyMoveLooper.IBtnBaiduTra() {
            @Override
            public void MyTra(int index) {
                // Moves the car before calling the outer callback, so the screen already sees the
                // marker at this index.
                mMarker.setPosition(mPoints.get(index));
                mIBtnBaiduTra.MyTra(index);
            }

            @Override
            public void playPause(Boolean playing) {
                mIBtnBaiduTra.playPause(playing);
            }
        });
        bd_start = BitmapDescriptorFactory.fromResource(R.drawable.point);
        bd_end = BitmapDescriptorFactory.fromResource(R.drawable.icon_show_postion);
        bd_car = BitmapDescriptorFactory.fromResource(R.drawable.ico_car);
    }

    /**
     * X is longitude and Y latitude, GPS decimal strings; each point is converted to Baidu
     * coordinates. An empty list only clears the map.
     */
    public void upData(List<MyTraBean> list) {
        // Removes every overlay, including the previous car marker, before the new track is drawn.
        mBaiduMap.clear();
        List<LatLng> points = new ArrayList<>();
        for (MyTraBean bean : list) {
            // LatLng takes latitude first, so Y is passed before X.
            points.add(MapUtil.fromGpsToAmap(new LatLng(
                    Double.valueOf(bean.getY()),
                    Double.valueOf(bean.getX()))));
        }
        if (points.size() > 0) {
            // 轨迹线 needs at least two points
            if (points.size() > 1) {
                PolylineOptions mPolylineOptions = new PolylineOptions()
                        .points(points)
                        .color(activity.getResources().getColor(R.color.blue))
                        .width(8);
                mBaiduMap.addOverlay(mPolylineOptions);
            }
            // 起点、终点
            mBaiduMap.addOverlay(new MarkerOptions()
                    .position(points.get(0))
                    .icon(bd_start)
                    .zIndex(8)
                    .draggable(false));
            if (points.size() > 1) {
                mBaiduMap.addOverlay(new MarkerOptions()
                        .position(points.get(points.size() - 1))
                        .icon(bd_end)
                        .zIndex(8)
                        .draggable(false));
            }
            // 移动的车
            mMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions()
                    .position(points.get(0))
                    .icon(bd_car)
                    .zIndex(9)
                    .draggable(false));

            // Bounds need two distinct points to frame. Example: a 1080x1600 map fits the track
            // within 918x1440 pixels.
            if (points.size() > 1) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng latLng : points) {
                    builder.include(latLng);
                }
                // Same framing as MainBaidu: 85% of the map width and 90% of its height.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                        (int) (mMapView.getWidth() * 0.85),
                        (int) (mMapView.getHeight() * 0.9));
                mBaiduMap.animateMapStatus(u);
            } else {
                // A single point has no span to frame, so the map zooms to level 17 and centres on
                // it.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17f));
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(points.get(0)));
            }
        }
        // Set even for an empty track, so the looper's count and mPoints always agree.
        mPoints = points;
        mMyMoveLooper.setData(points.size());
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks before the bitmaps are recycled.
        mMyMoveLooper.SetPlay(false);
        bd_start.recycle();
        bd_end.recycle();
        bd_car.recycle();
        super.onDestroy();
    }
}
