// Stand-in for Cloud Storage for Firebase (not served here): keeps uploaded files in memory, one
// store per application, and serves each over HTTP on 127.0.0.1 as its download URL.
package com.google.firebase.storage

import android.content.Context
import com.google.firebase.AppContextProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class FirebaseStorage private constructor(internal val app: Context) {
    internal val files = ConcurrentHashMap<String, ByteArray>()

    val reference: StorageReference get() = StorageReference(this, "")

    internal val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    companion object {
        private var instance: FirebaseStorage? = null

        private val server: HttpServer by lazy {
            HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/") { exchange ->
                    val bytes = getInstance().files[exchange.requestURI.path.removePrefix("/")]
                    // Serves any stored path to any request with no token, unlike Cloud Storage's
                    // HTTPS download URLs, which carry an access token.
                    exchange.sendResponseHeaders(if (bytes == null) 404 else 200, if (bytes == null) -1 else bytes.size.toLong())
                    bytes?.let { exchange.responseBody.write(it) }
                    exchange.close()
                }
                start()
            }
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseStorage {
            val app = AppContextProvider.appContext
            return instance?.takeIf { it.app === app } ?: FirebaseStorage(app).also { instance = it }
        }
    }
}
