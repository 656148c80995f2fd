/*
 * Response payload with a list of video categories and a total count; it has getters only, so
 * instances come from Gson parsing.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class VideoCategories extends Response {

	/**
	 * Null when the key is absent.
	 */
	@SerializedName("video_categories")
	@Expose
	private List<VideoCategory> videoCategories = null;
	/**
	 * Total as sent in the payload; it is not computed from the list size.
	 */
	@SerializedName("video_categories_total")
	@Expose
	private Integer videoCategoriesTotal;

	public List<VideoCategory> getVideoCategories() {
		return videoCategories;
	}

	public Integer getVideoCategoriesTotal() {
		return videoCategoriesTotal;
	}

}
