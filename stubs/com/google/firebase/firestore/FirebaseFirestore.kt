// Stand-in for Cloud Firestore (not served here): an in-memory store of documents, one per
// application, answering queries with Firestore's rules.
package com.google.firebase.firestore

import android.content.Context
import com.google.firebase.AppContextProvider

class FirebaseFirestore private constructor(private val app: Context) {
    internal val collections = HashMap<String, LinkedHashMap<String, Map<String, Any?>>>()

    fun collection(path: String) = CollectionReference(this, path)

    companion object {
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseFirestore {
            val app = AppContextProvider.appContext
            return instance?.takeIf { it.app === app } ?: FirebaseFirestore(app).also { instance = it }
        }
    }
}
