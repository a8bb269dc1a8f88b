/*
 * Checks the home feed of user memes. open seeds liveMemes with numbered memes, finds the
 * TitleFragment in the home pager and records its adapter's load states. waitForFeed blocks until
 * the list, progress bar and empty text agree with an expected item count. Tests then scroll, tap
 * filter chips or press retry and check which items and status views show.
 */
package com.galtetix.memsmaker

import android.view.View
import android.widget.TextView
import androidx.paging.CombinedLoadStates
import androidx.recyclerview.widget.RecyclerView
import com.galtetix.memsmaker.fragment.title.TitleFragment
import com.galtetix.memsmaker.model.Meme
import com.google.firebase.firestore.FirebaseFirestore
import net.cachapa.expandablelayout.ExpandableLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedTest {
    private val categories = listOf("رياضة", "دراسة")

    /**
     * Categories alternate by parity: meme(4) is in categories[0] and meme(3) in categories[1].
     * Timestamp n makes a higher n newer.
     */
    private fun meme(n: Int) = Meme(id = "m$n", username = "user$n", category = categories[n % 2],
        description = "desc$n", imageUrl = "http://127.0.0.1:1/m$n.jpg", timestamp = n.toLong())

    /**
     * Holds the latest CombinedLoadStates the adapter reported, and stays null until the first
     * report.
     */
    private var states: CombinedLoadStates? = null

    private fun open(count: Int): Pair<MainActivity, TitleFragment> {
        val activity = launch { seedMemes("liveMemes", *(1..count).map(::meme).toTypedArray()) }
        val fragment = activity.fragment<TitleFragment>()
        fragment.adapter.addLoadStateListener { states = it }
        return activity to fragment
    }

    /**
     * All conditions must hold together: the item count matches, the progress bar is hidden, and
     * the empty text shows when count is 0, otherwise the list does.
     */
    private fun waitForFeed(fragment: TitleFragment, count: Int) = waitUntil {
        val view = fragment.requireView()
        fragment.adapter.itemCount == count && !view.findViewById<View>(R.id.progressBar).isShown &&
            (if (count == 0) view.findViewById<View>(R.id.emptyResultTextView) else view.findViewById(R.id.memeRv)).isShown
    }

    @Test
    fun pagesNewestFirstShowingTextAndCategoryAndEndsCleanly() {
        val (activity, fragment) = open(20)
        // With 20 memes the first load yields 15 items, so the rest come only by appending.
        waitForFeed(fragment, 15)
        val list = activity.findViewById<RecyclerView>(R.id.memeRv)
        val first = list.itemsWith(R.id.memeImage).first()
        // The feed is newest first, so meme 20, with the highest timestamp, leads. 20 % 2 = 0
        // gives categories[0], shown with a "- " prefix.
        assertEquals("desc20", first.findViewById<TextView>(R.id.memeTextView).text.toString())
        assertEquals("- ${categories[0]}", first.findViewById<TextView>(R.id.memeCategoryTextView).text.toString())

        // Reaching position 14, the last loaded item, makes the list append. The wait ends once
        // the append state reports the end of pagination.
        list.scrollToPosition(14)
        waitUntil { states?.append?.endOfPaginationReached == true }
        // All 20 ids in one snapshot, from m20 down to m1, show the pages joined without gaps or
        // repeats.
        assertEquals((20 downTo 1).map { "m$it" }, fragment.adapter.snapshot().items.map { it.id })
        assertFalse(activity.findViewById<View>(R.id.retryButton).isShown)
        assertFalse(activity.findViewById<View>(R.id.errorTextView).isShown)
        assertFalse(activity.findViewById<View>(R.id.progressBar).isShown)
    }

    /** A document whose timestamp is text, which can't be read as a Meme. */
    class TextTimestamp(val timestamp: String)

    @Test
    fun retryAfterAFailedFirstLoadLoadsTheFeed() {
        /**
         * A document whose timestamp is text can't be read as a Meme, so the first load fails and
         * shows retry and the error text instead of the list.
         */
        val activity = launch { FirebaseFirestore.getInstance().collection("liveMemes").document("m1").set(TextTimestamp("yesterday")) }
        val fragment = activity.fragment<TitleFragment>()
        val retry = activity.findViewById<View>(R.id.retryButton)
        waitUntil { retry.isShown }
        assertTrue(activity.findViewById<View>(R.id.errorTextView).isShown)
        assertFalse(activity.findViewById<View>(R.id.memeRv).isShown)

        /**
         * Overwriting m1 with a valid meme before retrying lets the second load succeed with that
         * one item.
         */
        seedMemes("liveMemes", meme(1))
        retry.performClick()
        waitForFeed(fragment, 1)
        assertEquals("m1", fragment.adapter.snapshot().items.single().id)
        assertFalse(retry.isShown)
        assertFalse(activity.findViewById<View>(R.id.errorTextView).isShown)
    }

    @Test
    fun chipsFilterByCategoryAllShowsEverythingAndEmptyCategoryShowsItsText() {
        val (activity, fragment) = open(4)
        waitForFeed(fragment, 4)
        val chips = activity.findViewById<RecyclerView>(R.id.filterRv)
        fun chip(text: String) = chips.itemsWith(R.id.filterItemText).first { it.findViewById<TextView>(R.id.filterItemText).text == text }
        // A chip counts as highlighted when its background is a ColorDrawable in the primary
        // color. A chip with another background type fails the cast.
        fun highlighted() = chips.itemsWith(R.id.filterItemText).filter {
            (it.background as android.graphics.drawable.ColorDrawable).color == activity.getColor(R.color.primaryColor)
        }.map { it.findViewById<TextView>(R.id.filterItemText).text.toString() }
        // At start only the all chip is highlighted.
        assertEquals(listOf("الكل"), highlighted())

        chip(categories[1]).performClick()
        // Of memes 1 to 4, only the odd ones, 1 and 3, are in categories[1], hence 2 items.
        waitForFeed(fragment, 2)
        assertTrue(fragment.adapter.snapshot().items.all { it.category == categories[1] })
        assertEquals(listOf(categories[1]), highlighted())

        // No seeded meme is in this category, so the feed must settle at zero items and show the
        // empty text, not the error state.
        chip("عائلة").performClick()
        waitForFeed(fragment, 0)
        assertTrue(activity.findViewById<View>(R.id.emptyResultTextView).isShown)
        assertFalse(activity.findViewById<View>(R.id.memeRv).isShown)
        assertFalse(activity.findViewById<View>(R.id.retryButton).isShown)

        chip("الكل").performClick()
        waitForFeed(fragment, 4)
        assertFalse(activity.findViewById<View>(R.id.emptyResultTextView).isShown)
        assertEquals(listOf("الكل"), highlighted())
    }

    @Test
    fun scrollingDownCollapsesTheChipsAndUpExpandsThem() {
        val (activity, fragment) = open(20)
        waitForFeed(fragment, 15)
        val list = activity.findViewById<RecyclerView>(R.id.memeRv)
        val chips = activity.findViewById<ExpandableLayout>(R.id.expandableLayout)
        // Scrolling down 200 pixels collapses the chip area to GONE. Scrolling back up 150, short
        // of the top, expands it again, so the direction of the scroll decides, not the position.
        list.scrollBy(0, 200)
        idle()
        assertEquals(View.GONE, chips.visibility)
        list.scrollBy(0, -150)
        idle()
        assertEquals(View.VISIBLE, chips.visibility)
    }
}
