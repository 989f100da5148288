/*
 * Plain mutable record with one getter and one setter per field and no logic. Nothing is validated
 * or defaulted, so unset String fields read as null and unset coordinates as 0.0.
 */
package com.ralvivan.hrms.model;

/**
 * One punch or location row read from the GPS tables.
 */
public class LocationInfo {

    private String date;
    /**
     * Coordinates are doubles, while accuracy below is text, matching how MapsActivity turns the
     * accuracy into a String before storing it.
     */
    private double latitude;
    private double longitude;
    /**
     * A String with no default, so it can be null; code that displays it should allow for that.
     */
    private String address;
    /**
     * Holds values such as In, Out or Location, as MapsActivity passes them when punching.
     */
    private String type;
    /**
     * Date and time are kept as separate strings, and no combined timestamp is held here.
     */
    private String time;
    private String accuracy;
    private String appVersion;
    private String model;
    private String deviceId;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
