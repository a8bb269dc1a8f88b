/*
 * Checks the templates screen and the path from a tapped template to the image editor. The app
 * asks for storage permission and enqueues the template image into public Downloads under its file
 * name. It starts EditImageActivity once that download completes, or at once when the file is
 * already there. Helpers open the screen from the feed's create button or the home tab, complete
 * the last download by broadcast, and collect the editor intents started.
 */
package com.galtetix.memsmaker

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.galtetix.memsmaker.model.Meme
import com.google.android.material.tabs.TabLayout
import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * PlainPublicDirectories keeps public directory lookups from creating folders, so a template's
 * path in Downloads doesn't exist until a test writes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlainPublicDirectories::class])
class TemplatesTest {
    /**
     * Each of the three templates has its own file name and URL, so a download request or an
     * editor path maps back to exactly one of them.
     */
    private val templates = (1..3).map { Meme(id = "t$it", fileName = "t$it.jpg", imageUrl = "http://127.0.0.1:1/t$it.jpg") }

    /** Starts the app and opens the templates, from the feed's create button or from the home tab. */
    private fun openTemplates(fromCreateButton: Boolean = false): Pair<MainActivity, RecyclerView> {
        val activity = launch { seedMemes("templateMeme", *templates.toTypedArray()) }
        return activity to showTemplates(activity, fromCreateButton)
    }

    /** Opens the templates in the running app and waits for them. */
    private fun showTemplates(activity: MainActivity, fromCreateButton: Boolean): RecyclerView {
        // The create button opens the templates as their own destination, while the tab shows them
        // inside the home pager.
        if (fromCreateButton) activity.findViewById<View>(R.id.creatFab).performClick()
        else activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.blankMemeRv)
        waitUntil { list.itemsWith(R.id.memeImage).isNotEmpty() }
        return list
    }

    /** The editor intents that the app has started since the last call. */
    private fun editors(activity: MainActivity) = generateSequence { shadowOf(activity).nextStartedActivityForResult?.intent }
        .filter { it.component?.className == EditImageActivity::class.java.name }.toList()

    /**
     * single() fails unless exactly one editor started. Its source must be one of the named files
     * in Downloads and its output must lie under public Pictures.
     */
    private fun assertEditorOpened(activity: MainActivity, vararg fileNames: String) {
        val editor = editors(activity).single()
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        assertTrue(editor.getStringExtra(EditImageActivity.SOURCE_PATH) in fileNames.map { File(downloads, it).path })
        assertTrue(editor.getStringExtra(EditImageActivity.OUTPUT_PATH)!!.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path))
    }

    @Test
    fun listsTheTemplatesInTwoColumns() {
        // From the create button, the templates fill a two-column staggered grid on the
        // memeFragment destination.
        val (activity, list) = openTemplates(fromCreateButton = true)
        assertEquals(R.id.memeFragment, activity.navController().currentDestination!!.id)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(2, (list.layoutManager as StaggeredGridLayoutManager).spanCount)
    }

    @Test
    fun tappingATemplateDownloadsItThenOpensTheEditor() {
        val (activity, list) = openTemplates()
        // Which template sits first in the grid isn't fixed, so the download request's URL picks
        // the template to check against.
        list.getChildAt(0).findViewById<View>(R.id.memeImage).performClick()
        idle()
        activity.grantLastPermission()
        val request = shadowOf(activity.lastDownload())
        val template = templates.first { it.imageUrl == request.uri.toString() }
        assertEquals(File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), template.fileName).path, File(request.destination.path!!).path)
        // No editor has started while the download is still pending.
        assertEquals(emptyList<Intent>(), editors(activity))

        completeLastDownload(activity)
        assertEditorOpened(activity, template.fileName)
    }

    private fun completeLastDownload(activity: MainActivity) {
        // The last request's id is the count minus one, the same index lastDownload reads, and the
        // completion broadcast carries that id.
        val id = shadowOf(activity.getSystemService(DownloadManager::class.java)).requestCount - 1L
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        idle()
    }

    @Test
    fun templatesLeftAndOpenedAgainOpenTheEditorOnce() {
        val (activity, _) = openTemplates(fromCreateButton = true)
        // After leaving the templates and coming back, one completed download must still start
        // only one editor, which assertEditorOpened's single() enforces.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val list = showTemplates(activity, fromCreateButton = true)
        list.getChildAt(0).findViewById<View>(R.id.memeImage).performClick()
        idle()
        activity.grantLastPermission()
        completeLastDownload(activity)
        assertEditorOpened(activity, *templates.map { it.fileName }.toTypedArray())
    }

    @Test
    fun aDeniedOrCancelledPermissionDownloadsNothing() {
        val (activity, list) = openTemplates()
        // The two answers play a denial and a cancelled request, whose result arrays are empty.
        // copyOf trims the permission names to the answer's length.
        for (answer in listOf(intArrayOf(PackageManager.PERMISSION_DENIED), IntArray(0))) {
            list.getChildAt(0).findViewById<View>(R.id.memeImage).performClick()
            idle()
            val request = shadowOf(activity).lastRequestedPermission
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions.copyOf(answer.size), answer)
            idle()
        }
        // Neither answer may lead to a download.
        assertNull(activity.lastDownload())
    }

    @Test
    fun aTemplateAlreadyDownloadedOpensTheEditorAtOnce() {
        val (activity, list) = openTemplates()
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // mkdirs is needed because the shadow doesn't create Downloads. Every template file is
        // written, so whichever one is tapped is found.
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }
        templates.forEach { File(downloads, it.fileName).writeText("jpeg") }
        list.getChildAt(0).findViewById<View>(R.id.memeImage).performClick()
        idle()
        // An existing file skips the download, and the editor starts straight away.
        assertNull(activity.lastDownload())
        assertEditorOpened(activity, *templates.map { it.fileName }.toTypedArray())
    }
}
