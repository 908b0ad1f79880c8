/*
 * Provides static conversions between GPS (WGS-84), GCJ-02 and BD-09. fromGpsToAmap and
 * convertBaiduToGPS use the Baidu CoordinateConverter, and gcj02_To_Bd09 also returns the Baidu
 * LatLng type. The other conversions return the Google Play services LatLng, so callers must watch
 * which type they hold. transform applies the WGS-84 to GCJ-02 offset built from transformLat and
 * transformLon, and inverses are approximated by mirroring a forward offset. Points outside the
 * outOfChina box come back unchanged.
 */
package com.tortanix.baidutool;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MapUtil {

    /**
     * This literal parses to the same double as Math.PI, so transform and transformFromWGSToGCJ
     * give equal results.
     */
    public static double pi = 3.14159265358979324;
    private static double earthRadius = 6378245.0;
    /**
     * This is the eccentricity squared of the ellipsoid whose semi-major axis is earthRadius. Both
     * values feed the radius-of-curvature terms in transform.
     */
    private static double eccentricitySquared = 0.00669342162296594323;

    public static LatLng fromGpsToAmap(LatLng mLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        try {
            // Any converter failure is printed and turned into a null return, which callers must
            // handle.
            converter.coord(mLatLng);
            return converter.convert();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    // Approximates the inverse conversion by mirroring the forward GPS-to-Baidu offset
    public static LatLng convertBaiduToGPS(LatLng latlng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(latlng);
        LatLng translatedLatLng=converter.convert();
        // Unlike fromGpsToAmap, there is no try block here, so converter failures propagate.
        // Suppose converting moved latitude 40.000000 to 40.006000: the result is 2 × 40.000000 −
        // 40.006000 = 39.994000. The error equals the difference between the offset at the input
        // and the offset at the true point.
        double lonLatLng = latlng.longitude * 2 - translatedLatLng.longitude;
        double latLatLng = latlng.latitude * 2 - translatedLatLng.latitude;
        BigDecimal udLnglat = new BigDecimal(lonLatLng);
        BigDecimal udLatlng = new BigDecimal(latLatLng);
        // Six decimals, half up: 116.3976005 becomes 116.397601.
        udLnglat = udLnglat.setScale(6, RoundingMode.HALF_UP);
        udLatlng = udLatlng.setScale(6, RoundingMode.HALF_UP);
        return new LatLng(udLatlng.doubleValue(), udLnglat.doubleValue());
    }

    public static LatLng gcj02_To_Bd09(double gg_lat, double gg_lon) {
        double x = gg_lon, y = gg_lat;
        // Works in polar form: the distance z and the angle theta get small position-dependent
        // nudges, then fixed offsets are added in Cartesian form.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(bd_lat, bd_lon);
    }


    public static com.google.android.gms.maps.model.LatLng bd09_To_Gcj02(double bd_lat, double bd_lon) {
        // Reverses gcj02_To_Bd09 step by step, removing the offsets first and subtracting the
        // nudges. The nudges are evaluated at the Baidu point rather than the original one, so a
        // round trip is close but not exact.
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new com.google.android.gms.maps.model.LatLng(gg_lat, gg_lon);
    }

    public static com.google.android.gms.maps.model.LatLng gcj_To_Gps84(double lat, double lon) {
        com.google.android.gms.maps.model.LatLng gps = transform(lat, lon);
        // Uses the same mirroring as convertBaiduToGPS. Outside the box transform returns its
        // input, so 2·lat − lat gives the input back unchanged.
        double longitude = lon * 2 - gps.longitude;
        double latitude = lat * 2 - gps.latitude;
        return new com.google.android.gms.maps.model.LatLng(latitude, longitude);
    }



    public static com.google.android.gms.maps.model.LatLng transform(double wgs84Lat, double wgs84Lon) {
        if (outOfChina(wgs84Lat, wgs84Lon)) {
            return new com.google.android.gms.maps.model.LatLng(wgs84Lat, wgs84Lon);
        }
        // Offsets are computed relative to longitude 105 and latitude 35.
        double dLat = transformLat(wgs84Lon - 105.0, wgs84Lat - 35.0);
        double dLon = transformLon(wgs84Lon - 105.0, wgs84Lat - 35.0);
        double radLat = wgs84Lat / 180.0 * pi;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Dividing by the meridian radius of curvature a(1−e²)/(1−e²sin²φ)^1.5 turns the latitude
        // shift into degrees. The next line does the same for longitude with the prime-vertical
        // radius a/√(1−e²sin²φ) times cos φ.
        dLat = (dLat * 180.0) / ((earthRadius * (1 - eccentricitySquared)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (earthRadius / sqrtMagic * Math.cos(radLat) * pi);
        double gcjLat = wgs84Lat + dLat;
        double gcjLon = wgs84Lon + dLon;
        return new com.google.android.gms.maps.model.LatLng(gcjLat, gcjLon);
    }

    /**
     * Repeats the computation of transform, but takes and returns a LatLng object.
     */
    public static com.google.android.gms.maps.model.LatLng transformFromWGSToGCJ(com.google.android.gms.maps.model.LatLng wgLoc) {
        if (outOfChina(wgLoc.latitude, wgLoc.longitude)) {
            return new com.google.android.gms.maps.model.LatLng(wgLoc.latitude, wgLoc.longitude);
        }
        double dLat = transformLat(wgLoc.longitude - 105.0, wgLoc.latitude - 35.0);
        double dLon = transformLon(wgLoc.longitude - 105.0, wgLoc.latitude - 35.0);
        double radLat = wgLoc.latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - eccentricitySquared * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((earthRadius * (1 - eccentricitySquared)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (earthRadius / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new com.google.android.gms.maps.model.LatLng(wgLoc.latitude + dLat, wgLoc.longitude + dLon);
    }

    public static double transformLat(double x, double y) {
        // Taking the square root of the absolute value keeps offsets west of 105 from producing
        // NaN.
        double ret = -100.0 + (2.0 * x) + (3.0 * y) + (0.2 * y * y) + (0.1 * x * y) + (0.2 * Math.sqrt(x > 0 ? x : -(x)));
        ret += ((20.0 * Math.sin(6.0 * x * pi)) + (20.0 * Math.sin(2.0 * x * pi))) * 2.0 / 3.0;
        ret += ((20.0 * Math.sin(y * pi)) + (40.0 * Math.sin(y / 3.0 * pi))) * 2.0 / 3.0;
        ret += ((160.0 * Math.sin(y / 12.0 * pi)) + (320 * Math.sin(y * pi / 30.0))) * 2.0 / 3.0;
        return ret;
    }

    public static double transformLon(double x, double y) {
        double ret = 300.0 + x + (2.0 * y) + (0.1 * x * x) + (0.1 * x * y) + (0.1 * Math.sqrt(x > 0 ? x : -(x)));
        ret += ((20.0 * Math.sin(6.0 * x * pi)) + (20.0 * Math.sin(2.0 * x * pi))) * 2.0 / 3.0;
        ret += ((20.0 * Math.sin(x * pi)) + (40.0 * Math.sin(x / 3.0 * pi))) * 2.0 / 3.0;
        ret += ((150.0 * Math.sin(x / 12.0 * pi)) + (300.0 * Math.sin(x / 30.0 * pi))) * 2.0 / 3.0;
        return ret;
    }

    public static boolean outOfChina(double wgsLat, double wgsLon) {
        // The test is a plain latitude and longitude rectangle, and points exactly on a bound
        // count as inside.
        if (wgsLon < 72.004 || wgsLon > 137.8347 || wgsLat < 0.8293 || wgsLat > 55.8271) {
            return true;
        }
        return false;
    }
}
