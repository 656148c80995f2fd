/*
 * Callback with no arguments that does nothing when it is invoked.
 */
package com.quarivo.selnerix.approvals.fragment

internal object NoOpStatisticCallback : () -> Unit {
    override fun invoke() = Unit
}
