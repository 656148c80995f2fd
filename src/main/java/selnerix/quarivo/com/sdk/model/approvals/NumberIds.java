/*
 * Gson model pairing a count, kept as a string, with the list of ids it counts; the card classes
 * read its number for flag totals and similar counts.
 */
package selnerix.quarivo.com.sdk.model.approvals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NumberIds{

	@SerializedName("ids")
	@Expose
	private List<String> ids;
	@SerializedName("number")
	@Expose
	private String number;

	public List<String> getIds() {
		return ids;
	}

	public String getNumber() {
		return number;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	public void setNumber(String number) {
		this.number = number;
	}

}
