package com.quarivo.selnerix.approvals.helpers

import androidx.activity.result.ActivityResult

/**
 * Callback for a finished activity request; type tells the caller which request returned.
 */
interface ApprovalsFilterHelperInterface {

    /**
     * @param type The type of the request that returned
     * @param result The returning Activity result
     */
    fun onActivityResult(type: Int, result: ActivityResult)

}
