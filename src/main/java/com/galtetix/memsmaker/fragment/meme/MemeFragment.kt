/*
 * Shows meme templates in a two-column grid and opens a tapped template in an image editor,
 * downloading it first if needed. A tap stores the meme in the ViewModel, then checks storage
 * permission; the permission callback or a direct call reaches downloadImage. downloadImage either
 * opens the editor at once, when the file is already in Downloads, or queues a DownloadManager
 * request whose completion broadcast opens the editor. The downloadID and downloadedImagePath
 * fields tie the queued request to the receiver and the editor. An interstitial ad loads in the
 * background and is shown after a tap once it is ready.
 */
package com.galtetix.memsmaker.fragment.meme

import android.Manifest
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.galtetix.memsmaker.R
import com.galtetix.memsmaker.getAlertDialog
import com.galtetix.memsmaker.databinding.FragmentMemeBinding
import com.galtetix.memsmaker.item.MemeAdapter
import com.galtetix.memsmaker.item.SetOnMemeItemClickListener
import com.galtetix.memsmaker.model.Meme
import iamutkarshtiwari.github.io.ananas.editimage.EditImageActivity
import iamutkarshtiwari.github.io.ananas.editimage.ImageEditorIntentBuilder
import java.io.File

/**
 * Request code matched in onRequestPermissionsResult to resume the pending download.
 */
const val WRITE_EXTERNAL_REQUEST = 1

class MemeFragment : Fragment() {
    private var _binding: FragmentMemeBinding? = null
    private val binding get() = _binding!!
    private lateinit var progressBar: AlertDialog
    private lateinit var memeViewModel: MemeViewModel
    private lateinit var adapter: MemeAdapter
    /**
     * Id returned by the last enqueue; the completion receiver matches on it, so other downloads
     * are ignored.
     */
    private var downloadID: Long = 0
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Local path of the current template; it is set by downloadImage and read by openImageEditor
     * and onResume.
     */
    private var downloadedImagePath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = FragmentMemeBinding.inflate(inflater, container, false)
        return binding.root
    }

    // Handle the broadcast for when the download finished successfully.
    private val onDownloadComplete: BroadcastReceiver = object : BroadcastReceiver() {
        // ACTION_DOWNLOAD_COMPLETE fires for every finished download, so the id is compared; a
        // missing extra gives -1.
        override fun onReceive(context: Context, intent: Intent) {
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (downloadID == id) {
                binding.progressBar.visibility = View.VISIBLE
                openImageEditor()
                binding.progressBar.visibility = View.INVISIBLE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize the AlertDialog builder (progress bar)
        progressBar = getAlertDialog(requireContext(), R.layout.custom_progressbar)
        // Register the broadcast receiver
        requireActivity().registerReceiver(onDownloadComplete,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))

        // The ViewModel is scoped to this fragment, so currentMeme survives the permission dialog
        // round trip.
        memeViewModel = ViewModelProvider(this).get(MemeViewModel::class.java)

        // Initialize the ad
        val adRequest = AdRequest.Builder().build()
        // Loading is asynchronous: mInterstitialAd stays null until onAdLoaded, and it is reset to
        // null on failure.
        InterstitialAd.load(requireContext(), "ca-app-pub-0000000000000000/0000000000", adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }
            })

        adapter = MemeAdapter(requireContext(),
            emptyList(),
            object : SetOnMemeItemClickListener {
                override fun onClick(meme: Meme) {
                    // currentMeme must be set before the download starts, because downloadImage
                    // and the permission callback read the file name and URL from it.
                    memeViewModel.currentMeme.value = meme
                    tryDownloadImage(meme.imageUrl)
                    // Nothing is shown while no ad has loaded, because of the safe call.
                    mInterstitialAd?.show(requireActivity())
                }
            })

        // Observe the memes list
        memeViewModel.memes.observe(viewLifecycleOwner) {
            adapter.setData(it)
            adapter.notifyDataSetChanged()
        }
        // Two columns in a staggered grid, so items of different heights pack vertically.
        binding.blankMemeRv.layoutManager = StaggeredGridLayoutManager(2,
            StaggeredGridLayoutManager.VERTICAL)
        binding.blankMemeRv.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Registered again with the next view in onViewCreated.
        requireActivity().unregisterReceiver(onDownloadComplete)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == PHOTO_EDITOR_REQUEST_CODE) {
            data?.getStringExtra("output_path")
            data?.getBooleanExtra("is_image_edited", false)
        }
    }

    /**
     * Writes the edited image to Pictures under a name from the current time in milliseconds, for
     * example 1700000000000.jpg; the source is downloadedImagePath, so downloadImage must have set
     * it first.
     */
    private fun openImageEditor() {
        val destinationPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/" + System.currentTimeMillis() + ".jpg").path

        val photoEditIntent = ImageEditorIntentBuilder(requireContext(), downloadedImagePath, destinationPath).withAddText().withPaintFeature().withCropFeature().setSupportActionBarVisibility(false).forcePortrait(true).build()
        // The request code routes the editor's result back to onActivityResult.
        EditImageActivity.start(requireActivity(), photoEditIntent, PHOTO_EDITOR_REQUEST_CODE)
        // Dismiss the alert dialog
        progressBar.dismiss()
    }

    override fun onResume() {
        super.onResume()
        // Asks the media scanner to index the downloaded file as a JPEG each time the fragment
        // resumes, for example after returning from the editor.
        MediaScannerConnection.scanFile(requireContext(), arrayOf(downloadedImagePath), arrayOf("image/jpeg"), null)
    }

    /**
     * Without permission, it only requests it; the download then resumes in
     * onRequestPermissionsResult, which reads the URL from currentMeme because the url argument is
     * not kept.
     */
    private fun tryDownloadImage(url: String) {
        // If permission not granted
        if (ActivityCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED) {
            // Request the permission
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                WRITE_EXTERNAL_REQUEST)
        } else {
            downloadImage(url)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == WRITE_EXTERNAL_REQUEST) {
            // Only the first permission entry is checked; if permission is denied, nothing
            // happens.
            if (permissions.isNotEmpty() && permissions[0] == Manifest.permission.WRITE_EXTERNAL_STORAGE &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The !! throws if currentMeme is null at this point.
                downloadImage(memeViewModel.currentMeme.value?.imageUrl!!)
            }
        }
    }

    private fun downloadImage(url: String) {
        // The !! throws if no meme is selected.
        val fileName = memeViewModel.currentMeme.value?.fileName!!
        // The path points into the public Downloads folder, the same place the request below saves
        // to, so a template downloaded once is reused.
        downloadedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/" + fileName).path

        // An existing file skips the network and opens the editor at once; otherwise the editor
        // opens later, from onDownloadComplete.
        if(!File(downloadedImagePath).exists()) {
            // Show the progress bar
            progressBar.show()
            //-----------------------------------------------------------------------------------
            // Initialize the download manager and add the download request to it
            // Download the photo and open it with edit image activity if it doesn't exist
            try {
                // Get the calling download manager service
                val downloadManager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // The uri of the online photo
                val photoUri = Uri.parse(url)
                // The request to download the photo
                val downloadRequest = DownloadManager.Request(photoUri)
                // Specifying the request with the allowed network type and some conditions
                downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
                    .setAllowedOverRoaming(false)
                    .setTitle(fileName)
                    .setMimeType("image/jpeg")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, File.separator + File.separator + fileName)
                // Enqueuing returns immediately with the id; the progress dialog stays up until
                // openImageEditor dismisses it.
                downloadID = downloadManager.enqueue(downloadRequest)
            } catch (e: Exception) {
                // Hide the progress bar
                progressBar.dismiss()
                // Any exception while parsing the URL or queueing the request lands here, so the
                // dialog is closed and the editor is not opened.
                Toast.makeText(requireContext(), "Can't download the meme template", Toast.LENGTH_SHORT).show()
            }
        } else {
            openImageEditor()
        }
    }

    companion object {
        /**
         * This has the same value as WRITE_EXTERNAL_REQUEST, but the two never clash, because they
         * arrive in different callbacks.
         */
        const val PHOTO_EDITOR_REQUEST_CODE = 1
    }

}
