/*
 * Shows the rating bottom sheet while the view model marks it visible, and wires each action in
 * its content to a handler that logs it or opens a target. The sheet is animated open when
 * visibility turns on. Its visibility is watched as a snapshot flow, so each hide is reported with
 * the remembered submitted flag and reason.
 */
package feedback

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.screens.UserRatingBottomSheet
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import kotlin.jvm.internal.Ref

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserRatingBS  (
  feedbackViewModel: FeedbackViewModel
){
  // While hidden, the function returns early, so no sheet or effects are set up.
  if (!feedbackViewModel.isVisible.value) { return }

  val context = LocalContext.current
  val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)

  val isSubmitted = remember { mutableStateOf(false)}
  // This is the reason reported when the content never sets another.
  val dismissReason = remember { mutableStateOf("others") }
  val wasVisible = Ref.BooleanRef()

  LaunchedEffect(feedbackViewModel.isVisible.value) {
    if (feedbackViewModel.isVisible.value) {
      sheetState.show()
    }
  }

  //The logic for Trigger dismiss event
  LaunchedEffect(sheetState) {
    // Keyed on the sheet state, so one collector sees every visibility change as the sheet opens
    // and closes.
    snapshotFlow(SheetStateGetter(sheetState)).collect( DismissFlowCollector(wasVisible, feedbackViewModel, isSubmitted, dismissReason) )
  }

  if (sheetState.isVisible) {
    // A dismiss request does nothing extra here. The hide is reported by the collector above.
    ModalBottomSheet(
      onDismissRequest = NoOpAction,
      sheetState = sheetState,

      shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
      containerColor = MaterialTheme.colorScheme.background,
      dragHandle = {},
      content = {
          UserRatingBottomSheet(
              onReviewSubmitted = RatingSubmitLambda(feedbackViewModel),
              onRatingSelected = ReviewPromptLambda(feedbackViewModel, context),
              moreFeedbackClicked = MoreFeedbackClickLambda(feedbackViewModel, context),
              rateOnPlayStoreClicked = RateOnStoreLambda(feedbackViewModel, context),
              dismissReason, isSubmitted,
              onLaterClicked = ReviewLaterClickLambda(feedbackViewModel),
              sheetState
          )
      }
    )
  }
}
