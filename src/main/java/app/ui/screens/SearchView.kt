/*
 * Composable search bar that binds a single-line text field to a MutableState owned by the caller,
 * so each keystroke is written straight into that state and the caller reads the query from it.
 * After the bar enters composition it waits briefly, then moves focus into the field. The field
 * shares a Row with up to two optional trailing buttons, a recents button and a bordered action
 * button, and its width fraction is picked to leave them space. The leading slot shows a clickable
 * premium image when the settings report an active monthly subscription, and a plain icon
 * otherwise.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.BodyText
import app.ui.LabelText
import com.im.contactapp.data.models.SettingsFlagsModel
import com.im.block_spam_call_caller_id.R
import kotlinx.coroutines.delay

/**
 * Optional parameters decide which parts are drawn: a non-null onBack adds the recents button, and
 * a non-null onActionClick adds the action button and narrows the field. A null settings value
 * counts as no active subscription.
 */
@Composable
fun SearchView(
    state: MutableState<TextFieldValue>,
    onSearch: () -> Unit = EmptyCallback,
    onBack: (()-> Unit)? = null,
    enabled: Boolean = true,
    focusRequester: FocusRequester = FocusRequester(),
    onActionClick:(()-> Unit)? = null,
    settings: SettingsFlagsModel? = null,
    onPremiumClick:(()-> Unit) =  EmptyPremiumClickCallback,
    modifier: Modifier = Modifier,
    label: String = stringResource(R.string.search_by_name_or_number),
    widthFraction: Float? = null,
    icon: ImageVector? = null,
    hint : String = "",
    keyboardType : KeyboardType = KeyboardType.Text
) {
    // remember keeps the requester from the first composition, so a different focusRequester
    // passed on a later recomposition is not used.
    val requester = remember { focusRequester }

    // Request focus once the view is composed
    LaunchedEffect(Unit) {
        // The pause gives the TextField time to be laid out with its focusRequester modifier
        // attached before focus is requested.
        delay(100) // Small delay to ensure view is ready
        requester.requestFocus()
    }
    Column {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Center
        ) {
            // The width is a fraction of the Row's available width, and an explicit widthFraction
            // always wins. For example, in a 360dp Row with no action button the field takes 0.87
            // × 360 ≈ 313dp, and with the button it takes 0.77 × 360 ≈ 277dp. Tapping the field
            // calls onSearch. ImeAction.Done only sets the key shown on the keyboard; no
            // keyboardActions are given here, so that key calls no callback of this view.
            TextField(
                value = state.value,
                onValueChange = { state.value = it },
                // Narrower field when the extra action button is shown
                modifier = Modifier
                    .fillMaxWidth(widthFraction ?: if (onActionClick != null) 0.77f else 0.87f)
                    .clickable { onSearch() }
                    .focusRequester(requester),
                enabled = enabled,
                singleLine = true,
                textStyle = TextStyle(color = MaterialTheme.colorScheme.onBackground, fontSize = 16.sp),
                placeholder = {
                    BodyText(
                        text = label,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
                    )
                },
                leadingIcon = {
                    if(settings?.isMonthlySubscriptionActive==true){
                        // The premium image handles its own taps through onPremiumClick,
                        // separately from the field's onSearch click.
                        Image(
                            painter = painterResource(R.drawable.premium),
                            contentDescription = "premium icon",
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .clickable { onPremiumClick() }
                                .size(24.dp),
                            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                        )
                    }else{
                        // When no icon is passed, this falls back to the search glyph, drawn at
                        // half alpha to match the placeholder.
                        Icon(
                            imageVector = icon ?: Icons.Default.Search,
                            contentDescription = "",
                            modifier = Modifier.padding(4.dp).size(24.dp),
                            tint = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)
                        )
                    }

                },
                trailingIcon = {
                    if (state.value != TextFieldValue("")) {
                        // The clear button is shown only while the value differs from an empty
                        // TextFieldValue. Clearing replaces the whole value, so text and selection
                        // are reset together.
                        IconButton(onClick = {
                          state.value = TextFieldValue("")
                        }) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = "",
                            )
                        }
                    }
                },
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Done),
                shape = RoundedCornerShape(6),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onBackground,
                    focusedContainerColor = MaterialTheme.colorScheme.background,
                    unfocusedContainerColor = MaterialTheme.colorScheme.background,
                    disabledContainerColor = MaterialTheme.colorScheme.background,
                    cursorColor = MaterialTheme.colorScheme.onBackground,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    disabledIndicatorColor = Color.Transparent,
                    focusedLeadingIconColor = MaterialTheme.colorScheme.primary,
                    unfocusedLeadingIconColor = MaterialTheme.colorScheme.primary
                )
            )
            // Inside let, it is the non-null onBack callback, and both the button and the hint
            // label call it.
            onBack?.let {
                Spacer(modifier = Modifier.width(4.dp))
                // weight(1f) gives this button all the Row width left after the field and spacer,
                // so it grows when the field fraction shrinks.
                IconButton(
                    onClick = { it() },
                    modifier = Modifier.weight(1f).padding(vertical = 4.dp)
                ) {
                    Row {
                        Icon(
                            imageVector = Icons.Default.History,
                            contentDescription = "ViewRecentsIcon",
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.onSurface
                        )
                        // A blank hint, which is also the default, shows only the history icon.
                        // Any other hint adds a label that is clickable on its own.
                        if (hint.isNotBlank()) {
                            LabelText(
                                text = hint,
                                modifier = Modifier.clickable { it() }
                            )
                        }
                    }
                }
            }
            // This button has a fixed 40dp size and a 2dp rounded border. Its presence also
            // switches the field's default fraction from 0.87 to 0.77.
            if (onActionClick != null) {
                Spacer(modifier = Modifier.width(4.dp))
                IconButton(
                    onClick = { onActionClick() },
                    modifier = Modifier
                        .border(2.dp, MaterialTheme.colorScheme.onSurface, RoundedCornerShape(8))
                        .size(40.dp)
                        .padding(vertical = 4.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = "",
                    )
                }
            }
        }
    }

}
