/*
 * Builds the navigation actions that lead away from the title screen. Callers pass the
 * NavDirections returned by the companion's factory methods to a NavController. Of the actions
 * defined here, only the details action carries arguments. The upload action is delegated to the
 * app-wide NavigationDirections.
 */
package com.galtetix.memsmaker.fragment.title

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtetix.memsmaker.NavigationDirections
import com.galtetix.memsmaker.R
import com.galtetix.memsmaker.model.Meme
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated, so callers reach the actions
 * only through the companion object.
 */
class TitleFragmentDirections private constructor() {
  /**
   * A data class, so two actions built with the same memeId and meme compare equal.
   */
  private data class ActionTitleFragmentToDetailsFragment(
    val memeId: String,
    val meme: Meme? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_titleFragment_to_detailsFragment

    /**
     * Builds a fresh Bundle on every call, so changes to a returned bundle do not touch this
     * action.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("memeId", this.memeId)
      // Meme's type is checked at runtime. If it implements neither Parcelable nor Serializable,
      // the bundle holds only "memeId". A null meme is still stored under "meme" as a null value.
      if (Parcelable::class.java.isAssignableFrom(Meme::class.java)) {
        result.putParcelable("meme", this.meme as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Meme::class.java)) {
        result.putSerializable("meme", this.meme as Serializable?)
      }
      return result
    }
  }

  companion object {
    fun actionTitleFragmentToCategoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_titleFragment_to_categoryFragment)

    fun actionTitleFragmentToDetailsFragment(memeId: String, meme: Meme? = null): NavDirections =
        ActionTitleFragmentToDetailsFragment(memeId, meme)

    fun actionTitleFragmentToMemeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_titleFragment_to_memeFragment)

    /**
     * Forwards to the global action, so this action and others that use it share one action id.
     */
    fun actionGlobalUploadFragment(imageUri: String? = null): NavDirections =
        NavigationDirections.actionGlobalUploadFragment(imageUri)
  }
}
