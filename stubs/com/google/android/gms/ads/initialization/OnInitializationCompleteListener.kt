// Stand-in for the Mobile Ads SDK's initialization callback and its (empty) status.
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}

class InitializationStatus
