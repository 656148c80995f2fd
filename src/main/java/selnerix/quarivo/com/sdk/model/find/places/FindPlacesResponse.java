/*
 * Gson reads the "results" array into FindPlacesResult entries and the "pagination" object into
 * FindPlacesPagination; either stays null when missing, so callers check both before use.
 */
package selnerix.quarivo.com.sdk.model.find.places;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * MapQuest place search answer, fetched through ApiService.findPlaces.
 */
public class FindPlacesResponse {

    @Expose
    @SerializedName("results")
    private List<FindPlacesResult> findPlacesResults;

    @Expose
    @SerializedName("pagination")
    private FindPlacesPagination pagination;

    public List<FindPlacesResult> getFindPlacesResults() {
        return findPlacesResults;
    }

    public FindPlacesPagination getPagination() {
        return pagination;
    }
}
