/*
 * Holds the VideoGallery under the "result" key with no error or logout checks, so callers read
 * its codes themselves.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckVideoGalleryResult {

	@Expose
	@SerializedName("result")
	private VideoGallery result;

	public VideoGallery getResult() {
		return result;
	}

	public void setResult(VideoGallery result) {
		this.result = result;
	}
}
