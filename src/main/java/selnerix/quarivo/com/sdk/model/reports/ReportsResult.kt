/*
 * Report result extending Response; report is nullable, so Gson leaves it null when missing.
 */
package selnerix.quarivo.com.sdk.model.reports

import com.google.gson.annotations.Expose

import selnerix.quarivo.com.sdk.model.Response

data class ReportsResult(
	@Expose
	val report: ReportsValueResponse?
) : Response()
