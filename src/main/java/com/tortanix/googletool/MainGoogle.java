/*
 * Draws tracked devices on a Google map and fills one shared info window for the selected device.
 * updata stores the list and selected id; initOverlay then clears the map, adds a marker per
 * device (other devices only when isMany), fills the view through SetinfoView or SetinfoView2 and
 * frames the camera. Geocoder results from GetGoogleAddress write addresses into the list and
 * redraw, with num limiting which redraws may look up again. A location client and the orientation
 * sensor place and rotate a phone marker, and the activity must call setInitInfoView first and
 * forward onResume, onPause and onDestroy.
 */
package com.tortanix.googletool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.GoogleMap.OnMapClickListener;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tortanix.activity.DeviceInfoActivity;
import com.tortanix.application.MyApplication;
import com.tortanix.baidutool.MapUtil;
import com.tortanix.dialog.ThreeSelectDialog;
import com.tortanix.googletool.GetGoogleAddress.IBtnGoogleAddress;
import com.tortanix.gps.R;
import com.tortanix.responsebean.GetCarLocation_Bean;
import com.tortanix.tool.Examination;
import com.tortanix.tool.Navi_tool;
import com.tortanix.tool.TimeDateUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainGoogle extends GoogleBeas implements InfoWindowAdapter, SensorEventListener {

	private Activity mActivity;
	/**
	 * Icon for the selected device when its status is nonzero; bdA_off is used when getStatus()
	 * returns 0, and bdB and bdB_off follow the same rule for the other devices.
	 */
	private BitmapDescriptor bdA;// 定位当前车辆1
	private BitmapDescriptor bdA_off;// 定位当前车辆1
	private BitmapDescriptor bdB;// 定位当其他车辆
	private BitmapDescriptor bdB_off;// 定位当其他车辆
	private BitmapDescriptor bdL;// 定位当前手机位置
	/**
	 * Started in initLocation and again by onResume, stopped by onPause; it delivers phone fixes
	 * to myListener.
	 */
	public LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * mMarker is the selected device's marker and mMarker_l the phone's; clearOverlay nulls both
	 * because GoogleMap.clear removes every marker.
	 */
	public Marker mMarker, mMarker_l;
	/**
	 * One inflated view is shared by every info window, and its child views hold the details of
	 * the selected device only.
	 */
	private View info_view;
	/**
	 * Last non-null list given to updata; while it is null, getInfoWindow returns null and phone
	 * fixes move the camera to the phone.
	 */
	private ArrayList<GetCarLocation_Bean> mlist;
	private TextView tv_battery, tv_position, tv_gps_time, tv_gsm_time, tv_state, tv_door, tv_acc, tv_bvalid, tv_door1, tv_acc1, tv_dianya;
	/**
	 * Latest phone fix, kept so initOverlay can re-add the phone marker after each clear.
	 */
	public LatLng LatLng_Location;
	private SensorManager mSensorManager;
	/**
	 * Previous orientation reading, compared with each new one in onSensorChanged.
	 */
	private Double lastX = 0.0;
	private int mCurrentDirection = 0;
	/**
	 * Id of the selected device; every device marker carries its id as snippet so clicks and
	 * redraws can compare against this value.
	 */
	private String Macid = "";
	private MyApplication mMyApplication;
	private Navi_tool mNavi_tool;
	/**
	 * When false, initOverlay draws and frames only the selected device.
	 */
	private Boolean isMany = true;
	ThreeSelectDialog selectDialog;

	/**
	 * Device last passed to SetinfoView or SetinfoView2; the navigation dialog and the info-window
	 * click read it.
	 */
	private GetCarLocation_Bean mGetCarLocation_Bean;
	/**
	 * Request id that bt_positive checks before starting navigation.
	 */
	private final int NavConfirmID = 101;
	private TextView tv_battery_text;

	private LinearLayout lin_dianya;

	/**
	 * Counts address results since the last updata or SetMany; from the third result on, redraws
	 * use SetinfoView2, which starts no further lookup.
	 */
	int num = 0;

	private GetGoogleAddress mGetGoogleAddress;

	private LinearLayout li_nav;

	private View li_nav_view;

	/**
	 * Loads the marker icons, starts the location client and wires the geocoder callback and the
	 * confirmation dialog; mMap is not set here, so setInitInfoView must run before anything is
	 * drawn.
	 */
	public MainGoogle(Activity mActivity) {
		super(mActivity);
		this.mActivity = mActivity;
		mNavi_tool = new Navi_tool(this.mActivity);
		mMyApplication = (MyApplication) mActivity.getApplication();
		bdA = BitmapDescriptorFactory.fromResource(R.drawable.ico_car);
		bdA_off = BitmapDescriptorFactory.fromResource(R.drawable.ico_car_off);
		bdB = BitmapDescriptorFactory.fromResource(R.drawable.mycar);
		bdB_off = BitmapDescriptorFactory.fromResource(R.drawable.mycar_off);
		bdL = BitmapDescriptorFactory.fromResource(R.drawable.point);
		initLocation();
		num = 0;
		mGetGoogleAddress = new GetGoogleAddress(mActivity, new IBtnGoogleAddress() {

			@Override
			public void myAddressResult(LatLng latLng, String address, String country) {
				// The country of each geocoder result is stored application-wide even when no
				// device list is held.
				if (mMyApplication != null) {
					mMyApplication.SetCountry(country);
				}
				if (Examination.isListEmpty(mlist)) {
					return;
				}
				for (int i = 0; i < mlist.size(); i++) {
					LatLng latlng2 = OfLatLng(mlist.get(i));
					// A result is matched back to devices by coordinates formatted to seven
					// decimals, so 22.12345671 and 22.12345674 both give 22.1234567 and match;
					// every device at that point takes the address.
					if (String.format("%.7f", latlng2.latitude).equals(String.format("%.7f", latLng.latitude)) && String.format("%.7f", latlng2.longitude).equals(String.format("%.7f", latLng.longitude))) {
						mlist.get(i).setAddress(address);
					}
				}
				// Results one and two redraw with SetinfoView, which looks up again if the
				// selected address is still empty or unknown; result three and later redraw with
				// SetinfoView2, so an address that never resolves stops causing lookups.
				num++;
				if (num >= 3) {
					initOverlay(false);
				} else {
					initOverlay(true);
				}

			}
		});

		
		selectDialog = new ThreeSelectDialog(mActivity) {
			@Override
			public void bt_positive(int id) {
				super.bt_positive(id);
				// Only the navigation confirmation starts navigation, using the same coordinate
				// conversion as OfLatLng when isCN is set.
				if (id == NavConfirmID) {
					LatLng ll = new LatLng(mGetCarLocation_Bean.getLat(), mGetCarLocation_Bean.getLng());
					if (mMyApplication.isCN) {
						ll = MapUtil.transformFromWGSToGCJ(ll);
					}
					mNavi_tool.startNaviGoogle(ll);
				}
			}

			@Override
			public void bt_info() {
				super.bt_info();

				Examination.isbonded(mActivity);
				// Any exception while opening the device info screen is swallowed and the map
				// screen stays as it is.
				try {
					Intent i_logo = new Intent(mActivity, DeviceInfoActivity.class);
					mActivity.startActivity(i_logo);
					mActivity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
				} catch (Exception e) {
				}
			}

		};

	}

	/**
	 * Switches between drawing all devices and only the selected one; num is reset so this redraw
	 * may again start address lookups.
	 */
	public void SetMany(Boolean isMany) {
		Log.d("abc", "SetMany-----------------------");
		this.isMany = isMany;
		num = 0;
		initOverlay(true);
	}

	public void initLocation() {
		// 定位初始化
		mLocClient = new LocationClient(mActivity.getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// Fixes come every 5000 ms with GPS enabled and in GCJ02 coordinates; the sensor manager
		// is fetched here but listened to only after onResume.
		option.setOpenGps(true);
		option.setCoorType("GCJ02");// 设置返回值的坐标类型。
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);

	}

	/**
	 * Stops fixes and orientation updates; onResume restarts both, so the two must be called in
	 * pairs.
	 */
	public void onPause() {
		mLocClient.stop();
		// 取消注册传感器监听
		mSensorManager.unregisterListener(this);
	}

	/**
	 * Orientation readings arrive at UI rate and drive onSensorChanged.
	 */
	public void onResume() {
		mLocClient.start();
		// 为系统的方向传感器注册监听器
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
	}

	/**
	 * Only removes map objects; the location client is stopped by onPause.
	 */
	public void onDestroy() {
		if (mMap != null) {
			mMap.clear();
		}
	}

	/**
	 * Returns str unchanged unless it contains a character in U+4E00 to U+9FA5, the string
	 * resource language is US or ES, and str equals the fixed Chinese placeholder; then the
	 * localized noknow_location text is returned.
	 */
	public String isContainChinese(String str) {
		Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]");
		Matcher m = p.matcher(str);
		if (m.find()) {
			String kist = mActivity.getResources().getString(R.string.language);
			if (kist.equals("US") && str.equals("未知地点")) {
				return mActivity.getResources().getString(R.string.noknow_location);
			} else if (kist.equals("ES") && str.equals("未知地点")) {
				return mActivity.getResources().getString(R.string.noknow_location);
			}
		}
		return str;
	}

	/**
	 * Must run before any drawing: it stores the map that initOverlay calls addMarker on without a
	 * null check, and it inflates the views that SetinfoView fills.
	 */
	public void setInitInfoView(GoogleMap mMap) {
		this.mMap = mMap;
		mMap.setInfoWindowAdapter(this);// 设置信息窗口样式
		mMap.getUiSettings().setZoomControlsEnabled(false);
		mMap.getUiSettings().setCompassEnabled(true);
		InitInfoView();
	}

	/**
	 * 信息窗口 infoView
	 */
	private void InitInfoView() {
		// Inflated once without a parent; getInfoWindow hands this same view to the map for every
		// qualifying marker.
		info_view = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.location_info, null);
		li_nav = (LinearLayout) info_view.findViewById(R.id.li_nav);
		li_nav_view = info_view.findViewById(R.id.li_nav_view);
		tv_battery = (TextView) info_view.findViewById(R.id.tv_battery);
		tv_position = (TextView) info_view.findViewById(R.id.tv_position);
		tv_door = (TextView) info_view.findViewById(R.id.tv_door);
		tv_state = (TextView) info_view.findViewById(R.id.tv_state);
		tv_gps_time = (TextView) info_view.findViewById(R.id.tv_gps_time);
		tv_gsm_time = (TextView) info_view.findViewById(R.id.tv_gsm_time);
		tv_acc = (TextView) info_view.findViewById(R.id.tv_acc);
		tv_bvalid = (TextView) info_view.findViewById(R.id.tv_bvalid);
		tv_door1 = (TextView) info_view.findViewById(R.id.tv_door1);
		tv_acc1 = (TextView) info_view.findViewById(R.id.tv_acc1);
		tv_battery_text = (TextView) info_view.findViewById(R.id.tv_battery_text);
		tv_dianya = (TextView) info_view.findViewById(R.id.tv_dianya);
		lin_dianya = (LinearLayout) info_view.findViewById(R.id.lin_dianya);

		mMap.setInfoWindowAdapter(this);
		// Any tap on the map shows the selected device's info window again.
		mMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {
				if (mMarker != null) {
					mMarker.showInfoWindow();
				}
			}
		});
		mMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				Examination.isbonded(mActivity);

				try {
					// GT3A and GT6 devices, looked up by the id of the shown device, get the
					// navigation confirmation, and other types open the device info screen; any
					// exception, such as no device shown yet, is swallowed.
					if (mMyApplication.getMacType(mGetCarLocation_Bean.getMacId()).equals("GT3A") || mMyApplication.getMacType(mGetCarLocation_Bean.getMacId()).equals("GT6")) {
						selectDialog.show(R.string.device_info_nav_confirm, NavConfirmID);
					} else {
						Intent i_logo = new Intent(mActivity, DeviceInfoActivity.class);
						mActivity.startActivity(i_logo);
						mActivity.overridePendingTransition(R.anim.leftin, R.anim.leftout);
					}

				} catch (Exception e) {
				}

			}

		});

		mMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Markers without a snippet, such as the phone marker, are ignored; a device
				// marker whose id differs from Macid becomes the application's selected id.
				// Returning false keeps the map's default handling of the click.
				if (marker == null) {
					return false;
				}
				if (marker.getSnippet() == null) {
					return false;
				}
				if (!marker.getSnippet().equals(Macid)) {
					mMyApplication.setMacID(marker.getSnippet());
				}
				return false;
			}
		});

	}

	/**
	 * Fills the shared info view for one device and starts an address lookup when its address is
	 * empty or equals the localized unknown-location text; any exception inside is swallowed and
	 * leaves the view partly filled.
	 */
	private void SetinfoView(GetCarLocation_Bean mGetCarLocation_Bean) {
		this.mGetCarLocation_Bean = mGetCarLocation_Bean;
		try {
			Log.i("abc", "SetinfoView-------------");
			if (mMyApplication != null && mGetCarLocation_Bean != null) {
				String isLocation = "";
				// The device's own type first sets the navigation row and fix text: GT3A maps
				// bvalid 1, then 2 or 3, then 4 to three texts and keeps the old text for any
				// other value, while other types show text 1 for "1" and text 2 otherwise.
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
					isLocation = mGetCarLocation_Bean.getBvalid().equals("1") ? mActivity.getResources().getString(R.string.location_bvalid_1) : mActivity.getResources()
							.getString(R.string.location_bvalid_2);
					
					tv_bvalid.setText(isLocation);
				}

				// These texts are set for every type; the visibility chosen here and below decides
				// which of them appear.
				tv_dianya.setText(mGetCarLocation_Bean.getTension() + "V");
				tv_position.setText(isContainChinese(mGetCarLocation_Bean.getAddress()));
				tv_battery.setText(mGetCarLocation_Bean.getBattery() + "%");
				tv_gps_time.setText(TimeDateUtil.getRawOffset(mGetCarLocation_Bean.getGpstime()));
				tv_gsm_time.setText(TimeDateUtil.getRawOffset(mGetCarLocation_Bean.getGsmtime()));
				tv_acc.setText(mGetCarLocation_Bean.getAcc() == 1 ? mActivity.getResources().getString(R.string.other_close) : mActivity.getResources().getString(R.string.other_open));
				tv_door.setText(mGetCarLocation_Bean.getDoor() == 0 ? mActivity.getResources().getString(R.string.other_close) : mActivity.getResources().getString(R.string.other_open));
				tv_state.setText(mGetCarLocation_Bean.getStatus() == 0 ? mActivity.getResources().getString(R.string.location_state_offline) : mActivity.getResources().getString(R.string.location_state_online));
				LatLng latlng = OfLatLng(mGetCarLocation_Bean);

				if (TextUtils.isEmpty(mGetCarLocation_Bean.getAddress())) {
					// The lookup uses the displayed, possibly converted position, so the
					// callback's seven-decimal match finds this device again.
					mGetGoogleAddress.searchAddress(latlng);
				} else if (mActivity.getResources().getString(R.string.noknow_location).equals(mGetCarLocation_Bean.getAddress())) {
					mGetGoogleAddress.searchAddress(latlng);
				}

				mMyApplication.getmLatLngBean_google().setLatLng_device(latlng);

				// The user's device type is applied next and overrides visibility: GT10, GT10A,
				// GT11A, GT10R, GT10RA and GT11 show acc, door and battery; GT6 shows navigation
				// and battery; OGT8 shows voltage instead of battery; GT12, GTB12 and GT3 show
				// battery only; any other type leaves the visibility set earlier.
				if (mMyApplication.getUserRelevanceInfo(mActivity) != null) {
					if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT10")) {
						tv_acc.setVisibility(View.VISIBLE);
						tv_acc1.setVisibility(View.VISIBLE);
						tv_door.setVisibility(View.VISIBLE);
						tv_door1.setVisibility(View.VISIBLE);
						tv_battery_text.setVisibility(View.VISIBLE);
						tv_battery.setVisibility(View.VISIBLE);
						lin_dianya.setVisibility(View.GONE);
					} else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT10A") || mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT11A")) {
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
					}else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT10RA")) {
						tv_acc.setVisibility(View.VISIBLE);
						tv_acc1.setVisibility(View.VISIBLE);
						tv_door.setVisibility(View.VISIBLE);
						tv_door1.setVisibility(View.VISIBLE);
						tv_battery_text.setVisibility(View.VISIBLE);
						tv_battery.setVisibility(View.VISIBLE);
						lin_dianya.setVisibility(View.GONE);
					}

					else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT6")) {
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
					} else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("OGT8")) {
						tv_acc.setVisibility(View.GONE);
						tv_acc1.setVisibility(View.GONE);
						tv_door.setVisibility(View.GONE);
						tv_door1.setVisibility(View.GONE);

						tv_battery_text.setVisibility(View.GONE);
						tv_battery.setVisibility(View.GONE);
						lin_dianya.setVisibility(View.VISIBLE);
					} else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT12")|| mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GTB12")) {
						tv_acc.setVisibility(View.GONE);
						tv_acc1.setVisibility(View.GONE);
						tv_door.setVisibility(View.GONE);
						tv_door1.setVisibility(View.GONE);
						tv_battery_text.setVisibility(View.VISIBLE);
						tv_battery.setVisibility(View.VISIBLE);
						lin_dianya.setVisibility(View.GONE);
					} else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT3")) {
						tv_battery_text.setVisibility(View.VISIBLE);
						tv_battery.setVisibility(View.VISIBLE);
						tv_acc.setVisibility(View.GONE);
						tv_acc1.setVisibility(View.GONE);
						tv_door.setVisibility(View.GONE);
						tv_door1.setVisibility(View.GONE);
						lin_dianya.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fills the view like SetinfoView but never starts an address lookup; initOverlay uses it once
	 * num reaches three.
	 */
	private void SetinfoView2(GetCarLocation_Bean mGetCarLocation_Bean) {
		this.mGetCarLocation_Bean = mGetCarLocation_Bean;
		try {
			Log.i("abc", "SetinfoView-------------");
			if (mMyApplication != null && mGetCarLocation_Bean != null) {

				String isLocation = "";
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
					if (mGetCarLocation_Bean.getBvalid().equals("1")) {
						tv_bvalid.setText(mActivity.getResources().getString(R.string.location_bvalid_1));

					} else if (mGetCarLocation_Bean.getBvalid().equals("2") || mGetCarLocation_Bean.getBvalid().equals("3")) {
						tv_bvalid.setText(mActivity.getResources().getString(R.string.location_bvalid_2));
					} else if (mGetCarLocation_Bean.getBvalid().equals("4")) {
						tv_bvalid.setText(mActivity.getResources().getString(R.string.location_bvalid_4));
					}
				}

				else {
					
					li_nav_view.setVisibility(View.GONE);
					li_nav.setVisibility(View.GONE);
					isLocation = mGetCarLocation_Bean.getBvalid().equals("1") ? mActivity.getResources().getString(R.string.location_bvalid_1) : mActivity.getResources()
							.getString(R.string.location_bvalid_2);

					tv_bvalid.setText(isLocation);
				}

				tv_dianya.setText(mGetCarLocation_Bean.getTension() + "V");
				tv_position.setText(isContainChinese(mGetCarLocation_Bean.getAddress()));
				tv_battery.setText(mGetCarLocation_Bean.getBattery() + "%");

				tv_gps_time.setText(TimeDateUtil.getRawOffset(mGetCarLocation_Bean.getGpstime()));
				tv_gsm_time.setText(TimeDateUtil.getRawOffset(mGetCarLocation_Bean.getGsmtime()));
				tv_acc.setText(mGetCarLocation_Bean.getAcc() == 1 ? mActivity.getResources().getString(R.string.other_close) : mActivity.getResources().getString(R.string.other_open));
				tv_door.setText(mGetCarLocation_Bean.getDoor() == 0 ? mActivity.getResources().getString(R.string.other_close) : mActivity.getResources().getString(R.string.other_open));
				tv_state.setText(mGetCarLocation_Bean.getStatus() == 0 ? mActivity.getResources().getString(R.string.location_state_offline) : mActivity.getResources().getString(R.string.location_state_online));
				LatLng latlng = OfLatLng(mGetCarLocation_Bean);
				mMyApplication.getmLatLngBean_google().setLatLng_device(latlng);
				if (mMyApplication.getUserRelevanceInfo(mActivity) != null) {
					if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT10")) {
						tv_acc.setVisibility(View.VISIBLE);
						tv_acc1.setVisibility(View.VISIBLE);
						tv_door.setVisibility(View.VISIBLE);
						tv_door1.setVisibility(View.VISIBLE);
						tv_battery_text.setVisibility(View.VISIBLE);
						tv_battery.setVisibility(View.VISIBLE);
						lin_dianya.setVisibility(View.GONE);
					} else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT10A") || mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT11A")) {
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
					} else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT10RA")) {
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

					}
					
					else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT11")) {
						tv_acc.setVisibility(View.VISIBLE);
						tv_acc1.setVisibility(View.VISIBLE);
						tv_door.setVisibility(View.VISIBLE);
						tv_door1.setVisibility(View.VISIBLE);
						tv_battery_text.setVisibility(View.VISIBLE);
						tv_battery.setVisibility(View.VISIBLE);
						lin_dianya.setVisibility(View.GONE);
					} else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("OGT8")) {
						tv_acc.setVisibility(View.GONE);
						tv_acc1.setVisibility(View.GONE);
						tv_door.setVisibility(View.GONE);
						tv_door1.setVisibility(View.GONE);

						tv_battery_text.setVisibility(View.GONE);
						tv_battery.setVisibility(View.GONE);
						lin_dianya.setVisibility(View.VISIBLE);
					} else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT12")|| mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GTB12")) {
						tv_acc.setVisibility(View.GONE);
						tv_acc1.setVisibility(View.GONE);
						tv_door.setVisibility(View.GONE);
						tv_door1.setVisibility(View.GONE);
						tv_battery_text.setVisibility(View.VISIBLE);
						tv_battery.setVisibility(View.VISIBLE);
						lin_dianya.setVisibility(View.GONE);
					} else if (mMyApplication.getUserRelevanceInfo(mActivity).getMacType().equals("GT3")) {
						tv_battery_text.setVisibility(View.VISIBLE);
						tv_battery.setVisibility(View.VISIBLE);
						tv_acc.setVisibility(View.GONE);
						tv_acc1.setVisibility(View.GONE);
						tv_door.setVisibility(View.GONE);
						tv_door1.setVisibility(View.GONE);
						lin_dianya.setVisibility(View.GONE);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Gives the drawn position: the bean's coordinates, converted with MapUtil when isCN is set,
	 * or (0, 0) for a null bean or latitude. Info windows are withheld at latitude 0, so such
	 * devices get a marker without a window.
	 */
	public LatLng OfLatLng(GetCarLocation_Bean mGetCarLocation_Bean) {
		if (mGetCarLocation_Bean == null || mGetCarLocation_Bean.getLat() == null) {
			return new LatLng(0.00, 0.00);
		}
		LatLng ll = new LatLng(mGetCarLocation_Bean.getLat(), mGetCarLocation_Bean.getLng());
		if (mMyApplication.isCN) {
			ll = MapUtil.transformFromWGSToGCJ(ll);
		}
		return ll;
	}

	public void updata(ArrayList<GetCarLocation_Bean> mlist, Boolean isListNull, String Macid) {
		// A null list clears the map but keeps the previous list and selection; otherwise the new
		// list and id replace the old ones, num is reset and the map is redrawn with lookups
		// allowed.
		if (mlist == null) {
			clearOverlay();
		} else {
			// The selected car's address in the previous list is copied onto its new entry before
			// the list is replaced, so a resolved address is shown again without a new lookup.
			if (!Examination.isListEmpty(this.mlist)) {
				for (GetCarLocation_Bean item : this.mlist) {
					for (int i = 0; i < mlist.size(); i++) {
						// Only entries with id Macid are touched, and only when the old list also
						// held Macid; with repeated ids the last old entry's address wins.
						if (mlist.get(i).getMacId().equals(Macid) && item.getMacId().equals(Macid)) {
							mlist.get(i).setAddress(item.getAddress());
						}
					}
				}
			}

			this.Macid = Macid;
			this.mlist = mlist;
			num = 0;
			initOverlay(true);
		}
	}

	/**
	 * 将多个车辆放置在地图上
	 */
	public void initOverlay(boolean istrue) {
		// Each redraw starts from an empty map, so every marker, including the phone marker, is
		// re-added below.
		clearOverlay();
		if (mlist != null) {
			int Index = -1;
			ArrayList<LatLng> mlistpoint = new ArrayList<LatLng>();
			// 定位当前所选车辆
			for (int i = 0; i < mlist.size(); i++) {
				// An entry whose id equals Macid gets the selected icon and fills the info view;
				// with repeated ids the last one sets mMarker, Index and the view.
				if (mlist.get(i).getMacId().equals(Macid)) {
					Index = i;
					MarkerOptions ooA = new MarkerOptions().position(OfLatLng(mlist.get(i))).icon(mlist.get(i).getStatus() == 0 ? bdA_off : bdA).draggable(true);
					mlistpoint.add(OfLatLng(mlist.get(i)));
					mMarker = mMap.addMarker(ooA);
					mMarker.setSnippet(mlist.get(i).getMacId());
					if (istrue) {
						SetinfoView(mlist.get(i));// 更新车辆信息
					} else {
						SetinfoView2(mlist.get(i));// 更新车辆信息
					}		
				} else {
					// 其他车辆
					if (isMany) {
						mlistpoint.add(OfLatLng(mlist.get(i)));
						MarkerOptions ooB = new MarkerOptions().position(OfLatLng(mlist.get(i))).icon(mlist.get(i).getStatus() == 0 ? bdB_off : bdB).draggable(true);
						// Other devices carry their id as snippet too, which the marker click
						// listener turns into a selection.
						mMap.addMarker(ooB).setSnippet(mlist.get(i).getMacId());
					}
				}
			}
			// When Macid is not in the list, markers are drawn but nothing is saved or framed and
			// no window opens.
			if (Index >= 0) {
				LatLng loactiobn = OfLatLng(mlist.get(Index));
				/**
				 * 保存当前所选车辆的位置
				 */
				mMyApplication.getmLatLngBean_google().setLatLng_device(loactiobn);
				if (LatLng_Location != null) {
					MarkerOptions ooL = new MarkerOptions().anchor(0.5f, 0.5f).position(LatLng_Location).icon(bdL).draggable(true);
					mMarker_l = mMap.addMarker(ooL);
				}
				CameraUpdate u;
				// Several points, such as the selected device plus two others when isMany, are
				// framed together with 200 px padding; a lone selected device is shown at zoom 18.
				if (mlistpoint.size() > 1) {
					LatLngBounds.Builder builder = LatLngBounds.builder();
					for (LatLng latLng : mlistpoint) {
						builder.include(latLng);
					}
					u = CameraUpdateFactory.newLatLngBounds(builder.build(), 200);
				} else {
					u = CameraUpdateFactory.newLatLngZoom(loactiobn, 18);

				}
				// The window opens only after the camera finishes; a cancelled animation leaves it
				// closed.
				mMap.animateCamera(u, new CancelableCallback() {

					@Override
					public void onFinish() {

						if (mMarker != null) {
							mMarker.showInfoWindow();
						}

					}

					@Override
					public void onCancel() {

					}
				});
			}
		}
	}

	/*
	 * 清除所有覆盖物
	 */
	public void clearOverlay() {
		if (mMap != null) {
			mMap.clear();
		}
		// References are dropped because GoogleMap.clear removes the markers, so later code
		// re-adds them rather than moving them.
		mMarker_l = null;
		mMarker = null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Once a list is held, any marker with nonzero latitude, the phone marker included, shows
		// the selected device's details; null lets the map fall back to getInfoContents.
		if (mlist == null) {
			return null;
		} else {
			if (marker.getPosition().latitude != 0) {
				return info_view;
			} else {
				return null;
			}
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Same test as getInfoWindow; returning null here gives the map's default window.
		if (mlist == null) {
			return null;
		} else {
			if (marker.getPosition().latitude != 0) {
				return info_view;
			} else {
				return null;
			}
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		public void onReceivePoi(BDLocation poiLocation) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes that arrive before setInitInfoView are dropped because the marker needs the
			// map.
			if (location == null || mMap == null) {
				return;
			}
			// A fix whose latitude and longitude both equal Double.MIN_VALUE is skipped and leaves
			// the last position in place.
			if (Double.MIN_VALUE == location.getLatitude() && Double.MIN_VALUE == location.getLongitude()) {
				return;
			}
			LatLng_Location = new LatLng(location.getLatitude(), location.getLongitude());
			// After clearOverlay the marker is null and is created again; otherwise it is moved in
			// place.
			if (mMarker_l == null) {
				MarkerOptions ooL = new MarkerOptions().anchor(0.5f, 0.5f).position(LatLng_Location).icon(bdL).draggable(true);
				mMarker_l = mMap.addMarker(ooL);
			} else {
				mMarker_l.setPosition(LatLng_Location);
			}
			han.sendMessage(new Message());
		}

		/**
		 * Built with the listener, which is itself built when MainGoogle is, so it uses that
		 * thread's looper.
		 */
		Handler han = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The camera follows the phone only while no device list is held; once updata
				// supplies a list, initOverlay does the framing.
				if (LatLng_Location != null && mlist == null) {
					CameraUpdate u = CameraUpdateFactory.newLatLngZoom(LatLng_Location, 18);
					mMap.animateCamera(u);
				}
			}
		};

		public void onConnectHotSpotMessage(String message, int state) {

		}
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// DATA_X of the orientation sensor is the azimuth in degrees.
		double x = sensorEvent.values[SensorManager.DATA_X];
		// Each reading is compared with the one just before it, because lastX is updated on every
		// event; readings 10.0, 10.8 and 11.5 therefore never rotate the marker.
		if (Math.abs(x - lastX) > 1.0) {
			// The azimuth is truncated to whole degrees, so 123.9 becomes 123.
			mCurrentDirection = (int) x;
			if (mMarker_l != null) {
				mMarker_l.setRotation(mCurrentDirection);
			}
		}
		lastX = x;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
