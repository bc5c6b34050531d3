/*
 * Gives toast display durations. DefaultDuration fixes 3000, and DEFAULT is one shared instance of
 * it.
 */
package com.im.contactapp.presentation.components

import androidx.annotation.Keep

@Keep
sealed class ToastTime(val duration: Long) {
    class DefaultDuration : ToastTime(duration = 3000L) {

        companion object {
            val DEFAULT = DefaultDuration()
        }
    }
}
