/*
 * Gson reads the "info" object into Info and the "results" array into geocoder Result entries,
 * each of which holds Location objects.
 */
package selnerix.quarivo.com.sdk.model.geocoder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * MapQuest geocoding answer (address and reverse), fetched through ApiService.geodecode.
 */
public class GeocoderResponse {

    @Expose
    @SerializedName("info")
    private Info info;

    @Expose
    @SerializedName("results")
    private List<Result> results;

    public Info getInfo() {
        return info;
    }

    public List<Result> getResults() {
        return results;
    }

    public static class Info implements Serializable {

        /**
         * Integer, not int, so an absent statuscode reads as null rather than 0; compare with that
         * in mind.
         */
        @Expose
        @SerializedName("statuscode")
        private Integer statuscode;

        public Integer getStatuscode() {
            return statuscode;
        }
    }
}
