/*
 * Drives the Baidu map for a device-tracking screen: upLatLng takes a list of device positions,
 * carries known addresses over from the previous list, and resetOverlay redraws the markers
 * through initOverlay, which opens an info window on the device whose id equals Macid and moves
 * the camera. A LocationClient polling every 5000 ms and the orientation sensor feed the phone's
 * position and heading into the map's my-location layer. Empty addresses are reverse-geocoded, and
 * myAddressResult writes the results back into the shared list and redraws. Marker taps store the
 * device id in the application object, and info-window taps open a navigation prompt or the device
 * info screen. The host must forward onResume, onStop and onDestroy.
 */
package com.tortanix.baidutool;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.tortanix.activity.DeviceInfoActivity;
import com.tortanix.application.MyApplication;
import com.tortanix.dialog.ThreeSelectDialog;
import com.tortanix.gps.R;
import com.tortanix.responsebean.GetCarLocation_Bean;
import com.tortanix.tool.EToast;
import com.tortanix.tool.Examination;
import com.tortanix.tool.Navi_tool;
import com.tortanix.tool.TimeDateUtil;

import java.util.ArrayList;

/**
 * 百度地图的基本显示及操作类，进入第一个界面后调用使用
 */
public class MainBaidu extends BaiDuBaseMain implements SensorEventListener , GetHistoryAddress.IBtnAddress {
	/**
	 * Bundle key under which initOverlay stores each marker's device id; the marker click listener
	 * reads it back with the same key.
	 */
	public static final String bun_macId = "macid";
	public BDLocation mlocation;
	public LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private BitmapDescriptor bdA,bdB,bdA_off,bdB_off;
	public BitmapDescriptor mCurrentMarker;
	private SensorManager mSensorManager;
	/**
	 * Previous orientation reading; onSensorChanged compares against it so the heading is pushed
	 * only after a change of more than one degree.
	 */
	private Double lastX = 0.0;
	private int mCurrentDirection = 0;
	/**
	 * Phone latitude, longitude and accuracy from the last accepted fix; onSensorChanged reuses
	 * them to rebuild location data when only the heading changes.
	 */
	private double mCurrentLat = 0.0;
	private double mCurrentLon = 0.0;
	private float mCurrentAccracy;
	private MyLocationData locData;
    private MyLocationConfiguration.LocationMode mCurrentMode;
	boolean isFirstLoc = true;// 是否首次定位
	/**
	 * myflag holds the last seen location-permission state and starts true because the constructor
	 * starts the client; isMany decides whether devices other than the selected one are drawn.
	 */
	private Boolean myflag = true,isMany=true;
	/**
	 * Id of the selected device; only the entry with this id gets the bdA icons, the info window
	 * and the camera move.
	 */
	private String  Macid = "";
	private Activity mActivity;
	private MyApplication mMyApplication;
	private InfoWindow mInfoWindow;
	private LinearLayout li_nav,lin_dianya;
	private TextView tv_battery, tv_battery_text, tv_position, tv_gps_time, tv_gsm_time, tv_acc, tv_bvalid, tv_door, tv_state ,
			tv_door1 ,tv_acc1,tv_dianya;
	private View info_view;
	private View li_nav_view;
	/**
	 * Latest device list; addresses written into its entries by myAddressResult are copied into
	 * the next list by upLatLng.
	 */
	private ArrayList<GetCarLocation_Bean> mlist;
	private GetCarLocation_Bean mGetCarLocation_Bean;

	/**
	 * Request code handed to selectDialog.show and matched again in bt_positive.
	 */
	private final int NavConfirmID = 101;
	ThreeSelectDialog selectDialog;
    private Navi_tool mNavi_tool ;

	/**
	 * Both click handlers created here read mGetCarLocation_Bean, which only SetInfoText assigns,
	 * so they depend on initOverlay having shown a device first.
	 */
	public MainBaidu(View mView, Activity mActivity) {
		super(mView);
		this.mActivity = mActivity;
		mNavi_tool = new Navi_tool(this.mActivity);
		mMyApplication = (MyApplication) (mActivity.getApplication());
		setInfoView();

		// Selected-device icons are bdA and bdA_off, other devices use bdB and bdB_off; the _off
		// variant is chosen when a device's status is 0.
		bdA = BitmapDescriptorFactory.fromResource(R.drawable.ico_car);
		bdA_off = BitmapDescriptorFactory.fromResource(R.drawable.ico_car_off);
		bdB = BitmapDescriptorFactory.fromResource(R.drawable.mycar);
		bdB_off = BitmapDescriptorFactory.fromResource(R.drawable.mycar_off);

		mSensorManager = (SensorManager) mActivity
				.getSystemService(Context.SENSOR_SERVICE);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

		// Reads the id that initOverlay put into the marker's extra bundle; returning false leaves
		// the map's own click handling in place.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				Bundle bundle = marker.getExtraInfo();
				mMyApplication.setMacID(bundle.getString(bun_macId));
				return false;
			}
		});
		mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(mActivity);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 5000 ms; each one arrives in MyLocationListenner.onReceiveLocation.
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();



		// Created here but attached only when initOverlay builds the InfoWindow.
		mOnInfoWindowClickListener = new InfoWindow.OnInfoWindowClickListener() {

			public void onInfoWindowClick() {
				Examination.isbonded(mActivity);
				// Any exception, such as a null device bean before SetInfoText has run, is caught
				// and the tap does nothing.
				try {
					// GT3A and GT6 ask for navigation confirmation with NavConfirmID. Other types
					// open the device info screen directly.
					if (mMyApplication.getMacType(mGetCarLocation_Bean.getMacId()).equals("GT3A")
							|| mMyApplication.getMacType(mGetCarLocation_Bean.getMacId()).equals("GT6")) {
						selectDialog.show(R.string.device_info_nav_confirm,NavConfirmID);

					} else {
						Intent intent = new Intent(mActivity, DeviceInfoActivity.class);
						mActivity.startActivity(intent);
						mActivity.overridePendingTransition(R.anim.leftin,R.anim.leftout);
					}
				} catch (Exception e) {

				}
			}
		};


		// Positive button with NavConfirmID starts navigation from the last phone fix to the
		// device position after MapUtil.fromGpsToAmap; the info button opens the device info
		// screen like the non-GT3A/GT6 branch above.
		selectDialog = new ThreeSelectDialog(mActivity){
			@Override
			public void bt_positive(int requestCode) {
				super.bt_positive(requestCode);
				switch (requestCode) {
					case NavConfirmID:
						mNavi_tool.StartBD(mlocation, MapUtil.fromGpsToAmap(new LatLng(mGetCarLocation_Bean.getLat(), mGetCarLocation_Bean.getLng())), "");
						break;
				}
			}
			@Override
			public void bt_info() {
				super.bt_info();
				Examination.isbonded(mActivity);
				try {
					Intent intent = new Intent(mActivity, DeviceInfoActivity.class);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.leftin,R.anim.leftout);
				} catch (Exception e) {

				}
			}
		};
	}

	private InfoWindow.OnInfoWindowClickListener mOnInfoWindowClickListener;

	// 初始化地图信息框。
	private void setInfoView() {
		info_view = LayoutInflater.from(mActivity.getApplicationContext())
				.inflate(R.layout.location_info, null);
		info_view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		li_nav = (LinearLayout) info_view.findViewById(R.id.li_nav);
		tv_battery = (TextView) info_view.findViewById(R.id.tv_battery);
		tv_battery_text = (TextView) info_view.findViewById(R.id.tv_battery_text);
		tv_position = (TextView) info_view.findViewById(R.id.tv_position);
		li_nav_view = info_view.findViewById(R.id.li_nav_view);
		tv_gps_time = (TextView) info_view.findViewById(R.id.tv_gps_time);
		tv_gsm_time = (TextView) info_view.findViewById(R.id.tv_gsm_time);
		tv_acc = (TextView) info_view.findViewById(R.id.tv_acc);
		tv_bvalid = (TextView) info_view.findViewById(R.id.tv_bvalid);
		tv_door = (TextView) info_view.findViewById(R.id.tv_door);
		tv_state = (TextView) info_view.findViewById(R.id.tv_state);
		tv_door1 = (TextView) info_view.findViewById(R.id.tv_door1);
		tv_acc1 = (TextView) info_view.findViewById(R.id.tv_acc1);
		tv_dianya = (TextView) info_view.findViewById(R.id.tv_dianya);
		lin_dianya = (LinearLayout) info_view.findViewById(R.id.lin_dianya);
	}

	/**
	 * Sets visibility in two passes: first by the type that getMacType gives for the bean's id,
	 * then by the type from getUserRelevanceInfo, whose matching branch overrides the first pass.
	 */
	public void SetInfoText(GetCarLocation_Bean mGetCarLocation_Bean) {
		this.mGetCarLocation_Bean = mGetCarLocation_Bean;
			if (mMyApplication.getMacType(mGetCarLocation_Bean.getMacId()).equals("GT3A")) {
				li_nav.setVisibility(View.VISIBLE);
				li_nav_view.setVisibility(View.VISIBLE);
				tv_acc.setVisibility(View.GONE);
				tv_acc1.setVisibility(View.GONE);
				tv_door.setVisibility(View.GONE);
				tv_door1.setVisibility(View.GONE);
				tv_battery_text.setVisibility(View.VISIBLE);
				tv_battery.setVisibility(View.VISIBLE);
				lin_dianya.setVisibility(View.GONE);
				// GT3A maps Bvalid "1" to bvalid_1, "2" or "3" to bvalid_2 and "4" to bvalid_4;
				// any other value leaves the previous text. Other types get bvalid_1 for "1" and
				// bvalid_2 for everything else.
				if (mGetCarLocation_Bean.getBvalid().equals("1")) {
					tv_bvalid.setText(mActivity.getResources().getString(R.string.location_bvalid_1));
				} else if (mGetCarLocation_Bean.getBvalid().equals("2") || mGetCarLocation_Bean.getBvalid().equals("3")) {
					tv_bvalid.setText(mActivity.getResources().getString(R.string.location_bvalid_2));
				} else if (mGetCarLocation_Bean.getBvalid().equals("4")) {
					tv_bvalid.setText(mActivity.getResources().getString(R.string.location_bvalid_4));
				}

			} else {
				li_nav_view.setVisibility(View.GONE);
				li_nav.setVisibility(View.GONE);
				if (mGetCarLocation_Bean.getBvalid().equals("1")) {
						tv_bvalid.setText(mActivity.getResources().getString(R.string.location_bvalid_1));
				} else {
					tv_bvalid.setText(mActivity.getResources().getString(R.string.location_bvalid_2));
				}
			}
			tv_dianya.setText(mGetCarLocation_Bean.getTension()+"V");
		tv_position.setText(mGetCarLocation_Bean.getAddress());
		tv_battery.setText(mGetCarLocation_Bean.getBattery() + "%");
		tv_gps_time.setText(TimeDateUtil.getRawOffset(mGetCarLocation_Bean.getGpstime()));
		tv_gsm_time.setText(TimeDateUtil.getRawOffset(mGetCarLocation_Bean.getGsmtime()));
		// Acc 1 shows other_close and any other value other_open; door 0 shows other_close; status
		// 0 shows offline.
		tv_acc.setText(mGetCarLocation_Bean.getAcc() == 1 ? mActivity.getResources().getString(R.string.other_close) : mActivity.getResources().getString(R.string.other_open));
		tv_door.setText(mGetCarLocation_Bean.getDoor() == 0 ? mActivity.getResources().getString(R.string.other_close) : mActivity.getResources().getString(R.string.other_open));
		tv_state.setText(mGetCarLocation_Bean.getStatus() == 0 ? mActivity.getResources().getString(R.string.location_state_offline) : mActivity.getResources().getString(R.string.location_state_online));
		// This converted point is what myAddressResult later compares against, so both places must
		// use the same conversion.
		LatLng point = MapUtil.fromGpsToAmap(new LatLng(mGetCarLocation_Bean.getLat(), mGetCarLocation_Bean.getLng()));
		// With no address yet, a reverse-geocode search starts with this object as the IBtnAddress
		// callback, and its result lands in myAddressResult.
		if (TextUtils.isEmpty(mGetCarLocation_Bean.getAddress())) {
			mGetHistoryAddress.Search(point,this);
		}

		// A null relevance info keeps the first-pass layout, and any exception here is caught,
		// also keeping it. GT10, GT10A, GT11A, GT10R, GT10RA and GT11 show acc and door; OGT8
		// hides battery and shows the voltage row; GT6 matches the GT3A layout.
		try {
			if (mMyApplication.getUserRelevanceInfo(mActivity) == null) {

			} else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT10")) {
				tv_acc.setVisibility(View.VISIBLE);
				tv_acc1.setVisibility(View.VISIBLE);
				tv_door.setVisibility(View.VISIBLE);
				tv_door1.setVisibility(View.VISIBLE);
				tv_battery_text.setVisibility(View.VISIBLE);
				tv_battery.setVisibility(View.VISIBLE);
				lin_dianya.setVisibility(View.GONE);
			} else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT10A")) {
				tv_acc.setVisibility(View.VISIBLE);
				tv_acc1.setVisibility(View.VISIBLE);
				tv_door.setVisibility(View.VISIBLE);
				tv_door1.setVisibility(View.VISIBLE);
				tv_battery_text.setVisibility(View.VISIBLE);
				tv_battery.setVisibility(View.VISIBLE);
				lin_dianya.setVisibility(View.GONE);
			}else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT11A")) {
				tv_acc.setVisibility(View.VISIBLE);
				tv_acc1.setVisibility(View.VISIBLE);
				tv_door.setVisibility(View.VISIBLE);
				tv_door1.setVisibility(View.VISIBLE);
				tv_battery_text.setVisibility(View.VISIBLE);
				tv_battery.setVisibility(View.VISIBLE);
				lin_dianya.setVisibility(View.GONE);
			} else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT10R")) {
				tv_acc.setVisibility(View.VISIBLE);
				tv_acc1.setVisibility(View.VISIBLE);
				tv_door.setVisibility(View.VISIBLE);
				tv_door1.setVisibility(View.VISIBLE);
				tv_battery_text.setVisibility(View.VISIBLE);
				tv_battery.setVisibility(View.VISIBLE);
				lin_dianya.setVisibility(View.GONE);
			}  else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT10RA")) {
				tv_acc.setVisibility(View.VISIBLE);
				tv_acc1.setVisibility(View.VISIBLE);
				tv_door.setVisibility(View.VISIBLE);
				tv_door1.setVisibility(View.VISIBLE);
				tv_battery_text.setVisibility(View.VISIBLE);
				tv_battery.setVisibility(View.VISIBLE);
				lin_dianya.setVisibility(View.GONE);
			} else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT6")) {
				li_nav.setVisibility(View.VISIBLE);
				li_nav_view.setVisibility(View.VISIBLE);
				tv_acc.setVisibility(View.GONE);
				tv_acc1.setVisibility(View.GONE);
				tv_door.setVisibility(View.GONE);
				tv_door1.setVisibility(View.GONE);
				tv_battery_text.setVisibility(View.VISIBLE);
				tv_battery.setVisibility(View.VISIBLE);
				lin_dianya.setVisibility(View.GONE);
			} else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT11")) {
				tv_acc.setVisibility(View.VISIBLE);
				tv_acc1.setVisibility(View.VISIBLE);
				tv_door.setVisibility(View.VISIBLE);
				tv_door1.setVisibility(View.VISIBLE);
				tv_battery_text.setVisibility(View.VISIBLE);
				tv_battery.setVisibility(View.VISIBLE);
				lin_dianya.setVisibility(View.GONE);
			}
			else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("OGT8")) {
				tv_acc.setVisibility(View.GONE);
				tv_acc1.setVisibility(View.GONE);
				tv_door.setVisibility(View.GONE);
				tv_door1.setVisibility(View.GONE);
				tv_battery_text.setVisibility(View.GONE);
				tv_battery.setVisibility(View.GONE);
				lin_dianya.setVisibility(View.VISIBLE);
			}else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT12")) {
				tv_acc.setVisibility(View.GONE);
				tv_acc1.setVisibility(View.GONE);
				tv_door.setVisibility(View.GONE);
				tv_door1.setVisibility(View.GONE);
				tv_battery_text.setVisibility(View.VISIBLE);
				tv_battery.setVisibility(View.VISIBLE);
				lin_dianya.setVisibility(View.GONE);
			}
			else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GTB12")) {
				tv_acc.setVisibility(View.GONE);
				tv_acc1.setVisibility(View.GONE);
				tv_door.setVisibility(View.GONE);
				tv_door1.setVisibility(View.GONE);
				tv_battery_text.setVisibility(View.VISIBLE);
				tv_battery.setVisibility(View.VISIBLE);
				lin_dianya.setVisibility(View.GONE);
			}else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT3")) {
				tv_battery_text.setVisibility(View.VISIBLE);
				tv_battery.setVisibility(View.VISIBLE);
				tv_acc.setVisibility(View.GONE);
				tv_acc1.setVisibility(View.GONE);
				tv_door.setVisibility(View.GONE);
				tv_door1.setVisibility(View.GONE);
				lin_dianya.setVisibility(View.GONE);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * An empty list clears the map and returns without replacing this.mlist, so a later address
	 * result still matches the old entries.
	 */
	public void upLatLng(ArrayList<GetCarLocation_Bean> mlist, Boolean isPush, String macid) {
		Log.i("mybaidu", "upLatLng-----------" + macid);
		if (Examination.isListEmpty(mlist)) {
			clearOverlay();
			return;
		}
		// Copies each old address onto new entries whose lat and lng are equal, so unchanged
		// positions are not looked up again; the network-anomaly text is not copied, leaving such
		// entries empty for a fresh lookup.
		if (!Examination.isListEmpty(this.mlist)) {
			for (GetCarLocation_Bean mGetCarLocation_Bean2 : this.mlist) {
				for (int j = 0; j < mlist.size(); j++) {
					if (mlist.get(j).getLat().equals(mGetCarLocation_Bean2.getLat()) && mlist.get(j).getLng().equals(mGetCarLocation_Bean2.getLng())) {
						if (!mGetCarLocation_Bean2.getAddress().equals(mActivity.getString(R.string.cue_network_anomaly))) {
							mlist.get(j).setAddress(mGetCarLocation_Bean2.getAddress());
						}
					}
				}
			}
		}
		Macid = macid;
		this.mlist = mlist;
		resetOverlay();
	}

	/**
	 * Toggles drawing of the non-selected devices and redraws at once.
	 */
	public void SetMany(Boolean isMany) {
		this.isMany = isMany;
		resetOverlay();
	}

	/**
	 * 绘制地图图标
	 */
	private void initOverlay() {
		// Nothing is drawn until upLatLng has supplied a list.
		if (mlist == null)
			return;
		// Ends as the index of the last entry whose id equals Macid, or -1 if none matches.
		int k = -1;
		ArrayList<LatLng> list = new ArrayList<LatLng>();
		for (int i = 0; i < mlist.size(); i++) {
			if (mlist.get(i).getMacId().equals(Macid)) {
				k = i;
				Log.i("mybaidu", "Macid-----------" + Macid);
				LatLng point = MapUtil.fromGpsToAmap(new LatLng(mlist.get(i).getLat(), mlist.get(i).getLng()));
				list.add(point);
				MarkerOptions option = new MarkerOptions().position(point).icon(mlist.get(i).getStatus() == 0?bdA_off:bdA).zIndex(9).draggable(false);
				Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
				Bundle mBundle = new Bundle();
				mBundle.putString(bun_macId, mlist.get(i).getMacId());
				mMarker.setExtraInfo(mBundle);
			} else if (isMany) {
				LatLng point = MapUtil.fromGpsToAmap(new LatLng(mlist.get(i).getLat(), mlist.get(i).getLng()));
				list.add(point);
				MarkerOptions option = new MarkerOptions().position(point).icon(mlist.get(i).getStatus() == 0?bdB_off:bdB).zIndex(9).draggable(false);
				Marker mMarker = (Marker) mBaiduMap.addOverlay(option);
				Bundle mBundle = new Bundle();
				mBundle.putString(bun_macId, mlist.get(i).getMacId());
				mMarker.setExtraInfo(mBundle);
			}
		}
		// With no selected device the markers stay on the map but no info window or camera move
		// follows.
		if (k < 0) {
			return;
		}
		LatLng phoneLoc = new LatLng(mCurrentLat, mCurrentLon);

		LatLng point = MapUtil.fromGpsToAmap(new LatLng(mlist.get(k).getLat(), mlist.get(k).getLng()));
		// Publishes the converted device position to the shared bean next to the phone position
		// the listener stores there.
		mMyApplication.getMlatlngBean().setLatLng_device(point);
		SetInfoText(mlist.get(k));
		// The window is a bitmap of info_view at the device point, offset by -35 dp converted to
		// pixels.
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(info_view),
				point, EToast.dp2px(mActivity,-35), mOnInfoWindowClickListener);
		mBaiduMap.showInfoWindow(mInfoWindow);
		MapStatusUpdate u = null;
		// The list holds only drawn points, so with isMany false it has one entry and takes the
		// zoom branch. Otherwise the bounds are fitted into 85% of the width and 90% of the
		// height, e.g. a 1080x1920 view gives 918x1728.
		if (list.size() > 1) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (LatLng llf : list) {
				builder.include(llf);
			}
			LatLngBounds bounds = builder.build();
			u = MapStatusUpdateFactory.newLatLngBounds(bounds,
					(int) (mMapView.getWidth() * 0.85),
					(int) (mMapView.getHeight() * 0.9));
			mBaiduMap.animateMapStatus(u);
		} else {
			// Single point: zoom level 19 is set first, then the camera animates onto the device.
			u = MapStatusUpdateFactory.zoomTo(19f);
			mBaiduMap.setMapStatus(u);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
		}
	}

	/**
	 * Removes every overlay including the info window; exceptions from the map are ignored.
	 */
	private void clearOverlay() {
        if(mBaiduMap!=null){
            try {
                mBaiduMap.clear();
            } catch (Exception e) {

            }
        }
	}

	/**
	 * Redraws only after syncing location with the coarse-location permission: the client and
	 * my-location layer change only when the state flips, e.g. myflag true and permission denied
	 * stops the client and hides the layer.
	 */
	public void resetOverlay() {
		PackageManager packageManager = mActivity.getPackageManager();
		int permission = packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, "com.tortanix.gps");

		if (myflag != (permission == PackageManager.PERMISSION_GRANTED)) {
			myflag = permission == PackageManager.PERMISSION_GRANTED;
			if (myflag) {
				mLocClient.start();
			} else {
				mLocClient.stop();
			}
			// 开启定位图层
			mBaiduMap.setMyLocationEnabled(myflag);
		}
		clearOverlay();
		initOverlay();
	}

    @Override
	public void onResume() {
		super.onResume();
		mSensorManager.registerListener(this,
				mSensorManager
						.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI);
		mLocClient.start();
	}

    @Override
	public void onDestroy() {
		// 退出时销毁定位
		mBaiduMap.setMyLocationEnabled(false);
		bdA.recycle();
		bdA_off.recycle();
        bdB.recycle();
        bdB_off.recycle();
		super.onDestroy();
	}

	public void onStop() {
		// 取消注册传感器监听
		mSensorManager.unregisterListener(this);
		mLocClient.stop();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A pair of Double.MIN_VALUE coordinates is treated as no fix and skipped below.
			mlocation =  location;
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;

			if (Double.MIN_VALUE == location.getLatitude()
					&& Double.MIN_VALUE == location.getLongitude())
				return;
			mCurrentLat = location.getLatitude();
			mCurrentLon = location.getLongitude();
			mCurrentAccracy = location.getRadius();
			// Combines the new fix with the heading last taken from the sensor.
			locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(mCurrentDirection)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			mMyApplication.getMlatlngBean().setLatLng_phone(ll);
			// Runs once, only when isOK is also true: with devices loaded it redraws so the camera
			// frames them; otherwise it centres on the phone at zoom 19.
			if (isFirstLoc && isOK) {
				isFirstLoc = false;
				if (!Examination.isListEmpty(mlist)) {
					resetOverlay();
				} else {
					MapStatus.Builder builder = new MapStatus.Builder();
					builder.target(ll).zoom(19.0f);
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
				}
			}
		}

		public void onConnectHotSpotMessage(String s, int i) {

		}

		public void onReceivePoi(BDLocation location) {

		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// For TYPE_ORIENTATION, value 0 is the azimuth in degrees. Example: lastX 90.0 and x 90.6
		// give no update; x 91.5 sets direction 91.
		double x = event.values[SensorManager.DATA_X];
		if (Math.abs(x - lastX) > 1.0) {
			mCurrentDirection = (int) x;
			locData = new MyLocationData.Builder()
					.accuracy(mCurrentAccracy)
					.direction(mCurrentDirection)
					.latitude(mCurrentLat)
					.longitude(mCurrentLon).build();
			mBaiduMap.setMyLocationData(locData);
		}
		// Updated on every event, so a drift of under one degree per event never triggers a
		// redraw.
		lastX = x;
	}


	@Override
	public void myAddressResult(ReverseGeoCodeResult address) {
		if (Examination.isListEmpty(mlist)) {
			return;
		}
			for (int j = 0; j < mlist.size(); j++) {
				LatLng point = MapUtil.fromGpsToAmap(new LatLng(mlist.get(j).getLat(), mlist.get(j).getLng()));
				if (String.format("%.7f",point.latitude).equals(String.format("%.7f",address.getLocation().latitude)) && String.format("%.7f",point.longitude).equals(String.format("%.7f",address.getLocation().longitude))) {
					// Chooses city plus district plus the first POI name when POIs exist, else the
					// formatted address, else the network-anomaly text, which upLatLng will not
					// carry forward.
					if(address.getPoiList()!=null){
						if(address.getPoiList().size()>0){
							mlist.get(j).setAddress(address.getAddressDetail().city + address.getAddressDetail().district+(address.getPoiList().size()>0?address.getPoiList().get(0).name:address.getAddressDetail().street));
						}else if(!address.getAddress().equals("")){
							mlist.get(j).setAddress(address.getAddress());
						}else{
							mlist.get(j).setAddress(mActivity.getString(R.string.cue_network_anomaly));
						}
					}else if(!address.getAddress().equals("")){
						mlist.get(j).setAddress(address.getAddress());
					}else{
						mlist.get(j).setAddress(mActivity.getString(R.string.cue_network_anomaly));
					}
					// Redraws for each matching entry; SetInfoText then finds a non-empty address
					// and starts no new search.
					resetOverlay();
				}
			}
	}

}
