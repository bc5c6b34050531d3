/*
 * Renders an editable contact screen with an avatar, name, number and email fields, and saves or
 * deletes the contact through the ContactViewModel. The composable reads the view model's contact
 * state and fills local text field states from the current contact. It hands those states to the
 * save helpers when the user confirms. The header Done button calls the view model's no-argument
 * save, while the bottom Save button checks name and number and passes the typed values plus the
 * current contact to saveContact. Saves run on Dispatchers.Default, and a toast and the close
 * callback follow each successful save.
 */
package contact.search

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.screens.SmallLightButton
import app.calls.CallUtils
import app.calls.sanitizePhoneNumber
import app.ui.PlainText
import coil.compose.AsyncImage
import com.im.block_spam_call_caller_id.R
import app.calls.ContactDataStates
import com.im.contactapp.presentation.contacts.ContactViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun ContactDetailScreen(
    contactViewModel: ContactViewModel,
    onCloseScreen: () -> Unit,
    useProvidedName: Boolean,
    phNumber: String,
    name: String,
) {
    // Captured here so the toasts and string lookups in the coroutine helpers use the
    // composition's context.
    val context = LocalContext.current
    // Coroutines launched from this scope are cancelled when the screen leaves composition, so a
    // save still in flight then never reaches its toast or close call.
    val coroutineScope = rememberCoroutineScope()

    // Runs once each time the screen enters composition. It resets the shared loading flag so the
    // spinner is hidden and the Done button, which ignores taps while loading, responds.
    LaunchedEffect(key1 = Unit) {
        contactViewModel.contactsState.value = contactViewModel.contactsState.value.copy(isLoading = false)
    }

    // Recomposes the screen each time the view model's contacts state emits.
    val contactState = contactViewModel.contactsState.collectAsState()
    // Remembered local copies of the field text; the user's edits live here and reach the view
    // model only on save.
    val contactName = remember { mutableStateOf(TextFieldValue("")) }
    val contactNumber = remember { mutableStateOf(TextFieldValue("")) }
    val contactEmail = remember { mutableStateOf(TextFieldValue("")) }
    // Used as the key of the prefill effect, so a current contact that is not equal to the last
    // one reruns the prefill and overwrites whatever the user has typed.
    val contactData = contactState.value.currentContact

    // Prefill the fields from the saved contact, falling back to the passed name when allowed
    LaunchedEffect(key1 = contactData) {
        // With no phone number passed in, no field is filled, even if a current contact exists.
        if (phNumber.isBlank()) return@LaunchedEffect
        contactNumber.value = TextFieldValue(text = phNumber.sanitizePhoneNumber())
        // Name order of choice is the saved contact's name, then the passed name only when
        // useProvidedName is true, else empty. A name made only of digits, such as "5551234", is
        // then cleared, so a bare number is never shown as the name.
        contactName.value = TextFieldValue(
            text = (contactState.value.currentContact?.name ?: if (useProvidedName) name else "")
                .let { if (TextUtils.isDigitsOnly(it)) "" else it }
        )
        // Email comes only from the saved contact; the passed-in values give no fallback for it.
        contactEmail.value = TextFieldValue(text = contactState.value.currentContact?.email ?: "")
    }

    // Holds the image picked in this session; it is kept apart because writing the image into the
    // contact below emits no new state.
    val profileImageUri = remember { mutableStateOf<Uri?>(null) }
    val pickMedia =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri == null) return@rememberLauncherForActivityResult
            // A cancelled picker returns null and changes nothing. A picked uri is kept for
            // display and also written into the current contact object in place, so
            // SaveAndNotifyEffect hands it to saveContact with that contact; with no current
            // contact only the local copy is set.
            profileImageUri.value = uri
            contactState.value.currentContact?.image = uri
        }

    Box {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 20.dp)
        ) {
            // The Done and delete buttons appear only for a contact that already has a non-blank
            // saved name.
            if (!contactState.value.currentContact?.name.isNullOrBlank()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // Done saves through the no-argument saveContact, so text typed into the
                    // fields is not passed; taps are ignored while the loading flag is set.
                    IconButton(onClick = {
                        if (!contactState.value.isLoading) {
                            coroutineScope.launch { SaveContactEffect(contactViewModel, contactState, onCloseScreen, context) }
                        }
                    }) {
                        Icon(imageVector = Icons.Default.Done, contentDescription = null)
                    }
                    // Deletes the saved contact from the contacts provider (DeleteContactEffect in
                    // DeleteContactEffect.kt), then closes the screen.
                    IconButton(onClick = {
                        coroutineScope.launch { DeleteContactEffect(contactViewModel, contactState, onCloseScreen, context) }
                    }) {
                        IconComposables.deleteIcon()
                    }
                }
            }
            // Tapping anywhere in the avatar row opens the system photo picker limited to images.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .clickable {
                        pickMedia.launch(PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly))
                    },
                horizontalArrangement = Arrangement.Center
            ) {
                // A freshly picked image wins over the saved contact's image; the avatar drawable
                // is shown if loading the model fails.
                val imageUri = profileImageUri.value ?: contactState.value.currentContact?.image
                // Padding before the clip leaves a 4 dp gap between the circular border and the
                // cropped photo.
                AsyncImage(
                    modifier = Modifier
                        .size(160.dp)
                        .border(
                            border = BorderStroke(1.dp, MaterialTheme.colorScheme.onSurface),
                            shape = CircleShape
                        )
                        .padding(4.dp)
                        .clip(CircleShape),
                    model = imageUri,
                    contentDescription = "",
                    error = painterResource(R.drawable.avatar),
                    contentScale = ContentScale.Crop
                )
            }
            Spacer(modifier = Modifier.height(20.dp))
            // Labels are shown only as placeholders, so each one disappears once its field has
            // text.
            LabeledTextField("Contact name", contactName, KeyboardType.Text)
            LabeledTextField("Phone number", contactNumber, KeyboardType.Phone)
            LabeledTextField("Email", contactEmail, KeyboardType.Email)
            Spacer(modifier = Modifier.weight(0.8f))
            SmallLightButton(
                text = stringResource(R.string.save),
                onClick = {
                    when {
                        // Checks run in order, so with both name and number blank only the name
                        // toast is shown; email may stay blank.
                        contactName.value.text.isBlank() -> {
                            CallUtils.showToast(
                                context,
                                context.getString(R.string.please_enter_name)
                            )
                        }

                        contactNumber.value.text.isBlank() -> {
                            CallUtils.showToast(
                                context,
                                context.getString(R.string.please_enter_number)
                            )
                        }

                        else -> {
                            // Launched on Main so the toast and close call after the save run on
                            // the UI thread; the save itself switches to Default inside.
                            coroutineScope.launch(Dispatchers.Main) {
                                SaveAndNotifyEffect(
                                    contactViewModel,
                                    contactName,
                                    contactNumber,
                                    contactEmail,
                                    contactState,
                                    context,
                                    onCloseScreen
                                )
                            }
                        }
                    }
                }
            )
            Spacer(modifier = Modifier.height(40.dp))
        }
        // Drawn after the Column inside the Box, so the spinner sits centered on top of the form.
        if (contactState.value.isLoading) CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
    }
}

/**
 * Shows one single-line text field inside a rounded, bordered row and writes every edit straight
 * back into the caller's MutableState, so the caller reads the latest text at save time. The
 * indicator line is transparent in the focused, unfocused and disabled states, leaving the row
 * border as the visible outline, and the key appears only as placeholder text.
 */
@Composable
fun LabeledTextField(key: String, textFieldvalue: MutableState<TextFieldValue>, keyboardType: KeyboardType) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .border(
                border = BorderStroke(0.1.dp, MaterialTheme.colorScheme.onSurface),
                shape = RoundedCornerShape(12.dp)
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextField(
            value = textFieldvalue.value, onValueChange = {
                textFieldvalue.value = it
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            textStyle = TextStyle(
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp
            ),
            placeholder = { PlainText(text = key, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f)) },
            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = keyboardType, imeAction = ImeAction.Done),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = TextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.onSurface,
                cursorColor = MaterialTheme.colorScheme.onSurface,
                focusedLeadingIconColor = MaterialTheme.colorScheme.primary,
                focusedTrailingIconColor = MaterialTheme.colorScheme.primary,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                focusedContainerColor = MaterialTheme.colorScheme.surface,
                unfocusedContainerColor = MaterialTheme.colorScheme.surface
            )
        )
    }
}

/**
 * Sends the current contact and the field texts, exactly as they stand, to saveContact on
 * Dispatchers.Default, then shows the saved toast and closes the screen. The toast and close run
 * only after saveContact returns normally, on whatever dispatcher the caller used, which is Main
 * for the Save button. Nothing here catches exceptions, so one thrown by saveContact passes to the
 * launching coroutine and neither the toast nor the close call runs.
 */
private suspend fun SaveAndNotifyEffect(
    viewModel: ContactViewModel,
    contactName: MutableState<TextFieldValue>,
    contactNumber: MutableState<TextFieldValue>,
    contactEmail: MutableState<TextFieldValue>,
    contactState: State<ContactDataStates>,
    context: Context,
    onCloseScreen: () -> Unit,
) {
    withContext(Dispatchers.Default) {
        viewModel.saveContact(
            contactState.value.currentContact,
            contactName.value.text,
            contactNumber.value.text,
            contactEmail.value.text
        )
    }
    CallUtils.showToast(context, context.getString(R.string.contact_saved))
    onCloseScreen.invoke()
}

/**
 * Saves through the view model's no-argument saveContact, which takes nothing from the fields, and
 * calls onSaved only when that save returns normally. The contactState parameter is accepted but
 * never read.
 */
private suspend fun SaveContactEffect(
    viewModel: ContactViewModel,
    @Suppress("UNUSED_PARAMETER") contactState: State<ContactDataStates>,
    onSaved: () -> Unit,
    context: Context,
) {
    // Runs in the screen's coroutine on the main thread, which stays free during the save, so
    // results are shown without switching back to Main
    kotlinx.coroutines.coroutineScope {
        try {
            // If the save, the toast or onSaved throws an Exception, its message is shown as a
            // toast instead; a failed save therefore never reaches onSaved and the screen stays
            // open.
            withContext(Dispatchers.Default) { viewModel.saveContact() }
            CallUtils.showToast(context, context.getString(R.string.contact_saved))
            onSaved.invoke()
        } catch (e: Exception) {
            CallUtils.showToast(context, e.message)
        }
    }
}
