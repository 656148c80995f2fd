/*
 * One place search hit: id and name at the top, then a nested Place that splits into Properties
 * with the address parts and Geometry with the coordinates. Gson fills each level from the
 * matching JSON object, and a missing level leaves its field null, so reaching a postal code means
 * checking place, then properties, for null. All nested classes are static and Serializable, so a
 * whole hit can be passed by Java serialization.
 */
package selnerix.quarivo.com.sdk.model.find.places;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FindPlacesResult implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("place")
    private Place place;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Place getPlace() {
        return place;
    }

    /**
     * Static nested, so Gson can create it without an enclosing FindPlacesResult instance.
     */
    public static class Place implements Serializable {

        @Expose
        @SerializedName("properties")
        private Properties properties;

        @Expose
        @SerializedName("geometry")
        private Geometry geometry;

        public Properties getProperties() {
            return properties;
        }

        public Geometry getGeometry() {
            return geometry;
        }
    }

    public static class Properties implements Serializable {

        @Expose
        @SerializedName("street")
        private String street;

        @Expose
        @SerializedName("city")
        private String city;

        @Expose
        @SerializedName("stateCode")
        private String stateCode;

        @Expose
        @SerializedName("postalCode")
        private String postalCode;

        public String getStreet() {
            return street;
        }

        public String getCity() {
            return city;
        }

        public String getStateCode() {
            return stateCode;
        }

        public String getPostalCode() {
            return postalCode;
        }
    }

    /**
     * GeoJSON point: coordinates are [longitude, latitude].
     */
    public static class Geometry implements Serializable {

        /**
         * Nothing here checks the list's size or nullness; read index 0 and 1 only after checking.
         */
        @Expose
        @SerializedName("coordinates")
        private List<Double> coordinates;

        public List<Double> getCoordinates() {
            return coordinates;
        }
    }
}
