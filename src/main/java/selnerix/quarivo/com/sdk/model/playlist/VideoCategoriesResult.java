/*
 * Wraps the VideoCategories under "result" and turns its codes into error and logout checks.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoCategoriesResult  {

	@SerializedName("result")
	@Expose
	private VideoCategories result;

	/**
	 * Only a present result with error code exactly 0 counts as success.
	 */
	public boolean hasError(){
		return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
	}
	/**
	 * True just for logged 0 with error code 1; a null logged or null code gives false.
	 */
	public boolean logoutUser(){
		if(result != null && result.getLogged() != null && result.getLogged() == 0
				&& result.getErrorCode() != null
				&& result.getErrorCode() == 1)
			return true;
		return false;
	}
	public VideoCategories getResult() {
		return result;
	}

	public void setResult(VideoCategories result) {
		this.result = result;
	}

}
