/*
 * Supplies a filter model with a fixed display name and fixed id.
 */
package selnerix.quarivo.com.sdk.model.approvals

class AllFilter : FilterModel {
    override fun getName(): String = "All"

    override fun getId(): String = "all"
}
