/*
 * Holds the CategoryVideos parsed from the "result" key and derives error and logout checks from
 * its codes.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryVideosResult  {

	@SerializedName("result")
	@Expose
	private CategoryVideos result;

	/**
	 * Anything but a present result with error code 0 is an error, including a null code.
	 */
	public boolean hasError(){
		return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
	}
	/**
	 * Needs logged 0 and error code 1 together; for example, logged 0 with code 2 returns false.
	 */
	public boolean logoutUser(){
		if(result != null && result.getLogged() != null && result.getLogged() == 0
				&& result.getErrorCode() != null
				&& result.getErrorCode() == 1)
			return true;
		return false;
	}
	public CategoryVideos getResult() {
		return result;
	}

	public void setResult(CategoryVideos result) {
		this.result = result;
	}
}
