/*
 * Singleton function that turns a division FilterModel into its id as a CharSequence.
 */
package com.quarivo.selnerix.approvals.fragment

import selnerix.quarivo.com.sdk.model.approvals.FilterModel

internal object DivisionIdsTransform : (FilterModel) -> CharSequence {
    override fun invoke(it: FilterModel): CharSequence = it.id
}
