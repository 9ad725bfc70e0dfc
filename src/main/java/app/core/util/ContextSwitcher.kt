package app.core.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ContextSwitcher {
    /**
     * Runs the block off the main thread and hands its result back to the caller's context.
     */
    suspend fun <T> execute(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }
}
