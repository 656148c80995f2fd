/*
 * Wraps a nested VideoLanguagesResult from the "result" key; the nested class extends Response and
 * holds the list of available languages. hasError reads the error code the nested class inherits.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import selnerix.quarivo.com.sdk.model.Response;

public class VideoLanguages   {

	@SerializedName("result")
	@Expose
	private VideoLanguagesResult result;

	/**
	 * An error unless the result is present with error code 0.
	 */
	public boolean hasError() {
		return result == null || result.getErrorCode() == null || result.getErrorCode() != 0;
	}


	public VideoLanguagesResult getResult() {
		return result;
	}

	public void setResult(VideoLanguagesResult result) {
		this.result = result;
	}

	/**
	 * Static nested, so Gson can create it without an outer VideoLanguages instance.
	 */
	public static class VideoLanguagesResult extends Response {

		@SerializedName("available_languages")
		@Expose
		private List<AvailableLanguage> availableLanguages = null;

		public List<AvailableLanguage> getAvailableLanguages() {
			return availableLanguages;
		}

		public void setAvailableLanguages(List<AvailableLanguage> availableLanguages) {
			this.availableLanguages = availableLanguages;
		}

	}
}
