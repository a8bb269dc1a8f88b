/*
 * Carries the upload screen's optional image URI argument through a Bundle under the "imageUri"
 * key: toBundle writes it, and fromBundle reads it back into this data class.
 */
package com.galtetix.memsmaker.fragment.upload

import android.os.Bundle
import androidx.navigation.NavArgs

data class UploadFragmentArgs(
    val imageUri: String? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("imageUri", this.imageUri)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UploadFragmentArgs {
            bundle.classLoader = UploadFragmentArgs::class.java.classLoader
            val __imageUri : String?
            if (bundle.containsKey("imageUri")) {
                __imageUri = bundle.getString("imageUri")
            } else {
                __imageUri = null
            }
            return UploadFragmentArgs(__imageUri)
        }
    }
}
