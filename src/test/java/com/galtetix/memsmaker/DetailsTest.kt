/*
 * Checks the meme details screen through the running app. Details open either via openFirstMeme,
 * which seeds the feed and taps its first meme, or via navigate with only a memeId argument. Each
 * test then reads the shown texts, plays menu clicks and checks the download request, toast or
 * share chooser that results. Permission prompts are answered with grantLastPermission, so a
 * download appears only after the grant.
 */
package com.galtetix.memsmaker

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.TextView
import androidx.core.os.bundleOf
import com.galtetix.memsmaker.fragment.details.DetailsFragmentArgs
import com.galtetix.memsmaker.model.Meme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    /**
     * One meme serves every test. Its id m1 is also its document id, which the by-id test and the
     * shared link rely on.
     */
    private val meme = Meme(id = "m1", username = "سارة", category = "رياضة", description = "هدف",
        imageUrl = "http://127.0.0.1:1/m1.jpg", timestamp = 1)

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun tappingAMemeOpensItsDetails() {
        val activity = openFirstMeme(meme)
        assertEquals(R.id.detailsFragment, activity.navController().currentDestination!!.id)
        // Opened from the feed, the category reads with a leading "- ", the same form FeedTest
        // sees in list rows.
        assertEquals(listOf("سارة", "- رياضة", "هدف"), listOf(R.id.username, R.id.category, R.id.descriptionTextView).map { activity.text(it) })
    }

    @Test
    fun openedWithOnlyAnIdReadsTheMemeItself() {
        val activity = launch { seedMemes("liveMemes", meme) }
        activity.navController().navigate(R.id.detailsFragment, bundleOf("memeId" to "m1"))
        idle()
        // Opened by id alone, the category shows without that prefix, so the two paths fill the
        // view differently.
        assertEquals(listOf("سارة", "رياضة", "هدف"), listOf(R.id.username, R.id.category, R.id.descriptionTextView).map { activity.text(it) })
    }

    @Test
    fun argumentsRefuseAMissingOrNullMemeId() {
        // fromBundle throws IllegalArgumentException both when memeId is absent and when it is
        // present but null.
        assertThrows(IllegalArgumentException::class.java) { DetailsFragmentArgs.fromBundle(Bundle()) }
        assertThrows(IllegalArgumentException::class.java) { DetailsFragmentArgs.fromBundle(bundleOf("memeId" to null)) }
    }

    @Test
    fun downloadAsksForStorageThenEnqueuesTheImageIntoDownloads() {
        val activity = openFirstMeme(meme)
        shadowOf(activity).clickMenuItem(R.id.download_action)
        idle()
        // Before the permission is granted nothing is enqueued, so lastDownload finds no request.
        assertNull(activity.lastDownload())
        activity.grantLastPermission()
        val request = shadowOf(activity.lastDownload())
        assertEquals(meme.imageUrl, request.uri.toString())
        // The destination must lie under the public Downloads directory. Only the prefix is
        // checked, not the file name.
        assertTrue(request.destination.path!!.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).path))
    }

    @Test
    fun aDownloadThatFailsShowsAToast() {
        // DownloadManager.Request accepts only http and https URIs, so a file URI makes the
        // download fail and the toast appear.
        val activity = openFirstMeme(meme.copy(imageUrl = "file:///m1.jpg"))
        // Granting the permission beforehand means the menu click downloads at once, with no
        // prompt to answer.
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(activity).clickMenuItem(R.id.download_action)
        assertEquals("Can't download the meme", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareOpensTheChooserWithTheMemesLink() {
        val activity = openFirstMeme(meme)
        // Each call clicks share and takes the next started activity. That activity must be a
        // chooser wrapping the intent whose text carries the link.
        fun sharedText(): String {
            shadowOf(activity).clickMenuItem(R.id.share_action)
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        }
        assertTrue(sharedText().contains("/meme/m1\n"))
        // Opened by id alone, the link still carries the meme's id.
        activity.navController().navigate(R.id.detailsFragment, bundleOf("memeId" to "m1"))
        idle()
        assertTrue(sharedText().contains("/meme/m1\n"))
    }
}
