/*
 * Defines the app's square-cornered buttons and clickable text boxes as Compose functions. The
 * three Button-based variants share one press pattern: a click only sets a remembered flag, the
 * flag shrinks the button to 0.9 scale over 150 ms, and the animation's finish listener clears the
 * flag and then calls the caller's onClick. The two text-box variants skip that animation and call
 * onClick straight from a clickable modifier. All five take their corners from MainAtomButtonShape
 * and their colors from the theme.
 */
package app.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.BodyText
import app.ui.CaptionText
import app.ui.SpannedText
import theme.DisabledContainerColor
import theme.DisabledContentColor
import theme.GradientEndColor
import theme.GradientStartColor
import theme.LightButtonColor
import theme.OnPrimaryColor
import theme.PrimaryColor
import androidx.compose.ui.graphics.Brush

/**
 * A zero-percent corner radius gives square corners, and every clip, border and Button shape below
 * uses this value so their outlines line up.
 */
val MainAtomButtonShape = RoundedCornerShape(0)

@Composable
internal fun LightScaledButton(
   modifier: Modifier = Modifier,
   text: String,
   enabled: Boolean = true,
   horizontalPadding: Dp = 48.dp,
   verticalPadding: Dp = 16.dp,
   onClick: () -> Unit
) {
   // This flag drives the scale target and also guards onClick. It is set only by the Button's
   // click and cleared only by the finish listener.
   var clickedButton by remember {
      mutableStateOf(false)
   }

   // onClick fires once the press-in scale animation has finished
   val scaleAnimState = animateFloatAsState(
      targetValue = if (clickedButton) 0.9f else 1f,
      animationSpec = tween(150),
      label = "LightButtonAtomScaleAnim"
   ) {
      // The listener runs after every finished animation, including the return to 1f, so the flag
      // check limits onClick to one call per press. A tap sets the flag, the scale goes 1 to 0.9
      // in 150 ms, the listener clears the flag and calls onClick, then the scale eases back to 1
      // while the flag is false. Extra taps during the shrink set an already-true flag, so they
      // add no calls.
      if (clickedButton) {
         clickedButton = false
         onClick()
      }
   }

   // The scale comes first in this chain, so it shrinks the wrapped, padded and bordered button as
   // a whole.
   val atomModifier =
      modifier
         .scale(scale = scaleAnimState.value)
         .wrapContentSize()

   // The Button's own onClick only raises the flag, which defers the caller's action until the
   // press animation has ended.
   Button(
      modifier = atomModifier
         .padding(horizontal = 72.dp)
         .border(
            width = 1.dp,
            brush = Brush.horizontalGradient(
               listOf(
                  GradientStartColor,
                  GradientEndColor
               )
            ),
            shape = MainAtomButtonShape
         ),
      colors = ButtonDefaults.buttonColors(
         containerColor = LightButtonColor,
         contentColor = OnPrimaryColor,
         disabledContainerColor = DisabledContainerColor,
         disabledContentColor = DisabledContentColor
      ),
      contentPadding = PaddingValues(
         horizontal = horizontalPadding,
         vertical = verticalPadding
      ),
      enabled = enabled,
      shape = MainAtomButtonShape,
      onClick = { clickedButton = true }
   ) {
      SpannedText(
         text = text,
         color = PrimaryColor
      )
   }
}

@Composable
internal fun SmallLightButton(
   modifier: Modifier = Modifier,
   text: String,
   enabled: Boolean = true,
   horizontalPadding: Dp = 48.dp,
   onClick: () -> Unit
) {
   // This flag follows the same press-then-call pattern as LightScaledButton.
   var clickedButton by remember {
      mutableStateOf(false)
   }

   // onClick fires once the press-in scale animation has finished
   val scaleAnimState = animateFloatAsState(
      targetValue = if (clickedButton) 0.9f else 1f,
      animationSpec = tween(150),
      label = "LightButtonAtomScaleAnim"
   ) {
      if (clickedButton) {
         clickedButton = false
         onClick()
      }
   }

   // Here wrapContentSize precedes scale, whereas LightScaledButton applies scale first.
   val atomModifier =
      modifier.wrapContentSize()
         .scale(scale = scaleAnimState.value)

   // This variant uses a filled PrimaryColor container with no border, and its vertical content
   // padding is fixed at 16 dp.
   Button(
      modifier = atomModifier
         .padding(horizontal = 72.dp),
      colors = ButtonDefaults.buttonColors(
         containerColor = PrimaryColor,
         contentColor = OnPrimaryColor,
         disabledContainerColor = DisabledContainerColor,
         disabledContentColor = DisabledContentColor
      ),
      contentPadding = PaddingValues(
         horizontal = horizontalPadding,
         vertical = 16.dp
      ),
      enabled = enabled,
      shape = MainAtomButtonShape,
      onClick = { clickedButton = true }
   ) {
      CaptionText(
         text = text,
         color = OnPrimaryColor
      )
   }
}

@Composable
internal fun ClickableSurfaceText(
   modifier: Modifier = Modifier,
   text: String,
   surfaceColor: Color = OnPrimaryColor,
   horizontalPadding: Dp = 24.dp,
   verticalPadding: Dp = 8.dp,
   onClick: () -> Unit
) {
   // Clip runs first so the background and click ripple stay inside the shape. The padding comes
   // last, so the text sits inset from the border and background.
   val atomModifier =
      modifier
         .clip(shape = MainAtomButtonShape)
         .border(
            width = 1.dp,
            brush = Brush.horizontalGradient(
               listOf(
                  GradientStartColor,
                  GradientEndColor
               )
            ),
            shape = MainAtomButtonShape
         )
         .background(
            color = surfaceColor
         )
         .padding(
            horizontal = horizontalPadding,
            vertical = verticalPadding
         )

   // The clickable is chained after the padding, so it covers only the inner text area. onClick
   // runs immediately, with no scale animation.
   CaptionText(
      text = text,
      color = PrimaryColor,
      modifier = atomModifier
         .clickable { onClick() }
   )
}

@Composable
internal fun ClickableTextBox(
   modifier: Modifier = Modifier,
   text: String,
   horizontalPadding: Dp = 24.dp,
   verticalPadding: Dp = 8.dp,
   surfaceColor: Color = PrimaryColor,
   textColor: Color = OnPrimaryColor,
   onClick: () -> Unit
) {
   // This chain is the same as in ClickableSurfaceText but has no border, and both the surface and
   // text colors are parameters.
   val atomModifier =
      modifier
         .clip(shape = MainAtomButtonShape)
         .background(
            color = surfaceColor
         )
         .padding(
            horizontal = horizontalPadding,
            vertical = verticalPadding
         )

   BodyText(
      color = textColor,
      text = text,
      modifier = atomModifier
         .clickable { onClick() }
   )
}

@Composable
internal fun ScaledButtonWithContent(
   modifier: Modifier = Modifier,
   text: String,
   enabled: Boolean = true,
   horizontalPadding: Dp = 48.dp,
   verticalPadding: Dp = 16.dp,
   backgroundColor: Color,
   contentColor: Color,
   content: @Composable () -> Unit = {},
   onClick: () -> Unit
) {
   // This is the same press flag as the other scaled buttons. Its animation label differs, which
   // only names the animation for tooling.
   var clickedButton by remember {
      mutableStateOf(false)
   }

   // onClick fires once the press-in scale animation has finished
   val scaleAnimState = animateFloatAsState(
      targetValue = if (clickedButton) 0.9f else 1f,
      animationSpec = tween(150),
      label = "ColorButtonAtomScaleAnim"
   ) {
      if (clickedButton) {
         clickedButton = false
         onClick()
      }
   }

   // Unlike the other scaled buttons, this one adds no wrapContentSize or fixed padding, so its
   // size comes entirely from the caller's modifier.
   val atomModifier =
      modifier
         .scale(scale = scaleAnimState.value)

   Button(
      modifier = atomModifier,
      colors = ButtonDefaults.buttonColors(
         containerColor = backgroundColor,
         contentColor = PrimaryColor,
         disabledContainerColor = DisabledContainerColor,
         disabledContentColor = DisabledContentColor
      ),
      contentPadding = PaddingValues(
         horizontal = horizontalPadding,
         vertical = verticalPadding
      ),
      enabled = enabled,
      shape = MainAtomButtonShape,
      onClick = { clickedButton = true }
   ) {
      // The Button lays its children out in a row, so the content slot appears ahead of the
      // caption. The default empty lambda leaves only the text.
      content()
      CaptionText(
         text = text,
         color = contentColor
      )
   }
}
