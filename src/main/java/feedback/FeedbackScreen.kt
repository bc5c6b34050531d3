/*
 * Shows a single-choice feedback card built from the view model's current feedback, and submits
 * the chosen option through SubmitFeedbackForCampaignAction. The chosen option is kept as a
 * remembered local index, where -1 means nothing is picked. Submit first checks that index, then
 * starts the action on an IO coroutine in the view model's scope.
 */
package feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.ui.screens.CustomButton
import app.calls.CallUtils
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun FeedbackScreen(feedbackViewModel: FeedbackViewModel) {
    // When the view model holds no feedback, the composable returns at once and draws nothing.
    val feedback = feedbackViewModel.feedback.value     ?: return
    val context = LocalContext.current
    // This is an index into feedback.options. It survives recomposition but is lost when the card
    // leaves composition.
    var selectedOption by remember { mutableStateOf(-1) }

    Column(modifier = Modifier
        .background(
            MaterialTheme.colorScheme.onSecondaryContainer.copy(alpha = 0.8f),
            RoundedCornerShape(12)
        )
        .padding(horizontal = 16.dp)) {
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = feedback.title,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Each option gets a bordered box, and its list position is the value stored when it is
        // tapped.
        feedback.options.forEachIndexed { index, items ->
            Column(
                modifier = Modifier
                    .border(2.dp, MaterialTheme.colorScheme.surface, RoundedCornerShape(10.dp))
                    .fillMaxWidth()
            ) {
                // The padding comes before clickable, so the tap target is the padded row inside
                // the border rather than the border area itself.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 6.dp)
                        .fillMaxWidth()
                        .clickable { selectedOption = index },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The selected option shows a filled check in the primary color.
                    Icon(
                        imageVector = if (selectedOption != index) Icons.Outlined.CheckCircle else Icons.Filled.CheckCircle,
                        contentDescription = "options",
                        tint = if (selectedOption != index) MaterialTheme.colorScheme.onPrimaryContainer
                        else MaterialTheme.colorScheme.primary
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    Text(
                        text = items.displayName,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        fontSize = 12.sp
                    )
                }
            }
            Spacer(modifier = Modifier.height(2.dp))
        }
        Spacer(modifier = Modifier.height(8.dp))
        CustomButton(feedback.submitTxt, onClicked = {
            if (selectedOption < 0) {

                // Before any row is tapped, selectedOption is still -1, so this toast appears and
                // nothing is submitted.
                CallUtils.showToast(
                    context,
                    context.getString(R.string.please_select_option_from_above)
                )

            } else {
                // The option and campaign id are read on the main thread at click time, so the
                // coroutine works with those values.
                val selectedItems = feedback.options[selectedOption]
                val campaignId = feedback.campaignId
                // The coroutine runs in the view model's scope rather than the composable's, so it
                // can keep running after this card is gone.
                feedbackViewModel.viewModelScope.launch(Dispatchers.IO) {
                    SubmitFeedbackForCampaignAction(selectedItems, feedbackViewModel, campaignId).run()
                }
                // The thanks toast shows as soon as the coroutine is started and does not wait for
                // the submission to finish.
                CallUtils.showToast(
                    context,
                    context.getString(R.string.thanks_for_feedback)
                )
            }
        })
        Spacer(modifier = Modifier.height(8.dp))
    }
}
