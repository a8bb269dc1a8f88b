/*
 * Exposes the app-wide upload navigation action from the meme screen by delegating to
 * NavigationDirections with an optional image URI.
 */
package com.galtetix.memsmaker.fragment.meme

import androidx.navigation.NavDirections
import com.galtetix.memsmaker.NavigationDirections

class MemeFragmentDirections private constructor() {
  companion object {
    fun actionGlobalUploadFragment(imageUri: String? = null): NavDirections =
        NavigationDirections.actionGlobalUploadFragment(imageUri)
  }
}
