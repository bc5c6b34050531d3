package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import theme.AccentColor

/**
 * Shows a modal dialog with a title, one or two description paragraphs and cancel/OK buttons,
 * driven by a shared visibility flag.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showAlertDialog(
    showAlertDialog: MutableState<Boolean>,
    title: String,
    desc1: String,
    desc2: String = "",
    cancelTxt: String,
    okTxt: String,
    onOkClicked: () -> Unit,
    onCancelClicked: () -> Unit
) {
    // Nothing is composed while the flag is false, so the flag alone opens and closes the dialog;
    // callers set it to true to show it.
    if (showAlertDialog.value) {
        // Back press and outside taps only clear the flag and never run onCancelClicked, so a
        // dismissal that way skips the cancel callback.
        AlertDialog(
            onDismissRequest = {
                showAlertDialog.value = false
            },
            modifier = Modifier
                .padding(horizontal = 30.dp)
                .background(
                    color = MaterialTheme.colorScheme.background,
                    shape = RoundedCornerShape(20.dp)
                )
                .clip(
                    shape = RoundedCornerShape(20.dp)
                ),
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true
            ),
            content = {

                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.padding(
                        horizontal = 16.dp,
                        vertical = 10.dp
                    )
                ) {

                    Text(
                        text = title,
                        color = AccentColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )

                    Spacer(modifier = Modifier.padding(top = 20.dp))

                    Text(
                        text = desc1,
                        color = MaterialTheme.colorScheme.onTertiary,
                        fontSize = 14.sp
                    )

                    // desc2 defaults to an empty string; blank or whitespace-only text drops both
                    // its spacer and its text, so the gap below desc1 stays 20dp.
                    if (desc2.isNotBlank()) {
                        Spacer(modifier = Modifier.padding(top = 14.dp))

                        Text(
                            text = desc2,
                            color = MaterialTheme.colorScheme.onTertiary,
                            fontSize = 14.sp
                        )
                    }

                    Spacer(modifier = Modifier.padding(top = 20.dp))

                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {

                        // remember keeps one click lambda per flag and callback pair, so
                        // recomposition reuses it unless either input changes.
                        Button(
                            onClick = remember(showAlertDialog, onCancelClicked) {
                                // Cancel hides the dialog before onCancelClicked runs, so the
                                // callback sees the flag already false.
                                DismissAlertAction(
                                    dialogVisible = showAlertDialog,
                                    onDismissed = onCancelClicked
                                )
                            },
                            colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.onPrimaryContainer
                            ),
                            shape = RoundedCornerShape(12.dp),
                            modifier = Modifier
                                .padding(vertical = 6.dp)
                                .border(
                                    width = 2.dp,
                                    color = MaterialTheme.colorScheme.primary,
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .weight(0.3f)
                        ) {

                            // maxLines = 1 keeps long labels from making the two buttons differ in
                            // height.
                            Text(
                                text = cancelTxt,
                                color = MaterialTheme.colorScheme.onTertiary,
                                fontWeight = FontWeight.Bold,
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center,
                                maxLines = 1
                            )
                        }

                        Spacer(modifier = Modifier.width(16.dp))

                        Button(
                            onClick = remember(showAlertDialog, onOkClicked) {
                                // The OK path mirrors cancel: the flag is cleared first, then
                                // onOkClicked runs.
                                DismissAlertAction(
                                    dialogVisible = showAlertDialog,
                                    onDismissed = onOkClicked
                                )
                            },
                            modifier = Modifier
                                .padding(vertical = 6.dp)
                                .weight(0.3f)
                                .border(
                                    width = 2.dp,
                                    color = AccentColor,
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .background(
                                    color = MaterialTheme.colorScheme.primary,
                                    shape = RoundedCornerShape(12.dp)
                                )
                        ) {

                            Text(
                                text = okTxt,
                                color = MaterialTheme.colorScheme.onTertiary,
                                fontWeight = FontWeight.Bold,
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
        )
    }
}
