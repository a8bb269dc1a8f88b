/*
 * Exposes the app-wide upload action to the details screen by delegating to NavigationDirections,
 * with imageUri defaulting to null.
 */
package com.galtetix.memsmaker.fragment.details

import androidx.navigation.NavDirections
import com.galtetix.memsmaker.NavigationDirections

class DetailsFragmentDirections private constructor() {
  companion object {
    fun actionGlobalUploadFragment(imageUri: String? = null): NavDirections = NavigationDirections.actionGlobalUploadFragment(
        imageUri)
  }
}
