package com.solviren.navigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.solviren.navigation.internal.marshalling.Parceling;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;

import java.util.List;

/**
 * Represents a continuous and contiguous physical path to one or more {@link Destination}s.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Route implements Parcelable
{
    /**
     * The traffic level of all traffic related events in this route.
     */
    public enum TrafficOverview
    {
        UNKNOWN,
        LIGHT,
        MEDIUM,
        HEAVY
    }

    @SuppressWarnings("UnusedDeclaration")
    private static final String TAG = "Route";

    // Restores a route through RouteCreator, which reads the fields in the same order
    // writeToParcel writes them.
    public static final Creator<Route> CREATOR = new RouteCreator();

    private final String mRouteId;

    private final List<RouteLeg> mRouteLegs;

    private final TrafficOverview mTrafficOverview;

    private final RouteOptions mRouteOptions;

    private final Coordinate mStartCoordinate;

    private final List<Destination> mDestinations;

    private final String mName;

    /**
     * Constructs a Map Service-specific route.
     * @param routeId The unique identifier of this route.
     * @param legs The {@link RouteLeg}s that make up this route.
     * @param trafficOverview The most severe level of traffic related to any event during the whole route.
     * @param routeOptions The route options used to compute this route.
     * @param startCoordinate the start coordinate from which this route was calculated.
     * @param destinations the destinations during this route.
     * @param navigationRouteName the name of this navigation route (if present)
     */
    public Route(final String routeId, final List<RouteLeg> legs, final TrafficOverview trafficOverview, RouteOptions routeOptions, final Coordinate startCoordinate, final List<Destination> destinations, String navigationRouteName) {
        // The id, legs, traffic overview, route options, start coordinate and destinations are
        // checked for null. The name is not checked and may be null.
        ArgumentValidator.assertNotNull(routeId, legs, trafficOverview, routeOptions, startCoordinate, destinations);
        mRouteId = routeId;
        // The lists are kept as the given references, so later changes made by the caller show
        // through this route.
        mRouteLegs = legs;
        mTrafficOverview = trafficOverview;
        this.mRouteOptions = routeOptions;
        mStartCoordinate = startCoordinate;
        this.mDestinations = destinations;
        mName = navigationRouteName;
    }

    /**
     * Returns a specific {@link RouteLeg} within this overall route given an index.
     * @param index The index of the leg to return.
     * @return The leg at the specified index.
     */
    public RouteLeg getLeg(final int index)
    {
        // Valid indexes run from 0 to getLegCount() - 1, and the list throws for any other index.
        return mRouteLegs.get(index);
    }

    /**
     * Returns the total number of legs in this route.
     * @return The number of RouteLegs in this route.
     */
    public int getLegCount()
    {
        return mRouteLegs.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override public void writeToParcel(Parcel out, int flags) {
        // RouteCreator.createFromParcel reads the fields in this same order. Adding, removing or
        // moving a field here needs the same change there, or every later field is read from the
        // wrong place.
        out.writeString(mRouteId);
        out.writeTypedList(mRouteLegs);
        // The enum goes through Java serialization, and readSerializable returns Object, so the
        // reading side casts it back.
        out.writeSerializable(mTrafficOverview);
        // writeParcelable records the concrete class, so the reader can find RouteOptions.CREATOR.
        // A null options value is written as null and read back as null.
        out.writeParcelable(mRouteOptions, 0);
        out.writeParcelable(mStartCoordinate, 0);
        out.writeTypedList(mDestinations);
        out.writeString(mName);
    }

    /**
     * {@inheritDoc}
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Returns all of the destinations in this route.
     * @return The {@link List<Destination>} representing all destinations in this route.
     */
    public List<Destination> getDestinations() {
        return mDestinations;
    }

    /**
     * Returns the identification of this route.
     * @return The unique identifier of this route.
     */
    public String getId() {
        return mRouteId;
    }

    /**
     * Returns all the route legs.
     * @return A list of the this route's route legs.
     */
    public List<RouteLeg> getLegs() { return mRouteLegs; }

    /**
     * Returns the name of this route (if present).
     * @return the name of this route, or null if none was given.
     */
    public String getName() {
        return mName;
    }

    /**
     * Returns the options with which this route was requested.
     */
    public RouteOptions getRouteOptions() {
        return mRouteOptions;
    }

    /**
     * Returns the start coordinate used to compute this route.
     */
    public Coordinate getStartCoordinate() {
        return mStartCoordinate;
    }

    /**
     * Returns the route traffic overview for this route.
     * @return the traffic overview for this route.
     */
    public TrafficOverview getTrafficOverview() {
        return mTrafficOverview;
    }

    /**
     * Factory implementation for creating a {@link Route} from a {@link Parcel}.
     */
    private static class RouteCreator implements Creator<Route> {

        /**
         * {@inheritDoc}
         */
        @Override
        public Route createFromParcel(Parcel in) {
            String routeId = in.readString();
            List<RouteLeg> routeLegs = Parceling.readTypedList(in, RouteLeg.CREATOR);
            TrafficOverview trafficOverview = (TrafficOverview) in.readSerializable();
            RouteOptions routeOptions = in.readParcelable(RouteOptions.class.getClassLoader());
            Coordinate startingLocation = in.readParcelable(Coordinate.class.getClassLoader());
            List<Destination> destinations = Parceling.readTypedList(in, Destination.CREATOR);
            String navigationName = in.readString();
            // Building through the constructor runs its null checks again, so a parcel missing any
            // checked field throws instead of producing a partial route.
            return new Route(routeId, routeLegs, trafficOverview, routeOptions, startingLocation, destinations,
                             navigationName);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    }
}
