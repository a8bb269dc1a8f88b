// Stand-in for the Mobile Ads SDK's banner view: it requests an ad, gets none (no ad server
// here) and stays empty.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.FrameLayout

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun loadAd(request: AdRequest) {
        Log.i("Ads", "banner: no ad")
    }
}
