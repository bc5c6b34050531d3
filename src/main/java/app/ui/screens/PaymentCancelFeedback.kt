/*
 * Shows a full-height bottom sheet with the lifetime-access offer when the feedback view model
 * asks for it, logging an analytics event each time that request turns on. The sheet state decides
 * whether the sheet is composed. Dismissing it clears the view model's pending flag only when
 * isSelected holds a non-negative index.
 */
package app.ui.screens

import analytics.Analytics
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.lifetime.LifetimeAccessScreen
import com.im.contactapp.presentation.feedback.FeedbackViewModel

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun PaymentCancelFeedback(
    feedbackViewModel: FeedbackViewModel,
    onPaymentSuccess: () -> Unit
) {
    val feedbackSheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Keyed on the flag's value, the effect restarts whenever the flag flips; turning the flag off
    // does not hide a sheet already shown.
    LaunchedEffect(key1 = feedbackViewModel.showFeedbackSheet.value) {
        if (feedbackViewModel.showFeedbackSheet.value) {
            Analytics.logEvent("PREMIUM_NOT_BUY_FEEDBACK_SHEET_DISPLAYED")
            feedbackSheet.show()
        }
    }
    val isSelected = remember { mutableStateOf(-1) }
    val context = LocalContext.current
    // show() makes the state visible, and that composes the sheet here; skipPartiallyExpanded
    // makes it open straight to full height.
    if (feedbackSheet.isVisible) {
        ModalBottomSheet(
            onDismissRequest = {
                if (isSelected.value >= 0) {
                    feedbackViewModel.feedbackSheetPending.value = false
                }
            },
            sheetState = feedbackSheet,
            shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
            // Primary, as CustomDialog's: the offer writes in white and in onPrimaryContainer.
            containerColor = MaterialTheme.colorScheme.primary,
            dragHandle = {},
            content = {
                LifetimeAccessScreen(onPaymentSuccess)
            })
    }
}
