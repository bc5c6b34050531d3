/*
 * Carries one toast's settings: visibility, the only field that can change after creation, Int
 * message and icon defaulting to -1, text, colors and duration.
 */
package com.im.contactapp.presentation.components

import androidx.annotation.Keep
import androidx.compose.ui.graphics.Color

@Keep
data class ToastMeta(
    var visible: Boolean = false,
    val message: Int = -1,
    val displayText: String = "",
    val icon: Int = -1,
    val bgColor: Color = Color.White,
    val textColor: Color = Color.Black,
    val duration: ToastTime = ToastTime.DefaultDuration.DEFAULT
)
