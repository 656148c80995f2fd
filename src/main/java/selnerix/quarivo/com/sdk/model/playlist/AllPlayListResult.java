/*
 * Wraps the AllPlayList found under the "result" key and turns its inherited error and login codes
 * into two yes/no checks.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllPlayListResult  {

	@SerializedName("result")
	@Expose
	private AllPlayList result;

	/**
	 * Success needs a present result whose error code is exactly 0; a missing result or a null
	 * code counts as an error.
	 */
	public boolean hasError(){
		return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
	}
	/**
	 * True only when logged is 0 and the error code is 1; any null along the way gives false.
	 */
	public boolean logoutUser(){
		if(result != null && result.getLogged() != null && result.getLogged() == 0
				&& result.getErrorCode() != null
				&& result.getErrorCode() == 1)
			return true;
		return false;
	}

	public AllPlayList getResult() {
		return result;
	}

	public void setResult(AllPlayList result) {
		this.result = result;
	}

}
