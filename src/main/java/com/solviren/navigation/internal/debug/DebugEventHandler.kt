package com.solviren.navigation.internal.debug

/**
 * post accepts any object and ignores it, so posting has no effect.
 */
class DebugEventHandler {

    // Events are currently discarded.
    fun post(any: Any) {
    }
}
