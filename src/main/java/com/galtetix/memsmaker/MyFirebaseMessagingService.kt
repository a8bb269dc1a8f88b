/*
 * Persists each new FCM registration token in the private fcm preferences under FCM_TOKEN_KEY, and
 * lets any Context read it back through getToken.
 */
package com.galtetix.memsmaker

import android.content.Context
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService

const val FCM_TOKEN_KEY = "FCM_TOKEN_KEY"

class MyFirebaseMessagingService : FirebaseMessagingService() {



    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.i("fcm", "Token: $token")

        val fcmPreferences = getSharedPreferences("fcm", Context.MODE_PRIVATE)
        fcmPreferences.edit().putString(FCM_TOKEN_KEY, token).apply()
    }

    companion object {
        fun getToken(context: Context): String? {
            // Returns an empty string, not null, when no token has been saved yet.
            return context.getSharedPreferences("fcm", Context.MODE_PRIVATE).getString(FCM_TOKEN_KEY, "")
        }
    }
}
