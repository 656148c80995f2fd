/*
 * Response payload holding one display_video_gallery value as a string, which readers must
 * interpret themselves.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class VideoGallery extends Response {

	@SerializedName("display_video_gallery")
	@Expose
	private String displayVideoGallery;

	public String getDisplayVideoGallery() {
		return displayVideoGallery;
	}

	public void setDisplayVideoGallery(String displayVideoGallery) {
		this.displayVideoGallery = displayVideoGallery;
	}
}
