/*
 * Gives typed access to the memes_load_state_footer layout, a LinearLayout with a progress bar and
 * a retry button. inflate creates it and bind finds both children by id.
 */
package com.galtetix.memsmaker.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.galtetix.memsmaker.R

class MemesLoadStateFooterBinding private constructor(
    val root: LinearLayout,
    val progressBar: ProgressBar,
    val retryButton: Button
) {
  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MemesLoadStateFooterBinding {
      val root = inflater.inflate(R.layout.memes_load_state_footer, parent, false)
      if (attachToParent) parent?.addView(root)
      return bind(root)
    }

    /**
     * fragment_title uses the same ids, progressBar and retryButton. findViewById searches only
     * under the root given here, so the two layouts' views never mix.
     */
    @JvmStatic
    fun bind(root: View): MemesLoadStateFooterBinding = MemesLoadStateFooterBinding(
        root as LinearLayout,
        root.findViewById(R.id.progressBar),
        root.findViewById(R.id.retryButton)
    )
  }
}
