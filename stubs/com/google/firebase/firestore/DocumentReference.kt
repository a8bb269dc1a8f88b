// Stand-in for Cloud Firestore's DocumentReference: reads and writes one document of the
// in-memory store, mapping objects to fields through their getters.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    private val path: String,
    val id: String
) {
    fun get(): Task<DocumentSnapshot> =
        Tasks.forResult(DocumentSnapshot(id, synchronized(firestore) { firestore.collections[path]?.get(id) }))

    fun set(data: Any): Task<Void> {
        synchronized(firestore) { firestore.collections.getOrPut(path) { LinkedHashMap() }[id] = toFields(data) }
        return Tasks.forResult(null)
    }

    private fun toFields(data: Any): Map<String, Any?> =
        data.javaClass.methods
            .filter { it.parameterCount == 0 && it.name != "getClass" && it.name.length > 3 && it.name.startsWith("get") }
            .associate { it.name.substring(3).replaceFirstChar(Char::lowercaseChar) to it.invoke(data) }
}
