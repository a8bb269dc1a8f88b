/*
 * Builds the navigation actions available from the category screen: an action without arguments to
 * the meme screen, and the app-wide upload action, which is delegated to NavigationDirections with
 * its optional imageUri.
 */
package com.galtetix.memsmaker.fragment.category

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galtetix.memsmaker.NavigationDirections
import com.galtetix.memsmaker.R

class CategoryFragmentDirections private constructor() {
  companion object {
    fun actionCategoryFragmentToMemeFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_categoryFragment_to_memeFragment)

    fun actionGlobalUploadFragment(imageUri: String? = null): NavDirections = NavigationDirections.actionGlobalUploadFragment(
        imageUri)
  }
}
