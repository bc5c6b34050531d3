package dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.im.block_spam_call_caller_id.R

/** Confirms that a change was saved; Done and a tap outside both call [onDismiss]. */
@Composable
fun SuccessDialog(onDismiss: () -> Unit) {
    // The dialog has no dismiss button. It stays on screen until the caller stops composing it, so
    // onDismiss must clear the caller's visibility state.
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { Image(painterResource(R.drawable.tick), contentDescription = null, modifier = Modifier.size(48.dp)) },
        text = { Text(stringResource(R.string.settings_updated)) },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.done)) } }
    )
}
