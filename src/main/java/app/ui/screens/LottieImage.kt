/*
 * Loads a Lottie animation from a raw resource and plays it inside a centered box, reporting when
 * playback ends. LottieImage resolves the composition, looking up any image assets in the images
 * folder. It then hands the composition and the playback settings to LottieRender, which advances
 * progress and draws each frame.
 */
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
 * The default iteration count of Int.MAX_VALUE makes the animation loop forever.
 */
@Composable
fun LottieImage(
  modifier: Modifier = Modifier,
  id: Int,
  iterations: Int = Int.MAX_VALUE,
  enabled: Boolean = true,
  speed: Float = 1f,
  enableMergePaths: Boolean = true,
  onFinished: (() -> Unit)? = null
) {
  // The composition is null until loading finishes, which is why LottieRender takes a nullable
  // composition.
  val composition by rememberLottieComposition(
    spec = LottieCompositionSpec.RawRes(id),
    imageAssetsFolder = "images"
  )
  LottieRender(modifier, composition, enabled, iterations, speed, onFinished, enableMergePaths)
}

/**
 * scaleType defaults to Crop, which scales the animation to fill the box and clips the overflow.
 */
@Composable
fun LottieRender(
  modifier: Modifier,
  composition: LottieComposition?,
  enabled: Boolean,
  iterations: Int,
  speed: Float,
  onFinished: (() -> Unit)?,
  enableMergePaths: Boolean,
  scaleType: ContentScale = ContentScale.Crop
) {
  // Int.MAX_VALUE iterations repeat forever
  val progress by animateLottieCompositionAsState(
    composition = composition,
    isPlaying = enabled,
    speed = speed,
    iterations = iterations
  )
  // Reruns on every new progress value. onFinished is invoked only when progress equals exactly
  // 1f, and a null callback is skipped.
  LaunchedEffect(progress) {
    if (progress == 1f) {
      onFinished?.invoke()
    }
  }
  // The caller's modifier sizes the box, and the animation fills it.
  Box(modifier = modifier, contentAlignment = Alignment.Center) {
    // Progress is passed as a lambda so that only the drawing re-reads it each frame.
    LottieAnimation(
      composition = composition,
      progress = { progress },
      modifier = Modifier.fillMaxSize(),
      enableMergePaths = enableMergePaths,
      contentScale = scaleType
    )
  }
}
