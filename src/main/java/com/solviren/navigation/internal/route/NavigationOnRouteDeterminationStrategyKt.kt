/*
 * Package-level logging tag and defaults used by the on-route strategy.
 */
package com.solviren.navigation.internal.route

import com.solviren.navigation.internal.util.LogUtil

internal val TAG = LogUtil.generateLoggingTag(NavigationOnRouteDeterminationStrategy::class.java)
internal const val DEFAULT_MAXIMUM_INACCURACY = 100.0
/**
 * The strategy lets consecutive bad-bearing fixes pass until its counter exceeds 3, so the fifth
 * one in a row fails.
 */
internal const val DEFAULT_OFFCOURSE_THRESHOLD = 3.0
