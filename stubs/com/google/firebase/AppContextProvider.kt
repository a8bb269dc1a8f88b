// Stand-in (not part of Firebase): hands the Firestore and Storage stand-ins the application
// context at start-up, the way Firebase's own init provider does, with no FirebaseApp or keys.
package com.google.firebase

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri

class AppContextProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        appContext = context!!.applicationContext
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) = null
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

    companion object {
        lateinit var appContext: Context
    }
}
