/*
 * Uploads an optional picked image to Firebase Storage, then saves a Meme into the Firestore
 * "under_review" collection and sends device notifications. uploadMeme sets submitting to true and
 * calls uploadFile. uploadFile hands the image's download URL to its callback, or an empty string
 * at once when no image is picked. Every failure listener sets submitting back to false. The
 * Firestore write and the notifications run only after the URL is known.
 */
package com.galtetix.memsmaker.fragment.upload

import android.content.Context
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.firebase.ktx.Firebase
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.storage.ktx.storage
import com.galtetix.memsmaker.R
import com.galtetix.memsmaker.model.Meme
import com.galtetix.memsmaker.sendNotificationForDeviceAsync

class UploadViewModel: ViewModel() {

    val submitting = MutableLiveData(false)
    val imageUri = MutableLiveData<Uri?>(null)

    /**
     * The download URL is requested only after putFile succeeds, because it exists only for a
     * stored object. Neither failure calls onSuccess, so the caller sees only submitting returning
     * to false.
     */
    private fun uploadFile(file: Uri?, onSuccess: (String) -> Unit) {
        if (file == null) {
            onSuccess("")
            return
        }

        val storageRef = Firebase.storage.reference
        val fileRef = storageRef.child("userMemes/${System.currentTimeMillis()}")

        val uploadTask = fileRef.putFile(file)

        uploadTask.addOnFailureListener { submitting.postValue(false) }.addOnSuccessListener {
            fileRef.downloadUrl.addOnSuccessListener {
                submitting.postValue(false)
                onSuccess(it.toString())
            }.addOnFailureListener {
                submitting.postValue(false)
            }
        }
    }

    /**
     * imageUri.value is read when this is called. document() creates the id on the client before
     * set(), so meme.id is saved inside the document itself.
     */
    fun uploadMeme(meme: Meme, context: Context, onSuccess: () -> Unit) {
        submitting.postValue(true)
        uploadFile(imageUri.value) {
            meme.imageUrl = it
            val underReview = Firebase.firestore.collection("under_review")

            val newDocument = underReview.document()
            meme.id = newDocument.id

            newDocument.set(meme).addOnSuccessListener {
                submitting.postValue(false)
                onSuccess()
                // Notify the reviewers' devices about the meme awaiting review
                val ahmadToken = context.getString(R.string.ahmad_token)
                val ibrahimToken = context.getString(R.string.ibrahim_token)
                // The server key and tokens are string resources. Notifications go out only after
                // the write succeeds, and after onSuccess has already run.
                val serverKey = context.getString(R.string.fcm_key)
                sendNotificationForDeviceAsync(ibrahimToken, serverKey)
                sendNotificationForDeviceAsync(ahmadToken, serverKey)
            }.addOnFailureListener {
                submitting.postValue(false)
            }
        }
    }
}
