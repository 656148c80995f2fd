package com.quarivo.selnerix.triplogger.geofence;

/**
 * The active geofence as stored in the preferences: its centre, radius in metres and id ("Visit" for a
 * running visit).
 */
public class GeofenceModel {

    private final Double mLatitude;
    private final Double mLongitude;
    private final Float mRadius;
    private final String mId;

    public GeofenceModel(Double latitude, Double longitude, Float radius, String id) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mId = id;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public Float getRadius() {
        return mRadius;
    }

    public String getId() {
        return mId;
    }
}
