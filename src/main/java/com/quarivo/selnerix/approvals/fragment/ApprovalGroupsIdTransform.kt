/*
 * Singleton function that turns an approval-group FilterModel into its id as a CharSequence.
 */
package com.quarivo.selnerix.approvals.fragment

import selnerix.quarivo.com.sdk.model.approvals.FilterModel

internal object ApprovalGroupsIdTransform : (FilterModel) -> CharSequence {
    override fun invoke(it: FilterModel): CharSequence = it.id
}
