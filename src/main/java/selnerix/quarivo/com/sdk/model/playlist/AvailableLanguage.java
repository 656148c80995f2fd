/*
 * Language choice that Gson reads from JSON, holding the code plus English and native names;
 * toString shows the native name, so a list of these displays that name.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailableLanguage {

	/**
	 * Builds an entry with only the native name set, leaving the code and English name null.
	 */
	public AvailableLanguage(String nativeName) {
		this.nativeName = nativeName;
	}

	/**
	 * Gives Gson a no-argument constructor to create instances before it fills the fields from
	 * JSON.
	 */
	public AvailableLanguage() {

	}

	@SerializedName("english_name")
	@Expose
	private String englishName;
	@SerializedName("language")
	@Expose
	private String language;
	@SerializedName("native_name")
	@Expose
	private String nativeName;

	/**
	 * Returns the first character of the language code, e.g. "en" gives "e"; a null or empty code
	 * gives null.
	 */
	public String getLanguageSimple() {
		if(!TextUtils.isEmpty(getLanguage()))
			try {
				return getLanguage().substring(0,1);
			} catch (Exception e) {
				return null;
			}
		return null;
	}

	public String getEnglishName() {
		return englishName;
	}

	public String getLanguage() {
		return language;
	}

	public String getNativeName() {
		return nativeName;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setNativeName(String nativeName) {
		this.nativeName = nativeName;
	}

	@Override
	public String toString() {
		// Returns null when no native name was set.
		return nativeName;
	}
}
