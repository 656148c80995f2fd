/*
 * Wraps PlayListVideos from the "result" key; callers check hasError before reading the playlist,
 * and logoutUser to learn whether logged is 0 with error code 1.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayListVideosResult {

	@SerializedName("result")
	@Expose
	private PlayListVideos result;

	/**
	 * A null result, or a null or non-zero error code, counts as an error.
	 */
	public boolean hasError() {
		return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
	}

	/**
	 * For example, logged 0 with code 1 gives true, while logged 1 with code 1 gives false.
	 */
	public boolean logoutUser() {
		if (result != null && result.getLogged() != null && result.getLogged() == 0
				&& result.getErrorCode() != null
				&& result.getErrorCode() == 1)
			return true;
		return false;
	}

	public PlayListVideos getResult() {
		return result;
	}

	public void setResult(PlayListVideos result) {
		this.result = result;
	}
}
