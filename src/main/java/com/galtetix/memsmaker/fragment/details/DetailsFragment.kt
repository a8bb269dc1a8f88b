/*
 * Shows one meme with its author, category and description, loads and shows an interstitial ad,
 * and offers download and share actions in the options menu. The meme either arrives in the
 * navigation arguments or, when that has no image URL, is fetched by memeId through
 * DetailsViewModel, whose two LiveData values fill in the image and the text. The menu is enabled
 * only once an image URL is known, so the menu handlers can read it from the arguments or from
 * firebaseImageUri. A download first passes a storage permission check, resumes in
 * onRequestPermissionsResult if the user is asked, and is then handed to the system
 * DownloadManager.
 */
package com.galtetix.memsmaker.fragment.details

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context.DOWNLOAD_SERVICE
import android.content.Intent
import android.app.DownloadManager
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.galtetix.memsmaker.R
import com.galtetix.memsmaker.databinding.FragmentDetailsBinding
import com.galtetix.memsmaker.fragment.meme.WRITE_EXTERNAL_REQUEST
import com.galtetix.memsmaker.getCircularProgressDrawable
import java.io.File

class DetailsFragment : Fragment() {

    /**
     * Set in onCreateView; read through binding below.
     */
    private var _binding: FragmentDetailsBinding? = null
    /**
     * Non-null view of _binding; it throws when read before onCreateView has run.
     */
    private val binding get() = _binding!!
    /**
     * Holds the loaded interstitial, or null once loading has failed.
     */
    private var mInterstitialAd: InterstitialAd? = null
    private lateinit var detailsViewModel: DetailsViewModel
    private lateinit var args: DetailsFragmentArgs
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = FragmentDetailsBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the observers below receive the results of the fetch started
        // in this method.
        detailsViewModel = ViewModelProvider(this).get(DetailsViewModel::class.java)
        // Throws IllegalArgumentException when memeId is missing or null; see
        // DetailsFragmentArgs.fromBundle.
        args= DetailsFragmentArgs.fromBundle(requireArguments())
        var adRequest = AdRequest.Builder().build()
        InterstitialAd.load(requireContext(), "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                mInterstitialAd = null
            }

            // The ad is shown as soon as it loads, not on a user action, and only while the
            // fragment is still attached to its activity.
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                mInterstitialAd = interstitialAd
                mInterstitialAd?.show(activity ?: return)
            }
        })

        // A meme passed in with its image URL is shown directly. Otherwise only memeId is used,
        // and the meme is fetched from Firestore.
        if(args.meme?.imageUrl!=null){
            loadMemeImage(checkNotNull(args.meme?.imageUrl))
            binding.username.text = args.meme!!.username
            binding.category.text = "- " + args.meme!!.category
            binding.descriptionTextView.text = args.meme!!.description
            // The menu appears only after an image URL exists, because both menu handlers and the
            // permission callback rely on one.
            setHasOptionsMenu(true)
        }
        else{
            // Starts the fetch. Results arrive through the two LiveData values observed below,
            // which are tied to the view lifecycle.
            detailsViewModel.getFirebaseImageUri(args.memeId)
            detailsViewModel.firebaseImageUri.observe(viewLifecycleOwner, { firebaseImageUri ->
                if (firebaseImageUri != null) {
                    // A missing document, or one without imageUrl, posts null, which leaves both
                    // the image and the menu unset.
                    loadMemeImage(firebaseImageUri)
                    setHasOptionsMenu(true)
                }
            })

            detailsViewModel.meme.observe(viewLifecycleOwner, {
                if (it != null) {
                    binding.username.text = it.username
                    binding.category.text = it.category
                    binding.descriptionTextView.text = it.description
                }
            })
        }


    }

    /**
     * Shows a spinning placeholder while Glide loads the URL, then cross-fades into detailsImage.
     */
    private fun loadMemeImage(imageUri:String){
        val circularProgressDrawable = getCircularProgressDrawable(requireContext())
        circularProgressDrawable.start()
        Glide.with(requireContext()).load(imageUri).placeholder(circularProgressDrawable)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.detailsImage)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.details_menu, menu)
    }

    @SuppressLint("WrongConstant")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.download_action) {
            // Prefers the URL of the argument meme. Otherwise it uses the fetched URL, which was
            // non-null when the menu was enabled.
            tryDownloadImage(args.meme?.imageUrl?:detailsViewModel.firebaseImageUri.value!!)
        } else if (item.itemId == R.id.share_action) {
            val intent = Intent(Intent.ACTION_SEND)
            // The shared text holds the meme link, built from the argument meme's id or from
            // memeId when no meme was passed, followed by the store link.
            val shareBody = "شاهد هذه الميم الرائعة\n \n www.funny-pictures.example/meme/" + (args.meme?.id ?: args.memeId) + "\nنزل تطبيق صانع الميمز من هنا:\n https://play.google.com/store/apps/details?id=com.galtetix.memsmaker"
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "Memes Maker")
            intent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(Intent.createChooser(intent, "Share To"))
        }
        return super.onOptionsItemSelected(item)
    }

    private fun tryDownloadImage(url:String) {
        //ask for the external storage permission if missing, otherwise download the image
        if (ActivityCompat.checkSelfPermission(requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The request code is matched in onRequestPermissionsResult to resume the download.
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), WRITE_EXTERNAL_REQUEST)
        } else {
            downloadImage(url)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //Once the storage permission is granted, download the image
        if (requestCode == WRITE_EXTERNAL_REQUEST && permissions.isNotEmpty() && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The pending permission request carries no URL, so it is derived again the same way
            // as in the menu handler.
            downloadImage(args.meme?.imageUrl?:detailsViewModel.firebaseImageUri.value!!)
        }
    }

    private fun downloadImage(url:String) {
        lateinit var str_fileName: String
        var request: DownloadManager.Request? = null
        // The current time in milliseconds, for example 1234567890123, serves as both the
        // notification title and the file name.
        str_fileName = System.currentTimeMillis().toString()
        val downloadManager: DownloadManager

        // Any exception while building or enqueuing the request ends in the toast below instead of
        // a crash.
        try {
            downloadManager = requireContext().getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            val uri = Uri.parse(url)
            request = DownloadManager.Request(uri)
            // Allows Wi-Fi or mobile data but not roaming, keeps the notification visible, and
            // saves into the public Downloads folder.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(str_fileName)
                    .setMimeType("image/jpeg")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS, File.separator + File.separator + str_fileName)

            // Returns at once. The system service performs the download in the background.
            downloadManager.enqueue(request)
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "Can't download the meme", Toast.LENGTH_SHORT).show()
        }
    }
}
