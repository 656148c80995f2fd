package com.solviren.navigation.internal.debug

/**
 * This is a central point for posting debug events.
 */
class DebugEventManager constructor(private val debugEventHandler: DebugEventHandler) {

    companion object {
        /**
         * Shared instance built with a default handler, which ignores every posted event.
         */
        @JvmStatic
        val instance: DebugEventManager = DebugEventManager()
    }

    /**
     * The public constructor lets a different handler be supplied instead.
     */
    private constructor() : this(DebugEventHandler())

    /**
     * Post an event to the debug event handler.
     *
     * @param any the event to post.
     */
    fun post(any: Any) {
        debugEventHandler.post(any)
    }
}
