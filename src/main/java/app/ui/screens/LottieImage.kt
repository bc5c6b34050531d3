package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * The height parameter is passed on as the iteration count, so the default of Int.MAX_VALUE makes
 * the animation loop forever.
 */
@Composable
fun LottieImage(
  modifier: Modifier = Modifier,
  id: Int,
  height: Int = Int.MAX_VALUE,
  enabled: Boolean = true,
  speed: Float = 1f,
  restart: Boolean = true,
  onFinished: (() -> Unit)? = null
) {
  // The composition stays null until the raw resource loads. Image assets are resolved from the
  // "images" folder.
  val composition by rememberLottieComposition(
    spec = LottieCompositionSpec.RawRes(id),
    imageAssetsFolder = "images"
  )
  LottieRender(modifier, composition, enabled, height, speed, onFinished, restart)
}

@Composable
fun LottieRender(
  modifier: Modifier,
  composition: LottieComposition?,
  enabled: Boolean,
  maxFrames: Int,
  scale: Float,
  onFinished: (() -> Unit)?,
  restart: Boolean,
  scaleType: ContentScale = ContentScale.Crop
) {
  // maxFrames is the iteration count; Int.MAX_VALUE repeats forever
  val progress by animateLottieCompositionAsState(
    composition = composition,
    isPlaying = enabled,
    speed = scale,
    iterations = maxFrames
  )
  // onFinished fires when progress is exactly 1f. With unbounded iterations this may never happen,
  // and it can fire again if progress returns to 1f.
  LaunchedEffect(progress) {
    if (progress == 1f) {
      onFinished?.invoke()
    }
  }
  Box(modifier = modifier, contentAlignment = Alignment.Center) {
    // Progress is passed as a lambda so that only the drawing re-reads it each frame. The restart
    // flag is passed as enableMergePaths.
    LottieAnimation(
      composition = composition,
      progress = { progress },
      modifier = Modifier.fillMaxSize(),
      enableMergePaths = restart,
      contentScale = scaleType
    )
  }
}
