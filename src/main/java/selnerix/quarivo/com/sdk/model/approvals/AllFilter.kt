package selnerix.quarivo.com.sdk.model.approvals

/**
 * Fixed id "all" identifies the unfiltered choice; it never changes between reads.
 */
class AllFilter : FilterModel {
    override val name: String
        get() = "All"

    override val id: String
        get() = "all"
}
