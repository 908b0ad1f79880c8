package com.baidu.location;

/**
 * Stand-in for the Baidu SDK class com.baidu.location.LocationClientOption.
 */
public class LocationClientOption {

    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /**
     * "bd09ll", "gcj02" (any case) or "wgs84"; outside China fixes stay WGS-84 whatever is set.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
