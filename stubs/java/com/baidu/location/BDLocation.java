/*
 * Holds one position fix; only latitude, longitude and radius have setters, so the address parts
 * are filled only through the package-private constructor.
 */
package com.baidu.location;

/** Stand-in for the Baidu location SDK's BDLocation (one position fix), which can't be had here. */
public class BDLocation {
    private double latitude, longitude;
    private float radius;
    private String province, city, district, street, streetNumber, addrStr;

    public BDLocation() {
    }

    BDLocation(double latitude, double longitude, float radius, String province, String city, String district,
            String street, String streetNumber, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
