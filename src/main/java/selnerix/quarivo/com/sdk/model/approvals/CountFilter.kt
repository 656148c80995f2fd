package selnerix.quarivo.com.sdk.model.approvals

class CountFilter(val count: Int) : FilterModel {

    /**
     * Shows the count with a plus sign, e.g. count 3 gives "+3".
     */
    override val name: String
        get() = "+$count"

    /**
     * Recomputed on every read from the clock, so two reads can differ; don't use as a stable key.
     */
    override val id: String
        get() = System.currentTimeMillis().toString()

}
