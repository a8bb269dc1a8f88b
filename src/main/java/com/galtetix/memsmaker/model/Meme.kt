package com.galtetix.memsmaker.model

import java.io.Serializable

/**
 * A meme or a template as stored in Firestore. Serializable so it travels in navigation
 * arguments; the defaults give Firestore its no-argument constructor.
 */
data class Meme(
    var id: String = "",
    var uid: String = "",
    var username: String = "",
    var category: String = "",
    var description: String = "",
    var imageUri: String = "",
    var imageUrl: String = "",
    var fileName: String = "",
    var timestamp: Long = 0,
    var token: String = ""
) : Serializable
