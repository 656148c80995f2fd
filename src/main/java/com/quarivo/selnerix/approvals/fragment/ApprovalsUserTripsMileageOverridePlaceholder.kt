/*
 * A shared callback taking no arguments whose invoke does nothing.
 */
package com.quarivo.selnerix.approvals.fragment

internal object ApprovalsUserTripsMileageOverridePlaceholder : Function0<Unit> {
    override fun invoke() {

    }
}
