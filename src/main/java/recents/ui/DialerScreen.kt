package recents.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.calls.CallUtils
import app.ui.TitleText
import com.im.ads.viewmodel.AdsViewModel

/**
 * Keypad for the search route. Every key press passes the whole dialled number to onDial, so the
 * caller can search the call log with it. The back key deletes the last digit; on an empty number
 * it calls onBack. The call key dials the number when there is one.
 */
@Composable
fun DialerScreen(
    adsViewModel: AdsViewModel,
    onDial: (String) -> Unit,
    onBack: () -> Unit,
    onPremiumClicked: () -> Unit
) {
    val context = LocalContext.current
    // Kept with remember, so the number survives recomposition but is lost when this leaves
    // composition or the activity is recreated.
    val number = remember { mutableStateOf("") }
    // The rows run top to bottom as on a phone keypad; * and # are appended to the number like
    // digits.
    val keys = listOf(
        listOf("1", "2", "3"),
        listOf("4", "5", "6"),
        listOf("7", "8", "9"),
        listOf("*", "0", "#")
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The test tag lets UI tests read the dialled number; an empty number shows an empty
        // title.
        TitleText(
            text = number.value,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .testTag("dialer_number"),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            textAlign = TextAlign.Center
        )
        keys.forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                row.forEach { key ->
                    Box(
                        modifier = Modifier
                            .padding(6.dp)
                            .size(64.dp)
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.surface)
                            .clickable {
                                // The number is updated before onDial, so onDial receives the new
                                // number. For example, "12" followed by 3 passes "123".
                                number.value = number.value + key
                                onDial(number.value)
                            }
                            .testTag("dialer_key_$key"),
                        contentAlignment = Alignment.Center
                    ) {
                        TitleText(text = key, color = MaterialTheme.colorScheme.onPrimaryContainer)
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // On an empty number this key leaves the screen. Otherwise it removes one character,
            // for example "123" becomes "12", and deleting the last digit passes "" to onDial.
            IconButton(onClick = {
                if (number.value.isEmpty()) {
                    onBack()
                } else {
                    number.value = number.value.dropLast(1)
                    onDial(number.value)
                }
            }) {
                Icon(Icons.Default.ArrowBack, contentDescription = "Delete")
            }
            IconButton(
                onClick = {
                    if (number.value.isNotBlank()) {
                        // Whatever was typed, including * and #, is passed as it is.
                        CallUtils.makeCall(context, number.value)
                    }
                },
                modifier = Modifier
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primary)
            ) {
                Icon(Icons.Default.Call, contentDescription = "Call")
            }
        }
    }
}
