package com.galtetix.memsmaker

import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.galtetix.memsmaker.model.Meme
import com.google.firebase.AppContextProvider
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app as Android does: its manifest's content provider, then MainActivity. */
fun launch(intent: Intent? = null, seed: () -> Unit = {}): MainActivity {
    Robolectric.setupContentProvider(AppContextProvider::class.java)
    seed()
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    idle()
    return activity
}

/** Runs what is due on the main thread, frames included. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

/** Waits, bounded, for work on other threads, running what they post to the main thread. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
        idle()
    }
    idle()
}

fun seedMemes(collection: String, vararg memes: Meme) =
    memes.forEach { FirebaseFirestore.getInstance().collection(collection).document(it.id).set(it) }

fun MainActivity.navController() = findNavController(R.id.fragment)

/** The shown fragment of the given type, in the nav host or in the home pager. */
inline fun <reified T : Fragment> MainActivity.fragment(): T {
    val host = supportFragmentManager.findFragmentById(R.id.fragment)!!
    val shown = host.childFragmentManager.fragments
    return (shown + shown.flatMap { it.childFragmentManager.fragments }).filterIsInstance<T>().first()
}

/** Plays the user granting the permission that the app asked for last. */
fun MainActivity.grantLastPermission() {
    val request = shadowOf(this).lastRequestedPermission
    shadowOf(application).grantPermissions(*request.requestedPermissions)
    onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
    idle()
}

/** The item views of a list that show the given view id. */
fun RecyclerView.itemsWith(id: Int): List<View> =
    (0 until childCount).map { getChildAt(it) }.filter { it.findViewById<View>(id) != null }

/** Opens the feed with the given memes and taps the first one. */
fun openFirstMeme(vararg memes: Meme): MainActivity {
    val activity = launch { seedMemes("liveMemes", *memes) }
    val list = activity.findViewById<RecyclerView>(R.id.memeRv)
    waitUntil { list.itemsWith(R.id.memeImage).isNotEmpty() }
    list.itemsWith(R.id.memeImage).first().findViewById<View>(R.id.memeImage).performClick()
    idle()
    return activity
}

/** The system DownloadManager's last request. */
fun MainActivity.lastDownload(): DownloadManager.Request? {
    val downloads = shadowOf(getSystemService(DownloadManager::class.java))
    return downloads.getRequest(downloads.requestCount - 1L)
}
