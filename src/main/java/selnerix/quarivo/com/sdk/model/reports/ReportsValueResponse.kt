/*
 * Holds one report's name, file name, content type and download link, read from JSON by Gson.
 */
package selnerix.quarivo.com.sdk.model.reports

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ReportsValueResponse(

	@Expose
	val name: String,

	@Expose
	val filename: String,

	@SerializedName("content_type")
	val contentType: String,

	@SerializedName("download_link")
	val downloadLink: String
)
