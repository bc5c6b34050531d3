/*
 * Wraps one search result in a rounded, clickable card. A tap opens the active calling page only
 * when the app is the default dialer and a non-negative subscription id is found. After that, the
 * tap always reports the contact's name and number through onContactClicked.
 */
package contact.search

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.im.contactapp.data.models.SavedContactData
import app.calls.CallUtils
import app.calls.isDefaultDialer
import app.calls.getDefaultSubscriptionIdByType
import app.calls.openActiveCallingPage

@Composable
fun SearchedContactItem(
    contact: SavedContactData,
    onContactClicked: (String, String) -> Unit,
    context: Context
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 0.dp, bottom = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable {
                val subId =
                    CallUtils.getDefaultSubscriptionIdByType(context)
                // Both conditions must hold; a negative subId skips the calling page even when the
                // app is the default dialer.
                if (context.isDefaultDialer() && subId >= 0) {
                    CallUtils.openActiveCallingPage(context, subId, contact)
                }
                // Runs on every tap, whether or not the calling page was opened.
                onContactClicked(
                    contact.name.toString(),
                    contact.number
                )
            }
            .background(MaterialTheme.colorScheme.surface),
        contentAlignment = Alignment.TopStart
    ) {
        SearchResultContactItem(contactModel = contact)
    }
}
