/*
 * Gives typed access to the filter_item layout's views: inflate builds the view tree and passes
 * its root to bind, which finds the two children by id and keeps them beside the root.
 */
package com.galtetix.memsmaker.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.galtetix.memsmaker.R

class FilterItemBinding private constructor(
    val root: FrameLayout,
    val filterItemLayout: FrameLayout,
    val filterItemText: TextView
) {
  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FilterItemBinding {
      // Inflating with the parent but with attach set to false lets the parent's layout params
      // size the root. The root is added afterwards, and only when a parent was given.
      val root = inflater.inflate(R.layout.filter_item, parent, false)
      if (attachToParent) parent?.addView(root)
      return bind(root)
    }

    @JvmStatic
    fun bind(root: View): FilterItemBinding = FilterItemBinding(
        root as FrameLayout,
        root.findViewById(R.id.filterItemLayout),
        root.findViewById(R.id.filterItemText)
    )
  }
}
