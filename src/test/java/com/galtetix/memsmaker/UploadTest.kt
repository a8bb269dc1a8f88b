/*
 * Runs the meme upload flow of MainActivity under Robolectric and checks what lands in the
 * Firestore collection under_review. The helpers build on one another. openUpload reaches the
 * screen through the drawer, and pickImage answers the gallery pick with a small PNG. fill types
 * the form and taps upload, and upload chains all three, then waits for the stored meme and the
 * return to tabbedFragment. The tests check the stored fields, the refusals for missing input, the
 * FCM calls seen through a local proxy socket, the messaging token, and opening the screen from a
 * shared image.
 */
package com.galtetix.memsmaker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.galtetix.memsmaker.model.Meme
import com.google.android.material.navigation.NavigationView
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.ServerSocket
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class UploadTest {
    /**
     * Reading .result needs the returned task to be complete already, because a task that is still
     * pending throws.
     */
    private fun underReview() = FirebaseFirestore.getInstance().collection("under_review").get().result.toObjects(Meme::class.java)

    private fun image(context: Context): Uri {
        val file = File(context.cacheDir, "picked.png")
        // Each call overwrites picked.png with a 4x4 bitmap, and PNG ignores the quality value of
        // 100.
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Opens the upload screen from the drawer. */
    private fun openUpload(): MainActivity {
        val activity = launch()
        // Goes through the drawer menu item, as a user tap would, rather than navigating directly.
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.uploadFragment, 0)
        idle()
        return activity
    }

    /** Taps the image, grants the storage permission and answers the gallery with an image. */
    private fun pickImage(activity: MainActivity): Uri {
        val uri = image(activity)
        activity.findViewById<View>(R.id.uploadedImage).performClick()
        idle()
        activity.grantLastPermission()
        // Skips every other started-for-result intent until the ACTION_PICK one appears, and
        // first() throws if the sequence runs out without one.
        val pick = generateSequence { shadowOf(activity).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_PICK }
        // Hands the picked file's uri back as the gallery result with RESULT_OK.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
        return uri
    }

    private fun fill(activity: MainActivity, category: String, name: String) {
        activity.findViewById<EditText>(R.id.autoCompleteTextView).setText(category)
        activity.findViewById<EditText>(R.id.userNameEditText).setText(name)
        activity.findViewById<EditText>(R.id.descriptionEditText).setText("وصف")
        activity.findViewById<View>(R.id.uploadButton).performClick()
        idle()
    }

    private fun upload(): MainActivity {
        val activity = openUpload()
        pickImage(activity)
        fill(activity, "رياضة", "سارة")
        // The upload finishes asynchronously, so this waits for both the stored document and the
        // navigation back.
        waitUntil { underReview().isNotEmpty() && activity.navController().currentDestination!!.id == R.id.tabbedFragment }
        return activity
    }

    @Test
    fun uploadStoresTheImageFilesTheMemeForReviewAndGoesBack() {
        upload()
        // single() also fails if more than one meme was stored.
        val meme = underReview().single()
        assertEquals(listOf("سارة", "رياضة", "وصف"), listOf(meme.username, meme.category, meme.description))
        // The meme's id must match the id of the Firestore document that holds it.
        assertEquals(FirebaseFirestore.getInstance().collection("under_review").get().result.documents.single().id, meme.id)
        // The image URL has to point at a loopback host and port under userMemes/ followed by
        // digits.
        assertTrue(meme.imageUrl.matches(Regex("http://127\\.0\\.0\\.1:\\d+/userMemes/\\d+")))
        assertTrue(meme.timestamp > 0)
        assertEquals("تم إرسال الميم للمراجعة", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun uploadRefusesWithoutImageCategoryOrName() {
        val activity = openUpload()
        fill(activity, "رياضة", "سارة")
        // With no image picked, the image check fires first even though every field is filled.
        assertEquals("الرجاء ارفاق صورة", ShadowToast.getTextOfLatestToast())
        pickImage(activity)
        fill(activity, "التصنيف", "سارة")
        assertEquals("الرجاء تعبئة جميع الخانات", ShadowToast.getTextOfLatestToast())
        // Clears the last toast, since the next check expects the same text and must not pass on
        // the old one.
        ShadowToast.reset()
        fill(activity, "رياضة", "")
        assertEquals("الرجاء تعبئة جميع الخانات", ShadowToast.getTextOfLatestToast())
        // After these refusals nothing is stored and the screen stays on the upload form.
        assertEquals(emptyList<Meme>(), underReview())
        assertEquals(R.id.uploadFragment, activity.navController().currentDestination!!.id)
    }

    @Test
    fun uploadNotifiesEachReviewerOverFcm() {
        // Synchronized because the accept thread appends while the test thread reads.
        val connects = Collections.synchronizedList(mutableListOf<String>())
        // Port 0 gives a free port, and the socket records only each connection's first request
        // line.
        ServerSocket(0).use { proxy ->
            Thread { runCatching { while (true) proxy.accept().use { connects += it.getInputStream().bufferedReader().readLine() } } }.start()
            System.setProperty("https.proxyPort", proxy.localPort.toString())
            try {
                upload()
                // Waits for two tunnel requests before checking the logged failures.
                waitUntil { connects.size == 2 }
                // The proxy then closes each tunnel: the failure is logged, not thrown.
                waitUntil { ShadowLog.getLogsForTag("response").count { it.type == Log.ERROR } >= 2 }
            } finally {
                // Resets the proxy port in finally so later tests are not sent to this socket even
                // when a wait fails.
                System.setProperty("https.proxyPort", "9")
            }
        }
        // Both connections must be CONNECT tunnels to the FCM host on port 443.
        assertEquals(List(2) { "CONNECT fcm.googleapis.com:443 HTTP/1.1" }, connects)
    }

    @Test
    fun aNewMessagingTokenIsStoredAndCarriedByTheUpload() {
        // Delivers the token straight to a created service before the upload, which must then
        // store it with the meme.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onNewToken("token-1")
        upload()
        assertEquals("token-1", underReview().single().token)
    }

    @Test
    fun anImageSharedIntoTheAppOpensTheUploadScreenWithIt() {
        // Shares the cached image file through EXTRA_STREAM, as a gallery share would.
        val activity = launch(Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image(RuntimeEnvironment.getApplication())))
        assertEquals(R.id.uploadFragment, activity.navController().currentDestination!!.id)
        assertNotNull(activity.findViewById<ImageView>(R.id.uploadedImage).drawable)
        // The hint text is hidden once an image is shown, and stays visible when the share has
        // none.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.textView2).visibility)
    }

    @Test
    fun aShareWithoutAnImageOpensAnEmptyUploadScreen() {
        val activity = launch(Intent(Intent.ACTION_SEND).setType("image/png"))
        assertEquals(R.id.uploadFragment, activity.navController().currentDestination!!.id)
        assertNull(activity.findViewById<ImageView>(R.id.uploadedImage).drawable)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.textView2).visibility)
    }
}
