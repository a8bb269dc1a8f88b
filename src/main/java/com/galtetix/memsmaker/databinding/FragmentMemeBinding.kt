/*
 * Gives typed access to the fragment_meme layout, a FrameLayout with a list and a progress bar.
 * inflate adds only the optional attach step before handing the root to bind.
 */
package com.galtetix.memsmaker.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.galtetix.memsmaker.R

class FragmentMemeBinding private constructor(
    val root: FrameLayout,
    val blankMemeRv: RecyclerView,
    val progressBar: ProgressBar
) {
  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMemeBinding {
      val root = inflater.inflate(R.layout.fragment_meme, parent, false)
      // When attachToParent is true but parent is null, the view is built and bound yet left
      // unattached.
      if (attachToParent) parent?.addView(root)
      return bind(root)
    }

    @JvmStatic
    fun bind(root: View): FragmentMemeBinding = FragmentMemeBinding(
        root as FrameLayout,
        root.findViewById(R.id.blankMemeRv),
        root.findViewById(R.id.progressBar)
    )
  }
}
