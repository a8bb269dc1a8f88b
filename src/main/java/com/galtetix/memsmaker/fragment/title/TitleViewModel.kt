/*
 * Supplies a paged stream of memes from the Firestore "liveMemes" collection, newest first by
 * "timestamp", filtered by the selected category. Writing to category triggers switchMap. The
 * switchMap builds a new Pager whose paging source runs the matching query. An empty category
 * means no filter.
 */
package com.galtetix.memsmaker.fragment.title

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.galtetix.memsmaker.model.Meme

class TitleViewModel : ViewModel() {
    val category = MutableLiveData<String>()
    /**
     * Each new category value replaces the previous pager's LiveData. cachedIn keeps loaded pages
     * alive for viewModelScope, so configuration changes reuse them.
     */
    var livesMemes: LiveData<PagingData<Meme>> = Transformations.switchMap(category) {
        Log.i("livesMemes:category ", it)
        Pager(
            config = PagingConfig(pageSize = 10),
            pagingSourceFactory = {
                FirestorePagingSource(
                    if (it.isEmpty()) { // All
                        // An empty string selects every category.
                        FirebaseFirestore.getInstance().collection("liveMemes")
                            .orderBy("timestamp", Query.Direction.DESCENDING)
                            .limit(15)
                    } else {
                        // Only documents whose "category" field equals the current value exactly
                        // are matched.
                        FirebaseFirestore.getInstance().collection("liveMemes")
                            .whereEqualTo("category", category.value)
                            .orderBy("timestamp", Query.Direction.DESCENDING)
                            .limit(15)
                    }
                )
            }
        ).liveData.cachedIn(viewModelScope)
    }

    /**
     * Runs after the property initializers, so livesMemes already exists. The stream therefore has
     * a value to emit once it is observed.
     */
    init {
        category.value = ""
    }
}
