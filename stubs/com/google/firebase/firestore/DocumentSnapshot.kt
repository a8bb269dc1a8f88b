// Stand-in for Cloud Firestore's DocumentSnapshot: a document's fields as read, turned back into
// an object through its no-argument constructor and setters.
package com.google.firebase.firestore

open class DocumentSnapshot internal constructor(val id: String, private val fields: Map<String, Any?>?) {
    internal val data: Map<String, Any?> get() = fields.orEmpty()

    fun <T> toObject(valueType: Class<T>): T? {
        if (fields == null) return null
        val result = valueType.getDeclaredConstructor().newInstance()
        // Only one-argument setters are filled here, and nested values are left as stored.
        // Firestore's mapper also fills public fields and converts nested maps.
        for (setter in valueType.methods) {
            if (!setter.name.startsWith("set") || setter.parameterCount != 1) continue
            val field = setter.name.substring(3).replaceFirstChar(Char::lowercaseChar)
            if (!fields.containsKey(field)) continue
            val value = fields[field]
            setter.invoke(result, when (setter.parameterTypes[0]) {
                Long::class.javaPrimitiveType, Long::class.javaObjectType -> (value as Number).toLong()
                Int::class.javaPrimitiveType, Int::class.javaObjectType -> (value as Number).toInt()
                Double::class.javaPrimitiveType, Double::class.javaObjectType -> (value as Number).toDouble()
                else -> value
            })
        }
        return result
    }
}
