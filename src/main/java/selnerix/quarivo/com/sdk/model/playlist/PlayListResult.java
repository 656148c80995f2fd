/*
 * Holds one PlayList from the "result" key and reports, from its codes, whether the call failed or
 * the user must be logged out.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PlayListResult {

	@SerializedName("result")
	@Expose
	private PlayList result;

	/**
	 * An error unless the result exists and its error code equals 0.
	 */
	public boolean hasError(){
		return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
	}
	/**
	 * Logout applies only for logged 0 together with error code 1.
	 */
	public boolean logoutUser(){
		if(result != null && result.getLogged() != null && result.getLogged() == 0
				&& result.getErrorCode() != null
				&& result.getErrorCode() == 1)
			return true;
		return false;
	}
	public PlayList getResult() {
		return result;
	}

	public void setResult(PlayList result) {
		this.result = result;
	}
}
