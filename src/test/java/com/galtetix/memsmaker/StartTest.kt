/*
 * Starts the app once on a fixed 411 by 731 dp xxhdpi screen with native graphics. It draws the
 * window into target/screen.png, prints the visible texts, and checks the title, drawer menu, tab
 * labels and a logged banner request.
 */
package com.galtetix.memsmaker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import java.io.File

/** Run alone, this is the app's start: a picture in target/screen.png and the texts shown. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class StartTest {
    @Test
    fun opensWithActionBarDrawerHomeTabsAndBanner() {
        val activity = launch()
        val root = activity.window.decorView
        // The bitmap takes the decor view's size, so the view must already be laid out by launch's
        // setup and idle.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // outputStream doesn't create folders, so the target directory must exist under the
        // working directory or this throws FileNotFoundException.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: " + texts(root).joinToString(" | "))

        assertEquals("صانع الميمز", activity.supportActionBar!!.title.toString())
        assertNotNull(activity.findViewById<DrawerLayout>(R.id.drawerLayoout))
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        // The drawer lists exactly these three destinations, in this order.
        assertEquals(listOf(R.id.tabbedFragment, R.id.uploadFragment, R.id.trendMemesFragment), (0 until menu.size()).map { menu.getItem(it).itemId })
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals("ميمز المستخدمين", tabs.getTabAt(0)!!.text)
        assertEquals("قوالب", tabs.getTabAt(1)!!.text)
        assertTrue(ShadowLog.getLogsForTag("Ads").any { it.msg.contains("banner") })
    }

    /**
     * Collects the texts a user can see, depth first in child order. A hidden view drops its whole
     * subtree, since isShown also checks ancestors, and blank texts are skipped.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
