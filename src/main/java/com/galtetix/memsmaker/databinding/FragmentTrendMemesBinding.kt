/*
 * Gives typed access to the fragment_trend_memes layout, whose binding holds only the root
 * FrameLayout. bind casts the view and looks nothing up, and NavigationTest expects that screen's
 * view to have no children.
 */
package com.galtetix.memsmaker.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.galtetix.memsmaker.R

class FragmentTrendMemesBinding private constructor(
    val root: FrameLayout
) {
  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentTrendMemesBinding {
      val root = inflater.inflate(R.layout.fragment_trend_memes, parent, false)
      if (attachToParent) parent?.addView(root)
      return bind(root)
    }

    /**
     * A view of any other type fails the cast with ClassCastException.
     */
    @JvmStatic
    fun bind(root: View): FragmentTrendMemesBinding = FragmentTrendMemesBinding(
        root as FrameLayout
    )
  }
}
