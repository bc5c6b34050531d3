/*
 * Renders the contacts tab with Jetpack Compose. ContactsScreen collects the view model's contacts
 * state and, checking in order, shows a permission prompt, a shimmer skeleton built from
 * LoadingHeader and LoadingPlaceholder, a "no contacts" message, or a LazyColumn. After permission
 * is granted it runs FetchContactsCoroutine once from a LaunchedEffect. The list is assembled
 * through addLazyItem: fixed header items come first, then one keyed row per contact from the
 * grouped map, each drawn by ContactItem with its call, WhatsApp, message and email buttons.
 */
package contact.search

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.screens.SmallLightButton
import app.ui.screens.shimmerBrushModifier
import app.calls.CallUtils
import app.calls.openMessaging
import app.ui.CaptionText
import app.ui.LabelText
import app.ui.SpannedText
import app.ui.UppercaseText
import coil.compose.AsyncImage
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.SavedContactData
import com.im.contactapp.data.models.SettingsFlagsModel
import com.im.contactapp.presentation.contacts.ContactViewModel
import java.util.Locale

/**
 * Draws one contact row: an avatar or initial badge, the label, then action buttons. Call,
 * WhatsApp and message buttons appear only for a non-blank number. The email button appears only
 * for a non-blank email.
 */
@Composable
fun ContactItem(contact: SavedContactData) {
    val context = LocalContext.current
    Row(modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        // A non-null image is loaded by AsyncImage, which falls back to the avatar drawable if
        // loading fails. A null image takes the run branch and shows a letter badge.
        contact.image?.let {
            AsyncImage(
                model = it,
                contentDescription = "",
                modifier = Modifier
                    .size(48.dp)
                    .border(BorderStroke(0.5.dp, MaterialTheme.colorScheme.onTertiary), CircleShape)
                    .padding(4.dp)
                    .clip(CircleShape),
                error = painterResource(R.drawable.avatar),
                contentScale = ContentScale.Crop
            )
        } ?: run {
            // Takes the first character of a non-blank name and uppercases it with Locale.ROOT, so
            // the result does not vary with the device locale. For example, "anna" gives "A". A
            // null or blank name such as "  " gives "U".
            val firstLetter = contact.name?.takeIf { it.isNotBlank() }?.substring(0, 1)?.uppercase(Locale.ROOT)
                ?: "U"
            UppercaseText(
                firstLetter,
                Modifier
                    .size(48.dp)
                    .border(BorderStroke(0.5.dp, MaterialTheme.colorScheme.onTertiary), CircleShape)
                    .padding(top = 12.dp)
                    .clip(CircleShape),
                MaterialTheme.colorScheme.onTertiary,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        // The 0.8f weight gives the label the width left over after the fixed-size buttons, and
        // maxLines = 1 keeps long names from wrapping. Only a null name falls back to the number,
        // so an empty-string name shows an empty label.
        LabelText(contact.name?: contact.number, Modifier.weight(0.8f), MaterialTheme.colorScheme.onTertiary, maxLines = 1)
        if (contact.number.isNotBlank()) {
            // Inside this block makeCall and openWhatsApp are resolved with CallUtils as the
            // receiver. openMessaging is the top-level import.
            CallUtils.run {
                IconButton(
                    onClick = {
                        makeCall(context, contact.number)
                    },
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
                        .size(28.dp)
                        .padding(6.dp)
                ) {
                    IconRowComposables.callIconSlot()
                }
                Spacer(modifier = Modifier.width(4.dp))
                IconButton(
                    onClick = {
                        openWhatsApp(context, contact.number)
                    },
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
                        .size(28.dp)
                        .padding(6.dp)

                ) {
                    IconRowComposables.whatsAppIconSlot()
                }
                Spacer(modifier = Modifier.width(4.dp))
                IconButton(
                    onClick = {
                        openMessaging(context, contact.number)
                    },
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
                        .size(28.dp)
                        .padding(6.dp)
                ) {
                    IconRowComposables.messageIconSlot()
                }
                Spacer(modifier = Modifier.width(4.dp))
            }
        }
        contact.email?.takeIf { it.isNotBlank() }?.let {
            IconButton(
                onClick = {
                    contact.email?.let { email ->
                        CallUtils.run {
                            // The click handler reads contact.email again instead of using the
                            // value already checked for blankness, and passes an empty string as
                            // the third argument.
                            sendEmail(context, email, "")
                        }
                    }
                },
                modifier = Modifier
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
                    .size(28.dp)
                    .padding(8.dp)
            ) {
                IconRowComposables.emailIconSlot()
            }
            Spacer(modifier = Modifier.width(10.dp))
        }
    }
}



/**
 * Chooses exactly one view per composition through early returns, so the order of the checks below
 * decides which state wins when several hold at once.
 */
@Composable
fun ContactsScreen(
    contactViewModel: ContactViewModel,
    hasPermission: Boolean,
    onSearchClicked: () -> Unit = {},
    onAddContactClicked: () -> Unit,
    onPermissionRequested: () -> Unit,
    settingsFlagsModel: SettingsFlagsModel,
    onPremiumClicked:()->Unit,
    onContactClicked : (contactName: String?, contactNumber: String)->Unit
) {
    // Each emission of contactsState triggers recomposition, which re-runs all the branch checks
    // below.
    val contactState by contactViewModel.contactsState.collectAsState()

    // Returning here keeps the LaunchedEffect below from starting until hasPermission becomes
    // true. When it does, recomposition reaches the effect.
    if (!hasPermission) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            SpannedText(stringResource(R.string.permission_description), color = MaterialTheme.colorScheme.onTertiary)
            Spacer(modifier = Modifier.height(20.dp))
            SmallLightButton(text = stringResource(R.string.okay), onClick = { onPermissionRequested() })
            Spacer(modifier = Modifier.height(40.dp))
        }
        return
    }

    // Keyed on Unit, so the fetch starts when this point is first composed and is not restarted by
    // recomposition. It is cancelled if a later composition takes an early return above it.
    LaunchedEffect(Unit) {
        FetchContactsCoroutine(contactViewModel, false).run()
    }

    // The skeleton shows only while loading with no grouped contacts yet. If the map already has
    // entries during a reload, the list stays visible. A null map with isLoading false falls
    // through to the checks below.
    if ((contactState.contactWithCharMap == null || contactState.contactWithCharMap!!.values.isEmpty()) && contactState.isLoading) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            LoadingHeader()
            (0..2).forEach {
                Spacer(modifier = Modifier.height(20.dp))
                LoadingPlaceholder()
            }
        }
        return
    }

    // This remember sits after the early returns. If a later composition takes one of those
    // returns, the state is dropped and the search text starts empty again.
    val searchText = remember { mutableStateOf(TextFieldValue("")) }

    // The empty message depends on allContacts, but the rows come from contactWithCharMap. If
    // allContacts is non-empty while the map is null, only the header items appear.
    if (!contactState.isLoading && contactState.allContacts.isEmpty()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 100.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CaptionText(stringResource(R.string.no_contact_found), color = MaterialTheme.colorScheme.onTertiary)
        }
    } else {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(horizontal = 16.dp)
        ) {
            // Header items use fixed string keys, which must not collide with the generated
            // "contacts_" keys.
            addLazyItem("top_space", "top_space") {
                Spacer(modifier = Modifier.height(20.dp))
            }
            addLazyItem("search_all_contacts", "search_all_contacts") {
                ContactScreenContent(
                    searchText,
                    onSearchClicked,
                    onAddContactClicked,
                    settingsFlagsModel,
                    onPremiumClicked
                )
            }
            addLazyItem("empty_space", "empty_space") {
                Spacer(modifier = Modifier.height(20.dp))
            }

             // Each map entry becomes one item per index, keyed "contacts_<key>_<index>". For
             // example, key A holding two contacts yields contacts_A_0 and contacts_A_1.
             // LazyColumn rejects duplicate keys, so the map keys must have distinct string forms.
             // getOrNull draws nothing if the list is shorter than the index when the item content
             // runs.
             contactState.contactWithCharMap?.forEach { item ->
                for (index in 0 until item.value.size){
                    addLazyItem(
                        contentType = "contact_list",
                        key = "contacts_${item.key}_$index",
                        item  = {
                            item.value.getOrNull(index)?.let { contact ->
                                Box(modifier = Modifier.clickable { onContactClicked(contact.name, contact.number) }) {
                                    ContactItem(
                                        contact = contact,
                                    )
                                }
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Skeleton for the contacts list. It shows a rounded title bar and a card of seven rows (0..6),
 * each shaped like ContactItem: an avatar circle, a short name line, and two small icon circles.
 */
@Composable
fun LoadingPlaceholder() {
    Column {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(20.dp))
                .fillMaxWidth()
                .height(20.dp)
                .shimmerBrushModifier(RoundedCornerShape(20.dp))
        )
        Spacer(modifier = Modifier.height(20.dp))
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(10.dp))
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .clip(RoundedCornerShape(10.dp))
        ) {
            Column {
                (0..6).forEach {
                    Spacer(modifier = Modifier.height(8.dp))
                    Row {
                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.surface, CircleShape)
                                .clip(CircleShape)
                                .size(30.dp)
                                .shimmerBrushModifier(CircleShape)
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.surface)
                                .width(60.dp)
                                .height(6.dp)
                                .align(Alignment.CenterVertically)
                                .shimmerBrushModifier(RoundedCornerShape(1.dp))
                        )
                        // The weighted spacer pushes the two icon circles to the right end of the
                        // row, as the action buttons sit in a real row.
                        Spacer(modifier = Modifier.weight(0.5f))
                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.surface, CircleShape)
                                .clip(CircleShape)
                                .size(16.dp)
                                .align(Alignment.CenterVertically)
                                .shimmerBrushModifier(CircleShape)
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                        Box(
                            modifier = Modifier
                                .background(MaterialTheme.colorScheme.surface, CircleShape)
                                .clip(CircleShape)
                                .size(16.dp)
                                .align(Alignment.CenterVertically)
                                .shimmerBrushModifier(CircleShape)
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}

/**
 * A 40dp shimmer bar shown above the placeholders while the first contacts load.
 */
@Composable
fun LoadingHeader() {
    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(20.dp))
            .fillMaxWidth()
            .height(40.dp)
            .shimmerBrushModifier(RoundedCornerShape(20.dp))
    )
}

/**
 * A thin wrapper over LazyListScope.item that takes key and contentType by name. Keys must be
 * unique across the whole list. Items that share a contentType, such as every "contact_list" row,
 * can reuse each other's compositions while scrolling.
 */
fun LazyListScope.addLazyItem(
    contentType : String?,
    key : String,
    item : @Composable LazyItemScope.() -> Unit
) {
    this.item(key = key, contentType = contentType) { item() }
}
