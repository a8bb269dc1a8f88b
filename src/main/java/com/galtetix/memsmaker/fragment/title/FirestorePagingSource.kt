package com.galtetix.memsmaker.fragment.title

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.galtetix.memsmaker.model.Meme

import kotlinx.coroutines.tasks.await

class FirestorePagingSource(
    private val query: Query
) : PagingSource<QuerySnapshot, Meme>() {
    // Refreshes start again from the first page.
    override fun getRefreshKey(state: PagingState<QuerySnapshot, Meme>): QuerySnapshot? = null

    override suspend fun load(params: LoadParams<QuerySnapshot>): LoadResult<QuerySnapshot, Meme> {
        return try {
            // A null key means the first load, so the query's first page is fetched here.
            val currentPage = params.key ?: query.get().await()
            // An empty page ends the list.
            if (currentPage.isEmpty) return LoadResult.Page(data = emptyList(), prevKey = null, nextKey = null)
            val lastDocumentSnapshot = currentPage.documents[currentPage.size() - 1]
            // The following page is fetched in advance and passed on as the next key; an empty one
            // ends the list.
            val nextPage = query.startAfter(lastDocumentSnapshot).get().await()

            // prevKey is null, so paging only moves forward.
            LoadResult.Page(
                data = currentPage.toObjects(Meme::class.java),
                prevKey = null,
                nextKey = if (nextPage.isEmpty) null else nextPage
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }
}
