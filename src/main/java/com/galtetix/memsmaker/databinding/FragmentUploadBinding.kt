/*
 * Gives typed access to the fragment_upload layout: a ScrollView with an image, a label, an
 * AutoCompleteTextView, two EditTexts and a button. inflate creates the tree and bind resolves the
 * six children by id.
 */
package com.galtetix.memsmaker.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.galtetix.memsmaker.R

class FragmentUploadBinding private constructor(
    val root: ScrollView,
    val uploadedImage: ImageView,
    val textView2: TextView,
    val autoCompleteTextView: AutoCompleteTextView,
    val userNameEditText: EditText,
    val descriptionEditText: EditText,
    val uploadButton: Button
) {
  companion object {
    @JvmStatic
    fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentUploadBinding {
      val root = inflater.inflate(R.layout.fragment_upload, parent, false)
      if (attachToParent) parent?.addView(root)
      return bind(root)
    }

    /**
     * Order matters here as in every binding. The two EditTexts share a type, so swapping their
     * lookups would compile and bind the user name field to the description property.
     */
    @JvmStatic
    fun bind(root: View): FragmentUploadBinding = FragmentUploadBinding(
        root as ScrollView,
        root.findViewById(R.id.uploadedImage),
        root.findViewById(R.id.textView2),
        root.findViewById(R.id.autoCompleteTextView),
        root.findViewById(R.id.userNameEditText),
        root.findViewById(R.id.descriptionEditText),
        root.findViewById(R.id.uploadButton)
    )
  }
}
