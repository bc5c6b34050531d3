package app.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.SpannedText
import com.im.contactapp.presentation.components.ToastMeta
import kotlinx.coroutines.delay

val toastColor = Color(0xFFFF3F3F)

/**
 * Shows toastMeta at the bottom start of the enclosing box. Visibility follows only
 * toastMeta.visible, so onCloseToast must set it to false or the toast stays on screen.
 */
@Composable
fun BoxScope.AnimatedCustomToast(
    modifier: Modifier = Modifier,
    toastMeta: ToastMeta,
    onCloseToast: () -> Unit
) {
    // The value feeds .scale(), not alpha: a hidden toast shrinks to 25% size over 350 ms while
    // the 500 ms fade and slide run.
    val scale = animateFloatAsState(
        targetValue = if (toastMeta.visible) 1f else 0.25f,
        animationSpec = tween(350)
    )

    // Hide the toast again once its display duration has elapsed
    LaunchedEffect(toastMeta.visible) {
        if (toastMeta.visible) {
            // Nothing is scheduled when the toast turns invisible, so a toast that was closed
            // early does not get a second close call.
            val duration = toastMeta.duration.duration
            // LaunchedEffect cancels this wait when visible changes or the toast leaves
            // composition, so onCloseToast is skipped in those cases.
            delay(duration)
            onCloseToast()
        }
    }

    // Enter and exit slide by a quarter of the toast height: a 80 px tall toast moves 20 px while
    // it fades.
    AnimatedVisibility(
        modifier = Modifier
            .wrapContentSize()
            .scale(scale.value)
            .align(Alignment.BottomStart),
        visible = toastMeta.visible, enter = fadeIn(animationSpec = tween(500)) + slideInVertically(animationSpec = tween(500),
            initialOffsetY = { height -> height / 4 }),
        exit = fadeOut(animationSpec = tween(500)) + slideOutVertically(animationSpec = tween(500),
                targetOffsetY = { height -> height / 4 })
    ) {
        // A message of -1 means there is no string resource, so displayText is shown instead.
        ToastContent(
            modifier = modifier
                .background(color = toastMeta.bgColor, shape = RoundedCornerShape(100)),
            icon = toastMeta.icon,
            textColor = toastMeta.textColor,
            message = if (toastMeta.message == -1) toastMeta.displayText else stringResource(
                toastMeta.message
            )
        )
    }
}

/**
 * Draws an optional icon and the text in one row. An icon value of -1 drops both the icon and its
 * 8dp gap.
 */
@Composable
fun ToastContent(
    modifier: Modifier = Modifier,
    icon: Int,
    message: String,
    textColor: Color,
) {
    Row(
        modifier = modifier.padding(horizontal = 12.dp, vertical = 12.dp).wrapContentSize(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Center
    ) {
        // -1 means the toast has no icon
        if (icon != -1) {
            // With an empty message the icon keeps its 14dp space but is drawn fully transparent.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp)
                    .alpha(if (message.isNotEmpty()) 1f else 0f),
                tint = textColor,
            )
            // The gap exists only next to an icon, so text without an icon stays centred with no
            // leading space.
            Spacer(modifier = Modifier.width(8.dp))
        }
        // maxLines of Int.MAX_VALUE lets a long message wrap instead of being cut off.
        SpannedText(
            text = message,
            color = textColor,
            maxLines = Int.MAX_VALUE,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Closing assigns a copy with visible false, so the state gets a new value and recomposes, and all
 * other fields are kept.
 */
@Composable
fun BoxScope.DismissibleToast(
    toast: MutableState<ToastMeta>
) {
    // This Center alignment sits on the caller's modifier, which is applied to the content, while
    // the toast itself is pinned to BottomStart of the box.
    AnimatedCustomToast(
        modifier = Modifier.align(Alignment.Center).padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
            .background(Color.White, RoundedCornerShape(6)),
        toastMeta = toast.value,
        onCloseToast = {
            toast.value = toast.value.copy(visible = false)
        }
    )
}

/**
 * The inner Box gives the toast a BoxScope inside a column. The Box wraps the toast, so
 * BottomStart is measured against the toast's own bounds.
 */
@Composable
fun ColumnScope.CenteredToast(toast: MutableState<ToastMeta>) {
    Box {
        AnimatedCustomToast(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(16.dp)
                .background(Color.White, RoundedCornerShape(6)),
            toastMeta = toast.value,
            onCloseToast = {
                toast.value = toast.value.copy(visible = false)
            }
        )
    }
}

/**
 * This sets the flag on the instance itself; a toast held in a MutableState changes only when a
 * new copy is assigned.
 */
fun ToastMeta.showToastAction() {
    visible = true
}
