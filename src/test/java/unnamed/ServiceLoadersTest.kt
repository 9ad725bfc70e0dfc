/*
 * Checks that ServiceLoaders yields only Android's exception pre-handler and a main-dispatcher
 * factory whose dispatcher moves work to the main looper.
 */
package unnamed

import android.os.Looper
import com.cs.compres.mfgszhq.idle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Runnable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class ServiceLoadersTest {

    @OptIn(InternalCoroutinesApi::class)
    @Test
    fun handsOutAndroidsPreHandlerAndAMainLooperDispatcher() {
        val handlers = ServiceLoaders.exceptionHandlers()
        assertEquals("kotlinx.coroutines.android.AndroidExceptionPreHandler", handlers.next().javaClass.name)
        assertFalse(handlers.hasNext())

        val dispatcher = ServiceLoaders.mainDispatcherFactories().next().createDispatcher(emptyList())
        var ranOn: Looper? = null
        // The work is dispatched from a plain thread and only runs once idle drains the main
        // looper, so ranOn shows where it really ran.
        val worker = Thread { dispatcher.dispatch(EmptyCoroutineContext, Runnable { ranOn = Looper.myLooper() }) }
        worker.start()
        worker.join()
        idle()
        assertEquals(Looper.getMainLooper(), ranOn)
    }
}
