/*
 * Starts driving navigation to a point in Baidu Maps or Google Maps. resolveActivity checks
 * whether an installed app handles the intent; if none does, the matching web page opens in a
 * browser.
 */
package com.tortanix.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.location.BDLocation;

/**
 * 导航：调起百度地图或谷歌地图App，没有安装时打开网页版
 */
public class Navi_tool {
	private static final String GOOGLE_MAPS = "com.google.android.apps.maps";
	private Activity mActivity;

	public Navi_tool(Activity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * 百度地图驾车路线
	 *
	 * @param from 手机位置，为null时由百度地图自己定位
	 * @param to   目的地（BD09）
	 * @param name 目的地名称
	 */
	public void StartBD(BDLocation from, com.baidu.mapapi.model.LatLng to, String name) {
		// Only the name is URI-encoded; the latlng:, | and name: parts stay literal. For example,
		// to = (39.9, 116.4) with name A gives latlng:39.9,116.4|name:A.
		String destination = "latlng:" + to.latitude + "," + to.longitude + "|name:" + Uri.encode(name);
		String origin = null;
		if (from != null) {
			origin = "latlng:" + from.getLatitude() + "," + from.getLongitude() + "|name:" + Uri.encode("我的位置");
		}
		// Without an origin, the app query starts straight at destination, and the start point is
		// left to the app.
		StringBuilder app = new StringBuilder("baidumap://map/direction?");
		if (origin != null) {
			app.append("origin=").append(origin).append("&");
		}
		app.append("destination=").append(destination)
				.append("&coord_type=bd09ll&mode=driving&src=").append(mActivity.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(app.toString()));
		if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
			mActivity.startActivity(intent);
			return;
		}
		// 没有安装百度地图：网页版
		String web;
		// With a start point, the web fallback shows a route; without one, it can only mark the
		// destination.
		if (origin != null) {
			web = "http://api.map.baidu.com/direction?origin=" + origin + "&destination=" + destination
					+ "&coord_type=bd09ll&mode=driving&output=html&src=" + mActivity.getPackageName();
		} else {
			web = "http://api.map.baidu.com/marker?location=" + to.latitude + "," + to.longitude + "&title="
					+ Uri.encode(name) + "&content=" + Uri.encode(name) + "&coord_type=bd09ll&output=html&src="
					+ mActivity.getPackageName();
		}
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
	}

	/**
	 * 谷歌地图导航
	 */
	public void startNaviGoogle(com.google.android.gms.maps.model.LatLng to) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + to.latitude + "," + to.longitude));
		// Restricting the package makes resolveActivity succeed only when that app is installed,
		// so other handlers of the scheme are never picked.
		intent.setPackage(GOOGLE_MAPS);
		if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
			mActivity.startActivity(intent);
			return;
		}
		// 没有安装谷歌地图：网页版
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + to.latitude + "," + to.longitude)));
	}
}
