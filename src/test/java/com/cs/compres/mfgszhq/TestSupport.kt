package com.cs.compres.mfgszhq

import android.content.Context
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubApiServer
import java.nio.file.Path

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main thread's work until the check passes, while background work goes on. */
fun waitUntil(check: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!check()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(20)
        idle()
    }
}

fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)

/** Starts the stub API server on a free port and points the app at it. */
fun startServer(agreements: Path = Path.of("stubs/server/agreements.json")): HttpServer {
    StubApiServer.received.clear()
    val server = StubApiServer.start(0, agreements)
    System.setProperty("api.base.url", "http://localhost:${server.address.port}/")
    return server
}
