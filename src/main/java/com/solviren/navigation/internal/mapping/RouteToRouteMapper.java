/*
 * Builds a Route model from a service route. One overload takes options, start and destinations
 * from the service route request, and the other takes them from the caller. Both map legs through
 * LegMapper and convert the traffic overview. Enum and string conversions fall back to a default
 * value for any input they don't list.
 */
package com.solviren.navigation.internal.mapping;

import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteOptionType;
import com.solviren.navigation.model.RouteOptions;
import com.solviren.navigation.model.RouteType;
import com.solviren.navigation.model.SystemOfMeasurement;
import com.solviren.navigation.model.location.Coordinate;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.v3.service.model.Navigation;

import java.util.ArrayList;
import java.util.List;

public class RouteToRouteMapper {
    /**
     * The request's start location becomes a Destination, just like each listed destination.
     */
    public Route map(Navigation.Route route, Navigation.RouteRequest routeRequest) {
        return new Route(
                route.getRouteId(),
                LegMapper.INSTANCE.map(route.getLegsList()),
                mapTrafficOverview(route.getTrafficOverview()),
                mapRouteOptions(routeRequest.getOptions()),
                mapToDestination(routeRequest.getStart()),
                mapToDestinations(routeRequest.getDestinationsList()),
                route.getName()
        );
    }
    /**
     * The caller's options, start and destinations are stored as given; only the legs and traffic
     * overview come from the service route.
     */
    public Route map(Navigation.Route route, RouteOptions routeOptions, Coordinate start, List<Destination> destinations) {
        return new Route(
                route.getRouteId(),
                LegMapper.INSTANCE.map(route.getLegsList()),
                mapTrafficOverview(route.getTrafficOverview()),
                routeOptions,
                start,
                destinations,
                route.getName()
        );
    }

    private Route.TrafficOverview mapTrafficOverview(Navigation.Route.TrafficOverview overview) {
        // This check is needed because a switch on a null enum throws NullPointerException.
        if (overview == null) {
            return Route.TrafficOverview.UNKNOWN;
        }

        switch (overview) {
            case LIGHT:
                return Route.TrafficOverview.LIGHT;
            case MEDIUM:
                return Route.TrafficOverview.MEDIUM;
            case HEAVY:
                return Route.TrafficOverview.HEAVY;
            // Every value not listed above becomes UNKNOWN.
            default:
                return Route.TrafficOverview.UNKNOWN;
        }
    }

    private RouteOptions mapRouteOptions(Navigation.RouteOptions options) {
        // maxRoutes and language are copied directly; every other option goes through a mapping
        // helper with its own fallback.
        return new RouteOptions.Builder()
                .maxRoutes(options.getMaxRoutes())
                .ferries(mapRouteOption(options.getFerries()))
                .highways(mapRouteOption(options.getHighways()))
                .internationalBorders(mapRouteOption(options.getInternationalBorders()))
                .seasonalClosures(mapRouteOption(options.getSeasonalClosures()))
                .tolls(mapRouteOption(options.getTolls()))
                .unpaved(mapRouteOption(options.getUnpaved()))
                .systemOfMeasurementForDisplayText(mapSystemOfMeasurement(options.getSystemOfMeasurementForDisplayText()))
                .language(options.getLanguage())
                .routeType(mapRouteType(options.getRouteType()))
                .build();
    }

    private RouteOptionType mapRouteOption(Navigation.RouteOptions.RouteOption routeOption) {
        // A null option throws NullPointerException at this switch.
        switch(routeOption) {
            case DISALLOW:
                return RouteOptionType.DISALLOW;
            case AVOID:
                return RouteOptionType.AVOID;
            case ALLOW:
            // ALLOW and every unlisted value map to ALLOW.
            default:
                return RouteOptionType.ALLOW;
        }
    }

    private RouteType mapRouteType(String routeType) {
        // Matching ignores case, so "Shortest" gives SHORTEST. Any unmatched string, including
        // "fastest", gives FASTEST, and a null string throws NullPointerException.
        switch(routeType.toLowerCase()) {
            case "shortest":
                return RouteType.SHORTEST;
            case "pedestrian":
                return RouteType.PEDESTRIAN;
            case "fastest":
            default:
                return RouteType.FASTEST;
        }
    }

    private SystemOfMeasurement mapSystemOfMeasurement(Navigation.RouteOptions.SystemOfMeasurement systemOfMeasurement) {
        switch(systemOfMeasurement) {
            case METRIC:
                return SystemOfMeasurement.METRIC;
            case UNITED_STATES_CUSTOMARY:
            // Anything other than METRIC becomes UNITED_STATES_CUSTOMARY.
            default:
                return SystemOfMeasurement.UNITED_STATES_CUSTOMARY;
        }
    }

    private List<Destination> mapToDestinations(List<Navigation.Location> locations) {
        // Destinations keep the request's order.
        List<Destination> destinations = new ArrayList<>();
        for(Navigation.Location location : locations) {
            destinations.add(mapToDestination(location));
        }

        return destinations;
    }

    private Destination mapToDestination(Navigation.Location location) {
        // The coordinate is copied into a new Coordinate, and the location's MqId is kept
        // alongside it.
        return new Destination(
                mapCoordinate(location.getCoordinate()),
                location.getMqId()
        );
    }

    private Coordinate mapCoordinate(Navigation.Coordinate coordinate) {
        // A new Coordinate is built from the latitude and longitude values as they are.
        return new Coordinate(coordinate.getLatitude(), coordinate.getLongitude());
    }

}
