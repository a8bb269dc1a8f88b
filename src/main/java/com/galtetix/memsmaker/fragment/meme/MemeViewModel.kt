/*
 * Fetches every document of the templateMeme Firestore collection once, from the init block. It
 * converts each document to a Meme, shuffles the list and publishes it through memes for
 * observers.
 */
package com.galtetix.memsmaker.fragment.meme

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageReference
import com.galtetix.memsmaker.model.Meme

class MemeViewModel : ViewModel(){

    val currentMeme = MutableLiveData<Meme>()

    val memesUrl = MutableLiveData<MutableList<StorageReference>>()

    val gettingData = MutableLiveData<Boolean>(true)

    val memes = MutableLiveData<List<Meme>>()

    init {
        getAllMemesTemplates()
    }

    private fun getAllMemesTemplates(){
        val db = Firebase.firestore
        db.collection("templateMeme")
            .get()
            .addOnSuccessListener { result ->
                val memesReceived = mutableListOf<Meme>()
                for (document in result.documents) {
                    val meme = document.toObject(Meme::class.java)!!
                    memesReceived.add(meme)
                }
                // Shuffling gives a new random order on each fetch. Only the success listener sets
                // memes, so if the query fails, memes is never set.
                memesReceived.shuffle()

                memes.value = memesReceived
            }
    }
}
