package com.solviren.navigation.model.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.solviren.navigation.model.RouteLeg;

/**
 * Provides information about the location observation that was detected received after
 * {@link #mCurrentRouteLeg} was updated.
 */
public class LocationObservation implements Parcelable {
    /**
     * The latest raw location observation returned by the location provider.
     */
    private final Location mRawGpsLocation;
    /**
     * A projection of the newest location onto the route line.
     */
    private final Location mSnappedLocation;
    /**
     * A value between 0 and 1 that represents how far along the route we are. 0 represents the
     * beginning of the route and 1 represents the end of the route.
     */
    private final double mSnappedPosition;
    /**
     * The RouteLeg that is associated with the current location. This is the leg that the map-
     * matched location has been snapped onto.
     */
    private final RouteLeg mCurrentRouteLeg;
    /**
     * Contains the distance (in meters) to the upcoming maneuver. This measurement is computed
     * using the route line (as opposed to the rawLocation or mapMatchedLocation). In other words,
     * this is how far along the <b>route</b> you will drive before you reach the next maneuver. The
     * value will be null, only in the case that there are no upcoming maneuvers (i.e. the route has
     * been completed or set to IDLE).
     */
    private final Double mDistanceToUpcomingManeuver;
    /**
     * The distance the map-matched location is from the raw location.
     */
    private final double mDistanceFromRawLocationToSnappedLocation;
    /**
     * The remaining distance on the current leg.
     */
    private final double mRemainingLegDistance;

    /**
     * Constructor.
     *
     * @param rawGpsLocation the latest ordinary location observation returned by the
     * location provider.
     * @param snappedLocation a projection of the newest location onto the route line.
     * @param snappedPosition a value between 0 and 1 that represents how far along the route
     * we are. 0 represents the beginning of the route and 1 represents the end of the route.
     * @param currentRouteLeg the route leg that the map-matched location has been snapped onto.
     * @param distanceFromRawLocationToSnappedLocation the distance the map-matched location is
     * from the raw location.
     * @param distanceToUpcomingManeuver Contains the distance (in meters) to the upcoming maneuver.
     * @param remainingLegDistance The remaining distance on the current leg.
     */
    public LocationObservation(final Location rawGpsLocation,
                               final Location snappedLocation,
                               final double snappedPosition,
                               final RouteLeg currentRouteLeg,
                               final double distanceFromRawLocationToSnappedLocation,
                               final Double distanceToUpcomingManeuver,
                               final double remainingLegDistance) {
        // References are stored without copying. snappedPosition is documented as 0 to 1 but is
        // not checked here.
        mRawGpsLocation = rawGpsLocation;
        mSnappedLocation = snappedLocation;
        mSnappedPosition = snappedPosition;
        mCurrentRouteLeg = currentRouteLeg;
        this.mDistanceFromRawLocationToSnappedLocation =
                distanceFromRawLocationToSnappedLocation;
        this.mDistanceToUpcomingManeuver = distanceToUpcomingManeuver;
        mRemainingLegDistance = remainingLegDistance;
    }

    /**
     * Private constructor used with the CREATOR.
     *
     * @param parcel the parcel read from.
     */
    private LocationObservation(final Parcel parcel) {
        // Java evaluates arguments left to right, so these reads happen in the same order as
        // writeToParcel. Reordering either the parameters or the writes misaligns the parcel.
        this(
                (Location) parcel.readValue(Location.class.getClassLoader()),
                (Location) parcel.readValue(Location.class.getClassLoader()),
                parcel.readDouble(),
                (RouteLeg) parcel.readValue(RouteLeg.class.getClassLoader()),
                parcel.readDouble(),
                (Double) parcel.readValue(Double.class.getClassLoader()),
                parcel.readDouble()
        );
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // writeValue tags each value with its type, so the two Location values may be null and are
        // restored as Location by the class loader passed to readValue.
        dest.writeValue(mRawGpsLocation);
        dest.writeValue(mSnappedLocation);
        dest.writeDouble(mSnappedPosition);
        // writeValue throws a RuntimeException for types it cannot handle, so RouteLeg must be a
        // type Parcel can write this way.
        dest.writeValue(mCurrentRouteLeg);
        dest.writeDouble(mDistanceFromRawLocationToSnappedLocation);
        // Written as a nullable Double because the value is null when no maneuver remains.
        // writeDouble would fail to unbox it.
        dest.writeValue(mDistanceToUpcomingManeuver);
        dest.writeDouble(mRemainingLegDistance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public RouteLeg getCurrentRouteLeg() {
        return mCurrentRouteLeg;
    }

    public double getDistanceFromRawLocationToSnappedLocation() {
        return mDistanceFromRawLocationToSnappedLocation;
    }

    public Double getDistanceToUpcomingManeuver() {
        return mDistanceToUpcomingManeuver;
    }

    public Location getRawGpsLocation() {
        return mRawGpsLocation;
    }

    public double getRemainingLegDistance() {
        return mRemainingLegDistance;
    }

    public Location getSnappedLocation() {
        return mSnappedLocation;
    }

    public double getSnappedPosition() {
        return mSnappedPosition;
    }

    /**
     * Parcel finds this field by reflection. Unparceling goes through the private Parcel
     * constructor above.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public LocationObservation createFromParcel(final Parcel parcel) {
            return new LocationObservation(parcel);
        }

        public LocationObservation[] newArray(final int size) {
            return new LocationObservation[size];
        }
    };
}
