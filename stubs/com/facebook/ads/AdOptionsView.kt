// Stand-in for the Audience Network ad-choices view (com.facebook.ads.AdOptionsView); the SDK is
// not on the classpath (ad services are not rebuilt). A blank view.
package com.facebook.ads

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

class AdOptionsView(context: Context, ad: NativeAd, layout: ViewGroup?) : FrameLayout(context)
