/*
 * Renders a rating sheet made of a row of tappable stars and a layout that branches on the chosen
 * rating and on a caller-owned submitted flag. The chosen star count lives in local remembered
 * state, while ratingSubmitted and dialogDismissReason are MutableStates shared with the caller,
 * so the sheet both reads and writes them. Ratings of 1 to 3 lead to a feedback link and a submit
 * button, and ratings of 4 and up lead to a Play Store button. The feedback, submit and Play Store
 * actions report the rating as an Int through their callbacks, and the close icon and those
 * actions launch their suspend work in the composition's remembered coroutine scope.
 */
package app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.SheetState as ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.appColors
import com.im.block_spam_call_caller_id.R
import kotlinx.coroutines.launch

/**
 * Draws maxRating star icons in a selectable group, with the first rating stars tinted as filled
 * and the rest gray. Tapping the star at index i reports i + 1 as a Float, so callers receive
 * whole values from 1 to maxRating.
 */
@Composable
fun RatingBar(
    maxRating: Int = 5,
    rating: Float,
    onRatingChanged: (rating: Float) -> Unit,
) {
    // Sizes are scaled by the screen density on top of the dp conversion
    val density = LocalDensity.current.density
    // With density 2.0 this gives 24.dp, which the dp-to-pixel conversion then renders as 48 px,
    // so the pixel size scales with the square of the density.
    val starSize = (density * 12f).dp
    // Gap between stars uses the same scaling, so density 2.0 gives 1.dp.
    val borderWidth = (density * 0.5f).dp
    val filledColor = Color(0xFFFFC700)
    val unfilledColor = Color.Gray.copy(alpha = 0.6f)

    Row(
        modifier = Modifier.selectableGroup(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(maxRating) { index ->
            val isSelected = index + 1 <= rating
            val starIcon = if (isSelected) Icons.Default.Star else Icons.Default.Star
            val fillColor = if (isSelected) filledColor else unfilledColor

            Icon(
                imageVector = starIcon,
                contentDescription = null,
                tint = fillColor,
                modifier = Modifier
                    .selectable(
                        selected = isSelected,
                        onClick = { onRatingChanged(index + 1f) }
                    )
                    .width(starSize)
                    .height(starSize)
            )

            // Gaps go only between stars: five stars get four spacers, and the row has no trailing
            // gap.
            if (index < maxRating - 1) {
                Spacer(modifier = Modifier.width(borderWidth))
            }
        }
    }
}

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun UserRatingBottomSheet(
    onReviewSubmitted: (rating: Int) -> Unit,
    onRatingSelected: (rating: Int) -> Unit,
    moreFeedbackClicked: (rating: Int) -> Unit,
    rateOnPlayStoreClicked: (rating: Int) -> Unit,
    dialogDismissReason: MutableState<String>,
    ratingSubmitted: MutableState<Boolean>,
    onLaterClicked: (rating: Int) -> Unit,
    modalBottomSheetState: ModalBottomSheetState,
) {
    // Chosen star count, held only in this composition; 0 means nothing chosen yet, and it starts
    // again from 0 if the sheet leaves composition.
    var initialRating by remember { mutableStateOf(0F) }
    // Coroutines launched from clicks are tied to this composition and are cancelled when the
    // sheet leaves it.
    val scope = rememberCoroutineScope()
    // Reused as the size of the submitted image and as the gap above the action buttons.
    val starSize = 40.dp
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier
                .padding(end = 16.dp)
                .align(Alignment.End)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickable {
                        // The click handler cannot suspend, so hiding runs in a launched
                        // coroutine; the dismiss reason becomes "CrossButton" before the sheet
                        // starts hiding.
                        scope.launch {
                            BottomSheetHideRoutine(dialogDismissReason, modalBottomSheetState)
                        }
                    },
                tint = appColors().textPrimary
            )
        }
        // This sheet sets ratingSubmitted to true only through the submit button, which appears
        // only for ratings 1 to 3, so this image follows a submitted low rating.
        if (ratingSubmitted.value == true && initialRating > 0F && initialRating < 4F) {
            Image(
                painter = painterResource(id = R.drawable.feedback_submitted),
                contentDescription = null,
                modifier = Modifier.size(starSize)
            )
            Spacer(Modifier.height(10.dp))
        }
        // Title switches to the thanks message as soon as any star is chosen, even before
        // submission.
        val titleToShow = when {
            initialRating > 0F -> stringResource(R.string.rating_submitted_thanks_msg)
            else -> stringResource(R.string.rate_us_title)
        }
        Text(
            text = titleToShow,
            color = appColors().textPrimary,
            fontSize = 18.sp,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.subtitle2
        )
        // Subtitle stays until the submitted flag becomes true.
        if (!ratingSubmitted.value) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.rate_us_msg),
                color = appColors().textPrimary,
                fontSize = 12.sp,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.caption
            )
        }

        // Once a low rating is submitted the stars disappear, but with a rating of 4 or more they
        // stay visible. Choosing a star clears ratingSubmitted and passes the whole-number rating
        // to onRatingSelected, so re-rating brings back the pre-submit layout.
        if (!ratingSubmitted.value || initialRating >= 4F) {
            Spacer(Modifier.height(30.dp))
            RatingBar(
                rating = initialRating,
                onRatingChanged = {
                    initialRating = it
                    ratingSubmitted.value = false
                    onRatingSelected(it.toInt())
                }
            )
        }
        // Feedback link appears for ratings 1 to 3 until submission. Its callback runs
        // synchronously with the truncated rating, then ShowMoreTextCoroutine is launched with the
        // dismiss reason state.
        if (initialRating > 0F && initialRating < 4F && !ratingSubmitted.value) {
            Spacer(Modifier.height(36.dp))
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .border(1.dp, appColors().textPrimary, RoundedCornerShape(20))
                    .wrapContentWidth()
                    .clickable {
                        moreFeedbackClicked(initialRating.toInt())
                        scope.launch {
                            ShowMoreTextCoroutine(dialogDismissReason).run()
                        }
                    },
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                Text(
                    text = stringResource(R.string.share_feedback_text),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    color = appColors().textPrimary,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.caption
                )
                Spacer(Modifier.width(12.dp))
                Icon(
                    imageVector = Icons.Default.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterVertically),
                    tint = appColors().textPrimary
                )
                Spacer(Modifier.width(12.dp))
            }
        }
        // Fixed 40.dp gap always separates the content from the optional buttons below, even when
        // no button is shown.
        Spacer(Modifier.height(starSize))
        // Submit uses the same low-rating, unsubmitted condition. The flag and the "submitted"
        // dismiss reason are set before onReviewSubmitted runs, so the caller sees both already
        // updated; the recomposition then replaces the link and button with the submitted image.
        if (initialRating > 0F && initialRating < 4F && !ratingSubmitted.value) {
            CustomButton(
                stringResource(R.string.submit),
                onClicked = {
                    ratingSubmitted.value = true
                    dialogDismissReason.value = "submitted"
                    onReviewSubmitted(initialRating.toInt())
                    scope.launch {
                        HideSheetCoroutine(modalBottomSheetState).run()
                    }
                },
            )
            Spacer(Modifier.height(8.dp))
        }
        // Play Store button depends only on the rating, so it stays visible even when the
        // submitted flag is set. rateOnPlayStoreClicked is invoked from the click handler itself,
        // not from the launched coroutine.
        if (initialRating >= 4F) {
            SmallLightButton(
                text = stringResource(R.string.rate_on_play_store),
                onClick = {
                    scope.launch {
                        RateOnPlayStoreCoroutine(dialogDismissReason, modalBottomSheetState).run()
                    }
                    rateOnPlayStoreClicked(initialRating.toInt())
                },
            )
            Spacer(Modifier.height(6.dp))
        }
    }
}
