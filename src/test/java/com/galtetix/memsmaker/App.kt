package com.galtetix.memsmaker

import android.content.Intent
import android.os.Looper
import com.google.firebase.AppContextProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app the way Android does: its manifest's content provider, then MainActivity. */
fun launch(intent: Intent? = null): MainActivity {
    Robolectric.setupContentProvider(AppContextProvider::class.java)
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    idle()
    return activity
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Waits, bounded, for work on other threads, running what they post to the main thread. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        idle()
    }
}
