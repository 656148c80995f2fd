/*
 * Response that adds the "videos" list of VideoItem entries; the list is null, not empty, when the
 * key is missing.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class CategoryVideos extends Response {

	@Expose
	@SerializedName("videos")
	private List<VideoItem> videos;

	public List<VideoItem> getVideos() {
		return videos;
	}
}
