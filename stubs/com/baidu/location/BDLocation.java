// Stand-in for Baidu Location SDK's BDLocation: one location fix. There is no positioning here:
// every fix is the point given by the system properties baidu.location.latitude,
// baidu.location.longitude, baidu.location.city and baidu.location.address (defaults: a point in
// Guangzhou), which the geocoder stand-in answers from as well.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;
    private final String time;

    BDLocation(double latitude, double longitude, String city, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** The configured fix; city and address only when they are asked for. */
    public static BDLocation fromSettings(boolean withAddress) {
        return new BDLocation(
                Double.parseDouble(System.getProperty("baidu.location.latitude", "23.129163")),
                Double.parseDouble(System.getProperty("baidu.location.longitude", "113.264435")),
                withAddress ? System.getProperty("baidu.location.city", "广州市") : null,
                withAddress ? System.getProperty("baidu.location.address", "广东省广州市越秀区") : null);
    }

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return TypeNetWorkLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return 0f;
    }

    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return 0;
    }

    public float getDirection() {
        return 0f;
    }

    public int getOperators() {
        return 0;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
