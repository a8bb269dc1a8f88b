/*
 * Exposes the app-wide upload navigation action from this screen by delegating to
 * NavigationDirections and passing the optional image URI through unchanged.
 */
package com.galtetix.memsmaker.fragment.googleplay

import androidx.navigation.NavDirections
import com.galtetix.memsmaker.NavigationDirections

class GoogleFragmentDirections private constructor() {
  companion object {
    fun actionGlobalUploadFragment(imageUri: String? = null): NavDirections =
        NavigationDirections.actionGlobalUploadFragment(imageUri)
  }
}
