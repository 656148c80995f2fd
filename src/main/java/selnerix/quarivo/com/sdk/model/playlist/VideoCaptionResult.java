/*
 * Response that adds a single Caption from the "caption" key, null when that key is absent.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import selnerix.quarivo.com.sdk.model.Response;

public class VideoCaptionResult extends Response {

	@Expose
	@SerializedName("caption")
	private Caption caption;

	public Caption getCaption() {
		return caption;
	}
}
