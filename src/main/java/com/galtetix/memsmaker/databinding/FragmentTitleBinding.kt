/*
 * Gives typed access to the fragment_title layout, the feed screen that FeedTest drives. It holds
 * a chip list inside an ExpandableLayout, the meme list, a progress bar, a retry button with an
 * error text, an empty-result text and a floating create button. inflate builds the tree and bind
 * collects all eight children by id under the FrameLayout root.
 */
package com.galtetix.memsmaker.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import net.cachapa.expandablelayout.ExpandableLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.galtetix.memsmaker.R

class FragmentTitleBinding private constructor(
    val root: FrameLayout,
    val expandableLayout: ExpandableLayout,
    val filterRv: RecyclerView,
    val memeRv: RecyclerView,
    val progressBar: ProgressBar,
    val retryButton: Button,
    val errorTextView: TextView,
    val emptyResultTextView: TextView,
    val creatFab: FloatingActionButton
) {
  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentTitleBinding {
      val root = inflater.inflate(R.layout.fragment_title, parent, false)
      if (attachToParent) parent?.addView(root)
      return bind(root)
    }

    /**
     * Arguments are positional, so the lookups must stay in the constructor's order. The two
     * RecyclerViews, and likewise the error and empty-result TextViews, share a type, so swapping
     * their lookups would compile and silently bind the wrong view.
     */
    @JvmStatic
    fun bind(root: View): FragmentTitleBinding = FragmentTitleBinding(
        root as FrameLayout,
        root.findViewById(R.id.expandableLayout),
        root.findViewById(R.id.filterRv),
        root.findViewById(R.id.memeRv),
        root.findViewById(R.id.progressBar),
        root.findViewById(R.id.retryButton),
        root.findViewById(R.id.errorTextView),
        root.findViewById(R.id.emptyResultTextView),
        root.findViewById(R.id.creatFab)
    )
  }
}
