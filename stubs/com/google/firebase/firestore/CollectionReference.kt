// Stand-in for Cloud Firestore's CollectionReference: a query over all of a collection's
// documents, and references to new or given documents.
package com.google.firebase.firestore

import java.util.UUID

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    fun document(): DocumentReference = document(UUID.randomUUID().toString().replace("-", "").take(20))

    fun document(id: String) = DocumentReference(firestore, path, id)
}
