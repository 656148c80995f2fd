/*
 * Filter model labelled by its count; for example, count 3 shows "+3".
 */
package selnerix.quarivo.com.sdk.model.approvals

class CountFilter(val count: Int) : FilterModel {

    override fun getName(): String = "+$count"

    /**
     * The id is the current millisecond time, so repeated calls can return different ids.
     */
    override fun getId(): String = System.currentTimeMillis().toString()

}
