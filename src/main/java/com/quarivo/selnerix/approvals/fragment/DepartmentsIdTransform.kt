/*
 * Singleton function that turns a department FilterModel into its id as a CharSequence.
 */
package com.quarivo.selnerix.approvals.fragment

import selnerix.quarivo.com.sdk.model.approvals.FilterModel

internal object DepartmentsIdTransform : (FilterModel) -> CharSequence {
    override fun invoke(it: FilterModel): CharSequence = it.id
}
