/*
 * Packs the optional image URI string into a Bundle under imageUri for the global upload action,
 * so callers get a NavDirections without seeing the private data class.
 */
package com.galtetix.memsmaker

import android.os.Bundle
import androidx.navigation.NavDirections

class NavigationDirections private constructor() {
    private data class ActionGlobalUploadFragment(
        val imageUri: String? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_uploadFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // A null URI is still stored under the key, as null.
            result.putString("imageUri", this.imageUri)
            return result
        }
    }

    companion object {
        fun actionGlobalUploadFragment(imageUri: String? = null): NavDirections =
            ActionGlobalUploadFragment(
                imageUri
            )
    }
}
