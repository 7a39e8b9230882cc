// Stand-in for the Bmob SDK's BmobGeoPoint: a place, sent as {"__type":"GeoPoint","latitude":..,"longitude":..}.
package cn.bmob.v3.datatype;

import java.io.Serializable;

public class BmobGeoPoint implements Serializable {
    private String __type = "GeoPoint";
    private double latitude;
    private double longitude;

    public BmobGeoPoint(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
