/*
 * Converts points between raw GPS and Baidu map coordinates with the Baidu SDK converter; the
 * reverse direction is estimated from the forward one.
 */
package com.tortanix.tool;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.math.BigDecimal;

public class MapUtil {

	/**
	 * Returns null if the converter throws.
	 */
	public static LatLng fromGpsToAmap(LatLng sourceLatLng) {
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		try {
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();
			return desLatLng;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * With input b and c = convert(b), the result is 2b − c, the forward offset applied backwards,
	 * close while the offset barely changes nearby.
	 */
	public static LatLng convertBaiduToGPS(LatLng baiduLatLng) {
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.GPS);
		converter.coord(baiduLatLng);
		LatLng temp = converter.convert();
		LatLng latLng = new LatLng(baiduLatLng.latitude * 2 - temp.latitude,// 纬度
				baiduLatLng.longitude * 2 - temp.longitude);// 经度
		//想保留几位小数点 则写几
		BigDecimal mBigDecimal=new BigDecimal(latLng.latitude);
		// Half-up to six decimals: 116.4039871 becomes 116.403987.
		mBigDecimal=mBigDecimal.setScale(6,BigDecimal.ROUND_HALF_UP);//BigDecimal.ROUND_HALF_UP 四舍五入
		double latitude =mBigDecimal.doubleValue();
		BigDecimal mLongitude=new BigDecimal(latLng.longitude);
		mLongitude=mLongitude.setScale(6,BigDecimal.ROUND_HALF_UP);//BigDecimal.ROUND_HALF_UP 四舍五入
		double longitude =mLongitude.doubleValue();
		latLng = new LatLng(latitude, longitude);
		return latLng;
	}

}
