/*
 * A video category with an id and a name, both read from JSON as Strings.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoCategory implements Serializable {

	@Expose
	@SerializedName("category_id")
	private String categoryId;

	@Expose
	@SerializedName("category_name")
	private String categoryName;

	public String getCategoryId() {
		return categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * Gives the bare name, so displays that rely on toString show it; returns null if the name is
	 * missing.
	 */
	@Override
	public String toString() {
		return categoryName;
	}
}
