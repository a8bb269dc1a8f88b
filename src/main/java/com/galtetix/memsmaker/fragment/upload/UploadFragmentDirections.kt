/*
 * Builds the navigation action that opens the upload screen by passing the optional image URI
 * string straight to the global action in NavigationDirections.
 */
package com.galtetix.memsmaker.fragment.upload

import androidx.navigation.NavDirections
import com.galtetix.memsmaker.NavigationDirections

public class UploadFragmentDirections private constructor() {
  public companion object {
    public fun actionGlobalUploadFragment(imageUri: String? = null): NavDirections =
        NavigationDirections.actionGlobalUploadFragment(imageUri)
  }
}
