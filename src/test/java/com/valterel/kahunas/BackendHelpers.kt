package com.valterel.kahunas

import android.os.Looper
import backend.BackendStub
import com.valterel.kahunas.supportingFiles.network.ApiClient
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the backend stand-in on loopback and points the app's setting at it. */
fun startBackend(): BackendStub = BackendStub().also { ApiClient.baseUrl = it.url }

/** Runs the main looper until the condition holds: backend answers arrive from another thread. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
}
