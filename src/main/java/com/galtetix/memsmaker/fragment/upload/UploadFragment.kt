package com.galtetix.memsmaker.fragment.upload

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.galtetix.memsmaker.MyFirebaseMessagingService
import com.galtetix.memsmaker.R
import com.galtetix.memsmaker.getAlertDialog
import com.galtetix.memsmaker.databinding.FragmentUploadBinding
import com.galtetix.memsmaker.model.Meme
import es.dmoral.toasty.Toasty

class UploadFragment : Fragment() {

    lateinit var uploadViewModel: UploadViewModel
    private lateinit var progressBar: AlertDialog
    private var mInterstitialAd: InterstitialAd? = null
    private var _binding: FragmentUploadBinding? = null
    /**
     * Valid only between onCreateView and the view's end; reading it before _binding is set
     * throws.
     */
    private val binding get() = _binding!!

    companion object {
        const val PICK_IMAGE_CODE = 1
        const val READ_STORAGE_CODE = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentUploadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here because it needs a context, and both the click handler and the submitting
        // observer below use it.
        progressBar = getAlertDialog(requireContext(), R.layout.custom_progressbar, false)
        val adRequest = AdRequest.Builder().build()
//        Load the interstitial ad
        InterstitialAd.load(
            requireContext(),
            "ca-app-pub-0000000000000000/0000000000",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // A failed load leaves the ad null, so the later show call is skipped.
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }
            })
        // Scoped to this fragment, so the chosen image Uri survives configuration changes.
        uploadViewModel = ViewModelProvider(this).get(UploadViewModel::class.java)
//      Observe the image Uri
        uploadViewModel.imageUri.observe(viewLifecycleOwner) {
            // Also runs when the value is reset to null after a successful upload, so null and
            // empty values must be skipped.
            if (it?.toString()?.isNotEmpty() == true) {
//              Load the chosen image into the image view
                val drawable = requireActivity().contentResolver.openInputStream(it).use { stream ->
                    Drawable.createFromStream(stream, it.toString())
                }
                binding.uploadedImage.setImageDrawable(drawable)
                // Hides textView2 once an image is shown.
                binding.textView2.visibility = View.INVISIBLE
            }
        }
//      Get Image from sharing system
        val imageUriArg = UploadFragmentArgs.fromBundle(requireArguments()).imageUri
        Log.i("UploadFragmentArgs", imageUriArg.toString())
        // Null when the screen was opened without a shared image; the model is then left
        // unchanged.
        imageUriArg?.let {
//            Update the model with the uri coming from other apps
            uploadViewModel.imageUri.value = imageUriArg.toUri()
        }

        binding.uploadButton.setOnClickListener {

//          Get all Data In Edit Text
            val category = binding.autoCompleteTextView.editableText.toString()
            val userName = binding.userNameEditText.text.toString()
            val userDec = binding.descriptionEditText.text.toString()
//          Ask the user to attach an image if none was chosen
            if (uploadViewModel.imageUri.value == null) {
                Toasty.warning(
                    requireContext(),
                    "الرجاء ارفاق صورة",
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
//          Display a message to the user if they didn't add a category, Username or image
            if (category == "التصنيف" || userName.isEmpty() || uploadViewModel.imageUri.value.toString().isEmpty()
            ) {
                Toasty.warning(
                    requireContext(),
                    "الرجاء تعبئة جميع الخانات",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
//              Show the interstitial ad if it has loaded
                mInterstitialAd?.show(requireActivity())
//              Start the progressBar
                progressBar.show()
//              Initialize a new Meme object
                val meme = Meme(
                    uid = "",
                    username = userName,
                    category = category,
                    description = userDec,
                    imageUri = uploadViewModel.imageUri.value.toString(),
                    timestamp = System.currentTimeMillis(),
                    token = MyFirebaseMessagingService.getToken(requireContext()) ?: ""

                )
//              Set the upload button to false to avoid sending duplicate files
                binding.uploadButton.isClickable = false
//              Start meme uploading
                uploadViewModel.uploadMeme(meme, requireContext()) {
//                  When uploading is finished successfully
//                  Enable upload button
                    binding.uploadButton.isClickable = true
//                  Notify the user
                    Toasty.success(requireContext(), getString(R.string.meme_sent), Toast.LENGTH_LONG, true)
                        .show()
//                  Reset edit text fields
                    binding.autoCompleteTextView.setText("التصنيف")
                    binding.userNameEditText.setText("")
//                  Clear the selected image
                    binding.uploadedImage.setImageDrawable(null)
                    // This also fires the Uri observer, which ignores the null.
                    uploadViewModel.imageUri.value = null
//                  Go back to the previous screen
                    findNavController().navigateUp()
                }
            }
        }
//      Show and hide the dialog if the user is sending something
        uploadViewModel.submitting.observe(viewLifecycleOwner) {
            // Progress is also shown directly on click; this observer keeps the dialog in step
            // with the model's submitting state.
            if (it) progressBar.show() else progressBar.dismiss()
        }
//      Open the image picker using intents
        binding.uploadedImage.setOnClickListener {
            getImage()
        }
//      Fill in the categories dropdown
        val categoriesList = requireContext().resources.getStringArray(R.array.Categories)
        val adapter = ArrayAdapter(requireContext(), R.layout.dropdown_item, categoriesList)
        binding.autoCompleteTextView.setAdapter(adapter)

    }

    //     Open gallery for images
    private fun openGallery() {
        val galleryIntent = Intent(Intent.ACTION_PICK)
        galleryIntent.type = "image/*"
        // The result arrives in onActivityResult under PICK_IMAGE_CODE.
        startActivityForResult(galleryIntent, PICK_IMAGE_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes leave the current image unchanged.
        if (requestCode == PICK_IMAGE_CODE && resultCode == Activity.RESULT_OK) {
//          When an Image is picked assign the image uri to the observable value
            uploadViewModel.imageUri.value = data?.data!!
        }
    }

//  Check permission state and calling of openGallery
    private fun getImage() {
        // Without read access the gallery opens only after the grant arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                READ_STORAGE_CODE
            )
        } else {
            openGallery()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // grantResults can be empty if the request was interrupted; only one permission is
        // requested, so index 0 is the whole answer.
        if (requestCode == READ_STORAGE_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
//          If  the user granted permission call openGallery
            openGallery()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
