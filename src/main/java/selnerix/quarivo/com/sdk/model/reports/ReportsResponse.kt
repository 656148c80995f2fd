/*
 * Wraps a single report result for Gson, which maps the exposed result field.
 */
package selnerix.quarivo.com.sdk.model.reports

import com.google.gson.annotations.Expose

data class ReportsResponse(
	@Expose
	val result: ReportsResult
)
