/*
 * Builds navigation actions from the tabbed screen: to the details screen with a meme id and an
 * optional Meme, to the meme screen, and the app-wide upload action. Each factory in the companion
 * returns a NavDirections that pairs an action id with an argument Bundle.
 */
package com.galtetix.memsmaker.fragment.home

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtetix.memsmaker.NavigationDirections
import com.galtetix.memsmaker.R
import com.galtetix.memsmaker.model.Meme
import java.io.Serializable

class TabbedFragmentDirections private constructor() {
  /**
   * Carries the details-screen arguments and turns them into a Bundle only when navigation asks
   * for them.
   */
  private data class ActionTabbedFragmentToDetailsFragment(
    val memeId: String,
    val meme: Meme? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_tabbedFragment_to_detailsFragment

    /**
     * memeId is always stored, and meme is stored under "meme" with whichever Bundle type Meme
     * implements, checked at runtime; if Meme were neither Parcelable nor Serializable, the key
     * would be left out.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("memeId", this.memeId)
      if (Parcelable::class.java.isAssignableFrom(Meme::class.java)) {
        result.putParcelable("meme", this.meme as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Meme::class.java)) {
        result.putSerializable("meme", this.meme as Serializable?)
      }
      return result
    }
  }

  companion object {
    /**
     * meme defaults to null, and a null meme is still written to the Bundle as a null value.
     */
    fun actionTabbedFragmentToDetailsFragment(memeId: String, meme: Meme? = null): NavDirections =
        ActionTabbedFragmentToDetailsFragment(memeId, meme)

    /**
     * Needs no arguments, so a plain action-only direction is enough.
     */
    fun actionTabbedFragmentToMemeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_tabbedFragment_to_memeFragment)

    fun actionGlobalUploadFragment(imageUri: String? = null): NavDirections =
        NavigationDirections.actionGlobalUploadFragment(imageUri)
  }
}
