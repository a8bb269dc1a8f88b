/*
 * Gives typed access to the fragment_details layout, a ScrollView holding an image and three
 * texts. inflate creates the tree and bind resolves each child by id, so bind also works on a view
 * inflated elsewhere.
 */
package com.galtetix.memsmaker.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.galtetix.memsmaker.R

class FragmentDetailsBinding private constructor(
    val root: ScrollView,
    val detailsImage: ImageView,
    val username: TextView,
    val category: TextView,
    val descriptionTextView: TextView
) {
  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDetailsBinding {
      val root = inflater.inflate(R.layout.fragment_details, parent, false)
      if (attachToParent) parent?.addView(root)
      return bind(root)
    }

    /**
     * The cast throws ClassCastException if the given view isn't a ScrollView, so bind expects
     * this layout's own root, not a parent of it.
     */
    @JvmStatic
    fun bind(root: View): FragmentDetailsBinding = FragmentDetailsBinding(
        root as ScrollView,
        root.findViewById(R.id.detailsImage),
        root.findViewById(R.id.username),
        root.findViewById(R.id.category),
        root.findViewById(R.id.descriptionTextView)
    )
  }
}
