/*
 * Shared constants: the MapQuest API host, a search radius string and factors for converting
 * between distance units.
 */
package com.quarivo.selnerix.map.util;

/**
 * Apps Constant
 *
 */
public class Constant {

    public static final String MAPQUEST_HOST = "https://www.mapquestapi.com";
	public static final float METERS_PER_FOOT = 0.305f;
	public static final String NO_RADIUS_ADDRESSBOOK_SEARCH = "50";
    /**
     * Miles in one kilometre, the reciprocal of 1.60934.
     */
    public static final float MILE = 0.6213712f;
    // Unit conversion : 1 mile = 1.6093 km
    public static final float M_IN_MILES = 1609.34f;
}
