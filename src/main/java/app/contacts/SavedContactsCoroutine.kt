package app.contacts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.provider.ContactsContract
import androidx.core.app.ActivityCompat
import com.im.contactapp.data.models.SavedContactData
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Flow body of LocalContactDataServiceImpl.observeSavedContacts: every phone row of the device's
 * contacts, ordered by name, read into SavedContactData the same way getContactsByName reads its
 * rows (first email, photo sub-URI). A contact with several numbers appears once per number.
 * They are read again each time the contacts provider reports a change, for as long as the flow
 * is collected. Without READ_CONTACTS an empty list is emitted. areNumbersReadyToBeUsed is passed
 * through by the callers (true from ContactsSyncWorker before it syncs); nothing here depends on it.
 */
internal fun SavedContactsCoroutine(
    service: LocalContactDataServiceImpl,
    areNumbersReadyToBeUsed: Boolean
): Flow<List<SavedContactData?>> = flow {
    val context = service.context
    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
        != PackageManager.PERMISSION_GRANTED
    ) {
        emit(mutableListOf())
        return@flow
    }
    emitAll(contactsChanges(context).map { readContacts(context) })
}

/** Emits at once, then again for each change the contacts provider notifies. */
private fun contactsChanges(context: Context): Flow<Unit> = callbackFlow {
    val observer = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            trySend(Unit)
        }
    }
    context.contentResolver.registerContentObserver(ContactsContract.AUTHORITY_URI, true, observer)
    send(Unit)
    awaitClose { context.contentResolver.unregisterContentObserver(observer) }
}

private fun readContacts(context: Context): List<SavedContactData?> {
    val contacts = mutableListOf<SavedContactData?>()
    // First email of each contact, read once for all rows.
    val emails = HashMap<String, String>()
    context.contentResolver.query(
        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
        arrayOf(
            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.CommonDataKinds.Email.DATA
        ),
        null,
        null,
        null
    )?.use { ec ->
        while (ec.moveToNext()) {
            val contactId = ec.getString(0) ?: continue
            val email = ec.getString(1) ?: continue
            if (!emails.containsKey(contactId)) emails[contactId] = email
        }
    }
    context.contentResolver.query(
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        ),
        null,
        null,
        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC"
    )?.use { cursor ->
        while (cursor.moveToNext()) {
            val number = cursor.getString(1) ?: continue
            val contactId = cursor.getString(2) ?: continue
            val imageUri = ContactsContract.Contacts.CONTENT_URI
                .buildUpon()
                .appendPath(contactId)
                .appendPath(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)
                .build()
            contacts.add(
                SavedContactData(
                    cursor.getString(0),
                    number,
                    emails[contactId],
                    imageUri,
                    contactId.toLong()
                )
            )
        }
    }
    return contacts
}
