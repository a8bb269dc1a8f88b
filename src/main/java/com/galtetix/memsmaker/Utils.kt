/*
 * Shared helpers for screens and messaging: a full-screen dialog built from a layout resource, a
 * themed loading spinner, and a one-off push notification sent straight to the FCM HTTP endpoint.
 * The functions hold no state and are independent of one another.
 */
package com.galtetix.memsmaker

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.RequestBody
import org.json.JSONObject
import java.io.IOException

fun getAlertDialog(
    context: Context,
    layout: Int,
    setCancellationOnTouchOutside: Boolean = false
): AlertDialog {
    // The dialog can't be dismissed with the back key, and its transparent window stretched to
    // full size leaves all visible framing to the inflated layout.
    val alertDialogBuilder = AlertDialog.Builder(context)
    val view: View = LayoutInflater.from(context).inflate(layout, null)
    alertDialogBuilder.setView(view)
    val alertDialog = alertDialogBuilder.create()
    alertDialog.setCanceledOnTouchOutside(setCancellationOnTouchOutside)
    alertDialog.setCancelable(false)
    alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    alertDialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    return alertDialog
}

fun getCircularProgressDrawable(context: Context): CircularProgressDrawable {
    // Stroke width and radius are in pixels, not dp, so the spinner's size varies with screen
    // density; it animates only after the caller calls start().
    return  CircularProgressDrawable(context).apply {
        strokeWidth = 5f
        setColorSchemeColors(ContextCompat.getColor(context, R.color.primaryColor))
        centerRadius = 100f
    }
}

/**
 * Runs on a new thread because execute() blocks; the caller gets no result, only a log line,
 * also when the request fails.
 */
fun sendNotificationForDeviceAsync(token:String,key:String){
    // Builds the message body with a notification part, a data part and the target token in the to
    // field; the server key goes in the Authorization header as key=<key>.
    Thread(Runnable {
        val client = OkHttpClient()
        val json = JSONObject()
        val notificationJson = JSONObject()
        val dataJson = JSONObject()
        notificationJson.put("title", "مرحبا ادمن")
        notificationJson.put("body", "هناك ميم جديدة")
        notificationJson.put("priority", "high")
        dataJson.put("customId", "02")
        dataJson.put("badge", 1)
        dataJson.put("alert", "Alert")
        json.put("notification", notificationJson)
        json.put("data", dataJson)
        json.put("to", token)
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
        val request = Request.Builder()
            .header("Authorization", "key=$key")
            .url("https://fcm.googleapis.com/fcm/send")
            .post(body)
            .build()
        try {
            val response = client.newCall(request).execute()
            // An HTTP error status doesn't throw, so a rejected send is logged here just like a
            // successful one, with the server's response body.
            val finalResponse = response.body().string()

            Log.i("response",finalResponse)
        } catch (e: IOException) {
            // A network failure or timeout ends only this send.
            Log.e("response", e.toString())
        }
    }).start()
}
