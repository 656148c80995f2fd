/*
 * Declares an empty class with no members or behavior.
 */
package com.quarivo.selnerix.approvals.helpers

class ApprovalsTripItemFactory
