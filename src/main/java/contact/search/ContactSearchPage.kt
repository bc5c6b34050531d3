/*
 * Renders a contact search screen in which a text field filters the contacts already held in the
 * shared ContactDataStates, and each match is drawn as a tappable row with call, messaging and
 * email shortcuts. SearchContactScreen recomputes the match list from the current query on every
 * recomposition and feeds it into a LazyColumn. Each match is wrapped by SearchedContactItem,
 * which in turn draws SearchResultContactItem. The field requests focus once, when the screen
 * first enters composition. User actions leave the screen through the onContactClicked callback or
 * through CallUtils.
 */
package contact.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.im.contactapp.data.models.SavedContactData
import com.im.contactapp.data.models.SettingsFlagsModel
import app.calls.ContactDataStates
import app.calls.CallUtils

/**
 * Shows a spacer, the search field and a second spacer, then one row per match; with blank text no
 * result rows appear at all.
 */
@Composable
fun SearchContactScreen(
    contactsState: State<ContactDataStates>,
    onAddContactClicked: () -> Unit,
    onContactClicked: (String, String) -> Unit,
    settingsFlagsModel: SettingsFlagsModel,
    onPremiumClicked: () -> Unit
) {
    val context = LocalContext.current
    // TextFieldValue carries the selection and cursor along with the text, so the cursor position
    // survives recomposition.
    var searchText by remember { mutableStateOf(TextFieldValue("")) }

    // Null means no search is active, which is distinct from an empty list where a non-blank query
    // matched nothing; both cases draw zero result rows.
    var searchedContacts by remember { mutableStateOf<List<SavedContactData>?>(null) }

    // Text made only of spaces counts as blank and clears the results. Names match ignoring case,
    // while numbers match case-sensitively as plain substrings. For example, "ann" matches the
    // name "Anna", and "555" matches "+1 555 0100", but "5550100" does not match that spaced
    // number.
    if (searchText.text.isNotBlank()) {
        searchedContacts =
            contactsState.value.allContacts.filter { contact ->
                contact.name.toString()
                    .contains(searchText.text, ignoreCase = true)
                        || contact.number.contains(searchText.text, ignoreCase = false)
            }
    } else {
        searchedContacts = null
    }

    // Remembered so the same requester is attached to the field and later used by the
    // LaunchedEffect below.
    val focusRequester = remember { FocusRequester() }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 0.dp),
    ) {
        addLazyItem(
            contentType = "top_space",
            key = "top_space",
        ) {
            Spacer(modifier = Modifier.height(10.dp))
        }

        addLazyItem(
            contentType = "search_all_contacts",
            key = "search_all_contacts",
        ) {
            Column() {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Writing back to searchText triggers recomposition, which reruns the filter
                    // above; weight(1f) lets the field take the full Row width.
                    OutlinedTextField(
                        value = searchText,
                        onValueChange = { searchText = it },
                        modifier = Modifier
                            .weight(1f)
                            .focusRequester(focusRequester),
                        singleLine = true
                    )
                }
            }
        }

        addLazyItem(
            contentType = "space",
            key = "space_16dp",
        ) {
            Spacer(modifier = Modifier.height(16.dp))
        }

        // The key joins the id, the name and a hash of the number, so entries that share an id but
        // differ in name or number still get distinct keys. Lazy list keys must be unique among
        // items, so two entries equal in all three parts would produce the same key.
        searchedContacts?.let { contacts ->
            contacts.forEach { contact ->
                val uniqueKey = "searched_list_contact_${contact.contactId}_${contact.name}_${contact.number.hashCode()}"
                addLazyItem(
                    contentType = "searched_list_contact",
                    key = uniqueKey
                ) {
                    SearchedContactItem(
                        contact = contact,
                        onContactClicked = onContactClicked,
                        context = context
                    )
                }
            }
        }
    }

    // Focus the search field once the screen is shown
    LaunchedEffect(Unit) {
        // Keyed on Unit, so it runs once per entry into composition and not on each keystroke.
        focusRequester.requestFocus()
    }
}

/**
 * Draws one result row: an avatar, the name with the number beneath it, and action buttons that
 * appear only when their data exists.
 */
@Composable
fun SearchResultContactItem(contactModel: SavedContactData) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        // While contactModel.image loads, the avatar drawable is shown. The border is applied
        // before padding and clip, so the ring sits just outside the cropped 48dp circular image.
        AsyncImage(
            model = contactModel.image,
            contentDescription = "",
            modifier = Modifier
                .size(48.dp)
                .border(0.5.dp, MaterialTheme.colorScheme.onTertiary, CircleShape)
                .padding(1.dp)
                .clip(CircleShape),
            placeholder = painterResource(id = com.im.block_spam_call_caller_id.R.drawable.avatar),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column(modifier = Modifier.weight(0.8f), verticalArrangement = Arrangement.Top) {
            // Falls back to the number when the name is null.
            Text(text = contactModel.name ?: contactModel.number, color = MaterialTheme.colorScheme.onTertiary, fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 1)
            Spacer(modifier = Modifier.width(12.dp))
            // The second line appears only when both name and number are non-empty, so a nameless
            // contact shows its number once.
            if (!contactModel.name.isNullOrEmpty() && contactModel.number.isNotEmpty()) {
                Text(text = contactModel.number, color = MaterialTheme.colorScheme.onTertiary, fontSize = 12.sp, fontWeight = FontWeight.Normal, maxLines = 1)
            }
        }

        // The call and messaging buttons both need a number; when the number is empty, neither is
        // drawn.
        if (contactModel.number.isNotEmpty()) {
            // Clip and background come before size and padding, so the tinted circle fills the
            // whole 28dp and the icon is inset 8dp inside it.
            IconButton(
                onClick = {
                    CallUtils.makeCall(context, contactModel.number)
                },
                modifier = Modifier
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
                    .size(28.dp)
                    .padding(8.dp)
            ) {
                Icon(
                    painter = painterResource(id = com.im.block_spam_call_caller_id.R.drawable.ic_call),
                    contentDescription = null,
                )
            }
            Spacer(modifier = Modifier.width(4.dp))
            IconButton(
                onClick = {
                    if (contactModel.number.isNotEmpty()) {
                        CallUtils.openWhatsApp(context, contactModel.number)
                    }
                },
                modifier = Modifier
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
                    .size(28.dp)
                    .padding(8.dp)
            ) {
                Icon(
                    painter = painterResource(id = com.im.block_spam_call_caller_id.R.drawable.ic_whatsapp),
                    contentDescription = null,
                )
            }
            Spacer(modifier = Modifier.width(4.dp))
        }

        // Shown only when the email has non-blank text; sendEmail receives an empty string as its
        // third argument.
        if (!contactModel.email.isNullOrBlank() == true) {
            IconButton(
                onClick = {
                    contactModel.email?.let { email -> CallUtils.sendEmail(context, email, "") }
                },
                modifier = Modifier
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
                    .size(28.dp)
                    .padding(8.dp)
            ) {
                Icon(
                    painter = painterResource(id = com.im.block_spam_call_caller_id.R.drawable.ic_email),
                    contentDescription = null,
                )
            }
            Spacer(modifier = Modifier.width(10.dp))
        }
    }

}
