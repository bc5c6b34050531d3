// Stand-in for the Audience Network media view (com.facebook.ads.MediaView); the SDK is not on
// the classpath (ad services are not rebuilt). A blank view for the native ad layout.
package com.facebook.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
