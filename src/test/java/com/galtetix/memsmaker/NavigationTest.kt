/*
 * Checks moving between screens: the home's two tabs and pager, the drawer's menu items, the Up
 * button and the ad requests logged along the way. Each test starts the app with launch, acts on
 * views or menus directly and runs the main looper with idle. It then checks the nav controller's
 * current destination.
 */
package com.galtetix.memsmaker

import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.galtetix.memsmaker.fragment.meme.MemeFragment
import com.galtetix.memsmaker.fragment.title.TitleFragment
import com.galtetix.memsmaker.fragment.trendmeme.TrendMemesFragment
import com.galtetix.memsmaker.model.Meme
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    private fun MainActivity.destination() = navController().currentDestination!!.id

    @Test
    fun homeHasTwoTabsWithIconsThatTapsAndSwipesSwitch() {
        val activity = launch()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // Selecting tab 1 moves the pager to item 1, and setting the pager to 0 selects tab 0, so
        // the two stay in step both ways.
        assertEquals(2, tabs.tabCount)
        assertNotNull(tabs.getTabAt(0)!!.icon)
        assertNotNull(tabs.getTabAt(1)!!.icon)
        assertTrue(activity.fragment<TitleFragment>().isResumed)
        tabs.getTabAt(1)!!.select()
        idle()
        assertEquals(1, pager.currentItem)
        assertTrue(activity.fragment<MemeFragment>().isResumed)
        pager.currentItem = 0
        idle()
        assertEquals(0, tabs.selectedTabPosition)
    }

    @Test
    fun drawerItemsOpenTheirScreensAndUpGoesBackThenOpensTheDrawer() {
        val activity = launch()
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayoout)
        // performIdentifierAction runs the drawer menu item as a tap would, and the item ids are
        // the destination ids.
        menu.performIdentifierAction(R.id.trendMemesFragment, 0)
        idle()
        assertEquals(R.id.trendMemesFragment, activity.destination())
        // The trend memes screen's view has no children.
        assertEquals(0, (activity.fragment<TrendMemesFragment>().requireView() as ViewGroup).childCount)
        menu.performIdentifierAction(R.id.uploadFragment, 0)
        idle()
        assertEquals(R.id.uploadFragment, activity.destination())

        // Up from the upload screen returns to the home screen, reports that it was handled and
        // leaves the drawer closed.
        assertTrue(activity.onSupportNavigateUp())
        idle()
        assertEquals(R.id.tabbedFragment, activity.destination())
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // At home, Up opens the drawer instead and the destination doesn't change.
        activity.onSupportNavigateUp()
        // Robolectric draws no frames here; the frame's scroll step moves the drawer.
        waitUntil { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        assertEquals(R.id.tabbedFragment, activity.destination())
    }

    @Test
    fun adsAreRequestedWhereTheAppShowsThemAndNoAdLetsItGoOn() {
        // Opening a meme and then the upload screen passes through every place where this test
        // expects an ad request.
        val activity = openFirstMeme(Meme(id = "m1", description = "d", imageUrl = "http://127.0.0.1:1/m1.jpg", timestamp = 1))
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.uploadFragment, 0)
        idle()
        assertEquals(R.id.uploadFragment, activity.destination())
        // Ad results are read back from messages logged under the "Ads" tag. The banner must log
        // that it got no ad, and the app must still reach the upload screen.
        val ads = ShadowLog.getLogsForTag("Ads").map { it.msg }
        assertTrue(ads.contains("banner: no ad"))
        // An interstitial message has the unit id as its second word, followed by a colon. The
        // test takes that word and expects exactly these two distinct ids across three requests.
        assertEquals(setOf("ca-app-pub-0000000000000000/0000000000", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"),
            ads.filter { it.startsWith("interstitial") }.map { it.split(" ")[1].removeSuffix(":") }.toSet())
        assertEquals(3, ads.count { it.startsWith("interstitial") })
    }
}
