/*
 * Gives typed access to the meme_item layout, one row with an image, a text and a category text.
 * FeedTest and TemplatesTest find list items by its memeImage id and tap that image. inflate
 * creates a row and bind resolves its three children.
 */
package com.galtetix.memsmaker.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galtetix.memsmaker.R

class MemeItemBinding private constructor(
    val root: LinearLayout,
    val memeImage: ImageView,
    val memeTextView: TextView,
    val memeCategoryTextView: TextView
) {
  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MemeItemBinding {
      val root = inflater.inflate(R.layout.meme_item, parent, false)
      if (attachToParent) parent?.addView(root)
      return bind(root)
    }

    /**
     * The row root must be a LinearLayout or the cast throws ClassCastException.
     */
    @JvmStatic
    fun bind(root: View): MemeItemBinding = MemeItemBinding(
        root as LinearLayout,
        root.findViewById(R.id.memeImage),
        root.findViewById(R.id.memeTextView),
        root.findViewById(R.id.memeCategoryTextView)
    )
  }
}
