/*
 * One page of visits read by Gson: the JSON "visits" array fills trips, with limit and offset
 * alongside. The error and login state come from Response.
 */
package selnerix.quarivo.com.sdk.model.trip;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class VisitList extends Response {

	@Expose
	@SerializedName("limit")
	private String limit;

	@Expose
	@SerializedName("offset")
	private Integer offset;

	@Expose
	@SerializedName("visits")
	private List<Visit> trips = new ArrayList<Visit>();

	public String getLimit() {
		return limit;
	}

	public Integer getOffset() {
		return offset;
	}

	/**
	 * Returns the live list, not a copy, so changes made by callers alter this object.
	 */
	public List<Visit> getTrips() {
		return trips;
	}

}
