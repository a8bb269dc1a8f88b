/*
 * Carries the details screen's arguments, a required memeId and an optional Meme, to and from a
 * Bundle under the keys "memeId" and "meme". toBundle stores the meme as Parcelable or as
 * Serializable, depending on which interface Meme implements. fromBundle reverses this and throws
 * IllegalArgumentException when memeId is absent or null.
 */
package com.galtetix.memsmaker.fragment.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.galtetix.memsmaker.model.Meme
import java.io.Serializable

data class DetailsFragmentArgs(
  val memeId: String,
  val meme: Meme? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("memeId", this.memeId)
    // If Meme implements neither interface, the meme is simply left out of the bundle.
    if (Parcelable::class.java.isAssignableFrom(Meme::class.java)) {
      result.putParcelable("meme", this.meme as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Meme::class.java)) {
      result.putSerializable("meme", this.meme as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DetailsFragmentArgs {
      // Lets the bundle unpack Meme with this app's class loader.
      bundle.setClassLoader(DetailsFragmentArgs::class.java.classLoader)
      val __memeId : String?
      if (bundle.containsKey("memeId")) {
        __memeId = bundle.getString("memeId")
        if (__memeId == null) {
          throw IllegalArgumentException("Argument \"memeId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"memeId\" is missing and does not have an android:defaultValue")
      }
      val __meme : Meme?
      if (bundle.containsKey("meme")) {
        // A "meme" key whose class is neither Parcelable nor Serializable is an error, whereas an
        // absent key just yields null.
        if (Parcelable::class.java.isAssignableFrom(Meme::class.java) ||
            Serializable::class.java.isAssignableFrom(Meme::class.java)) {
          __meme = bundle.get("meme") as Meme?
        } else {
          throw UnsupportedOperationException(Meme::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __meme = null
      }
      return DetailsFragmentArgs(__memeId, __meme)
    }
  }
}
