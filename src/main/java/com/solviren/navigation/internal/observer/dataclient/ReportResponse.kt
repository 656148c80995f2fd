/*
 * Sealed parent of the report outcomes, so a when can match its subclasses exhaustively.
 */
package com.solviren.navigation.internal.observer.dataclient

sealed class ReportResponse
