/*
 * Gson model for a flag detail: an icon URL and a list of text lines, which getConcatenatedValues
 * joins into one newline-separated string.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlagDetail{

	@SerializedName("iconURL")
	@Expose
	private String iconURL;
	@SerializedName("values")
	@Expose
	private List<String> values = null;

	/**
	 * For values a and b, the loop builds a, newline, b, newline, and dropping the final break
	 * leaves a, newline, b; null or empty values return an empty string.
	 */
	public String getConcatenatedValues() {
		StringBuilder builder = new StringBuilder();
		if (getValues() != null) {
			for (String line : getValues()) {
				builder.append(line);
				builder.append("\n");
			}
		}
		String result = builder.toString();
		// Guards the substring call, which would fail on an empty result of length 0.
		if (!TextUtils.isEmpty(result)) {
			// drop the trailing line break
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}
	
	public String getIconURL() {
		return iconURL;
	}

	public List<String> getValues() {
		return values;
	}

	public void setIconURL(String iconURL) {
		this.iconURL = iconURL;
	}

	public void setValues(List<String> values) {
		this.values = values;
	}

}
