/*
 * Returns a filter's id as a CharSequence, reading the FilterModel without changing it.
 */
package com.quarivo.selnerix.approvals.fragment

import selnerix.quarivo.com.sdk.model.approvals.FilterModel

internal object ApprovalGroupIdSelector : Function1<FilterModel, CharSequence> {
    override fun invoke(filter: FilterModel): CharSequence = filter.id
}
