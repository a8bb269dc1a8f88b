// Stand-in for Cloud Storage's StorageReference: uploads a file's bytes under its path and
// hands out the HTTP URL the stand-in serves them from.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.FileNotFoundException

class StorageReference internal constructor(private val storage: FirebaseStorage, private val path: String) {
    fun child(pathString: String) = StorageReference(storage, if (path.isEmpty()) pathString else "$path/$pathString")

    fun putFile(uri: Uri): Task<StorageReference> = try {
        storage.files[path] = storage.app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        Tasks.forResult(this)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    val downloadUrl: Task<Uri>
        get() = if (storage.files.containsKey(path)) Tasks.forResult(Uri.parse(storage.baseUrl + path))
        else Tasks.forException(FileNotFoundException(path))
}
