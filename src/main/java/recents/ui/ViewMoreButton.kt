/*
 * Shows a full-width row holding one tappable "view more" text that loads the phone-number history
 * of the given call log through the view model.
 */
package recents.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import app.ui.ButtonText

@Composable
fun ViewMoreButton(viewModel: RecentsViewModel, callLog: RecentCallLogsModel?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 20.dp),
        horizontalArrangement = a0.b_2.e,
        verticalAlignment = c1.a_2.a_3.j,
    ) {
        // Padding comes before clickable, so only the text area inside its 20 dp and 10 dp padding
        // responds to taps.
        ButtonText(
            stringResource(R.string.view_more),
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 10.dp)
                .clickable {
                    // A null callLog throws here on tap; the recents list adds this button only
                    // when the latest log has a number.
                    LoadNumberHistoryAction(viewModel, callLog!!)
                },
            color = o0.t0_2.a_5.current.d,
            maxLines = 1,
        )
    }
}
