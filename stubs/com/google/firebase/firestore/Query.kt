// Stand-in for Cloud Firestore's Query: equality filters, one ordering (documents without the
// ordered field are left out, ties go by document id), a limit and a cursor after a document.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val order: Pair<String, Direction>? = null,
    private val limit: Long? = null,
    private val after: DocumentSnapshot? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?) = Query(firestore, path, filters + (field to value), order, limit, after)

    fun orderBy(field: String, direction: Direction) = Query(firestore, path, filters, field to direction, limit, after)

    fun limit(limit: Long) = Query(firestore, path, filters, order, limit, after)

    fun startAfter(snapshot: DocumentSnapshot) = Query(firestore, path, filters, order, limit, snapshot)

    fun get(): Task<QuerySnapshot> {
        val stored = synchronized(firestore) { firestore.collections[path].orEmpty().toMap() }
        var documents = stored.map { (id, data) -> DocumentSnapshot(id, data) }
            .filter { doc -> filters.all { (field, value) -> sameValue(doc.data[field], value) } }
        // Without orderBy, documents stay in insertion order here, while Firestore returns them
        // ordered by document id.
        order?.let { (field, _) -> documents = documents.filter { it.data[field] != null }.sortedWith(::compare) }
        after?.let { cursor -> documents = documents.filter { compare(it, cursor) > 0 } }
        limit?.let { documents = documents.take(it.toInt()) }
        return Tasks.forResult(QuerySnapshot(documents))
    }

    private fun compare(a: DocumentSnapshot, b: DocumentSnapshot): Int {
        val (field, direction) = order ?: ("" to Direction.ASCENDING)
        val byField = if (field.isEmpty()) 0 else compareValues(a.data[field], b.data[field])
        val result = if (byField != 0) byField else a.id.compareTo(b.id)
        return if (direction == Direction.DESCENDING) -result else result
    }

    private fun compareValues(a: Any?, b: Any?): Int = when {
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        a is Comparable<*> && a::class == b?.let { it::class } -> @Suppress("UNCHECKED_CAST") (a as Comparable<Any>).compareTo(b)
        else -> a.toString().compareTo(b.toString())
    }

    private fun sameValue(a: Any?, b: Any?) =
        if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b
}
