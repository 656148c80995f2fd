/*
 * Caption for one language: its text, draft flag and language names, read by Gson from the JSON
 * keys named on each field. getLanguageSimple gives a one-letter form of the language code.
 */
package selnerix.quarivo.com.sdk.model.playlist;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Caption {

	@SerializedName("english_name")
	@Expose
	private String englishName;
	@SerializedName("is_draft")
	@Expose
	private Boolean isDraft;
	@SerializedName("language")
	@Expose
	private String language;
	@SerializedName("native_name")
	@Expose
	private String nativeName;
	@SerializedName("text")
	@Expose
	private String text;

	/**
	 * Takes the first character of language, e.g. "fr" gives "f"; a null or empty language gives
	 * null.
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

	public Boolean getIsDraft() {
		return isDraft;
	}

	public String getLanguage() {
		return language;
	}

	public String getNativeName() {
		return nativeName;
	}

	/**
	 * Null when the payload carries no text key.
	 */
	public String getText() {
		return text;
	}

	/*Setter*/
	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public void setIsDraft(Boolean isDraft) {
		this.isDraft = isDraft;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setNativeName(String nativeName) {
		this.nativeName = nativeName;
	}

	public void setText(String text) {
		this.text = text;
	}

}
