/*
 * Loads one meme document by id from the Firestore collection "liveMemes" and publishes it in two
 * LiveData values that DetailsFragment observes: the image URL and the whole Meme.
 */
package com.galtetix.memsmaker.fragment.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.galtetix.memsmaker.model.Meme

class DetailsViewModel : ViewModel() {
    val firebaseImageUri: MutableLiveData<String?> = MutableLiveData()
    val meme: MutableLiveData<Meme?> = MutableLiveData()
    fun getFirebaseImageUri(memeId: String) {
        val firestore = Firebase.firestore
        firestore.collection("liveMemes")
                .document(
                        memeId).get().addOnSuccessListener {
                    // Only success is handled. A missing document maps to null and sets both
                    // values to null, while a failed read changes nothing.
                    val meme = it.toObject(Meme::class.java)
                    firebaseImageUri.value=meme?.imageUrl
                    this.meme.value=meme
                }
    }
}
