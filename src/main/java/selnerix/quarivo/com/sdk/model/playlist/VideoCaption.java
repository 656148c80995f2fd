/*
 * Holds the VideoCaptionResult under "result" and offers only an error check, with no logout
 * check.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoCaption   {

	@SerializedName("result")
	@Expose
	private VideoCaptionResult result;

	/**
	 * Passes only when the result is present with error code 0; this relies on VideoCaptionResult
	 * exposing getErrorCode.
	 */
	public boolean hasError(){
		return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
	}
	public VideoCaptionResult getResult() {
		return result;
	}

	public void setResult(VideoCaptionResult result) {
		this.result = result;
	}

}
