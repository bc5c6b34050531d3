/*
 * Reads and writes the device's contacts and call log through the ContentResolver, and stores
 * restricted numbers through RestrictedNumberDao. Lookups of a saved contact by phone number all
 * go through getSavedContact, which expands the number with buildMobileNumbersToSearch, queries
 * the Phone table and then falls back to findContactByPartialNumber. updateContact relies on that
 * lookup to choose between rewriting data rows of an existing raw contact and inserting a new raw
 * contact with its data rows. The contact and call-log readers first check a runtime permission
 * and return an empty list, null or an empty string when it is missing. Suspending methods move
 * their work onto Dispatchers.IO. Most failures are caught and turned into false, null or a
 * partial list, and some are reported to hawkEyeLogger.
 */
package app.contacts

import analytics.Analytics
import android.Manifest
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.CallLog
import android.provider.ContactsContract
import android.telecom.TelecomManager
import android.util.Log
import androidx.core.app.ActivityCompat
import app.calls.CallType
import app.calls.buildMobileNumbersToSearch
import app.calls.formatCallTime
import app.calls.sanitizePhoneNumber
import app.data.spam.RestrictedNumberDao
import app.data.spam.SpamDao
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.data.models.SavedContactData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import remotelog.HawkEyeLogger
import app.util.DebugLog
import java.io.ByteArrayOutputStream
import java.util.Date

/**
 * The context is used for every ContentResolver call and permission check. The instance itself is
 * the lock that updateContact's update branch synchronizes on, so one service object should be
 * shared by callers that update contacts concurrently.
 */
class LocalContactDataServiceImpl(
    val context: Context,
    private val restrictedNumberDao: RestrictedNumberDao,
    private val helper: SpamDataSource,
    private val hawkEyeLogger: HawkEyeLogger,
    private val firebaseDataDao: SpamDao
): ContactDataService {
    override fun observeRecentCalls(
        limit: Int,
        offset: Int,
        filter: CallType
    ): Flow<List<RecentCallLogsModel>> {
        // Hands this service, the filter and the paging values to RecentCallsCoroutine. flowOn
        // moves the upstream work of that flow onto Dispatchers.IO, so it can be collected from
        // any dispatcher.
        return RecentCallsCoroutine(this, filter, limit, offset).flowOn(Dispatchers.IO)
    }

    /**
     * Runs on the caller's thread with no dispatcher switch. It returns an empty list when
     * READ_CONTACTS is not granted. If any row throws while being read, the catch reports it and
     * the rows added before that point are returned.
     */
    override fun getCallHistory(
        number: String,
        limit: Int,
        offset: Int
    ): List<RecentCallLogsModel> {
        val contactsList = mutableListOf<RecentCallLogsModel>()

        if (!hasContactsPermission()) return contactsList

        // The bound argument must equal the stored NUMBER text exactly. Unlike getSavedContact, no
        // other forms of the number are searched here.
        val searchWhere = "number=?"
        val queryString = arrayOf(number)
        val strBuild = StringBuffer()
        val resolver = context.contentResolver

        // Limit and offset are appended as URI query parameters named "limit" and "offset". The
        // sort order passed to the query puts the newest calls first.
        val uri = CallLog.Calls.CONTENT_URI.buildUpon()
            .appendQueryParameter("limit", limit.toString())
            .appendQueryParameter("offset", offset.toString())
            .build()

        val cursor = resolver.query(uri, null, searchWhere, queryString, CallLog.Calls.DATE + " desc")
        // The TelecomManager is fetched once and reused for every row in findSimSlotIndex.
        val telecomManager =
            context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
        try {
            if (cursor != null) {
                cursor.getColumnIndex(CallLog.Calls.NUMBER)
                val type = cursor.getColumnIndex(CallLog.Calls.TYPE)
                val date = cursor.getColumnIndex(CallLog.Calls.DATE)
                val duration = cursor.getColumnIndex(CallLog.Calls.DURATION)
                val phoneAccountID = cursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID)
                strBuild.append("Call Details :")
                while (cursor.moveToNext()) {
                    val callType = cursor.getString(type)
                    val callDate = cursor.getString(date)
                    // DATE is read as text and parsed as epoch milliseconds. A value that does not
                    // parse falls back to 0, the start of the epoch.
                    val callDayTime = Date(callDate.toLongOrNull() ?: 0)
                    val callDuration = cursor.getString(duration)
                    // A TYPE value that is not numeric throws here. The catch below then ends the
                    // loop and keeps the rows collected so far.
                    val dircode = callType.toInt()
                    // Call types not listed here get an empty label, while dirCode still carries
                    // the raw numeric type.
                    val callTypeStr = when (dircode) {
                        CallLog.Calls.OUTGOING_TYPE -> "OUTGOING"
                        CallLog.Calls.INCOMING_TYPE -> "INCOMING"
                        CallLog.Calls.MISSED_TYPE -> "MISSED"
                        CallLog.Calls.REJECTED_TYPE -> "REJECTED"
                        CallLog.Calls.BLOCKED_TYPE -> "BLOCKED"
                        else -> ""
                    }
                    val simID = cursor.getString(phoneAccountID)
                    // findSimSlotIndex returns a zero-based index, or -1 when it cannot decide, so
                    // the +1 turns it into a slot label. For example, index 1 gives "2", and -1
                    // gives 0, which becomes "NA" below.
                    val simName =
                        findSimSlotIndex(
                            simID ?: "",
                            telecomManager
                        ) + 1
                    val sim =
                        if (simName == 0) "NA" else "$simName"
                    // phNumber is the queried number rather than the column value. The leading 0
                    // is passed for the model's first field.
                    contactsList.add(
                        RecentCallLogsModel(
                            0,
                            phNumber = number,
                            callType = callType,
                            callDate = callDate,
                            callDayTime = callDayTime,
                            callDuration = callDuration,
                            dir = callTypeStr,
                            dirCode = dircode,
                            simName = sim
                        )
                    )
                    strBuild.append(
                        "\nPhone Number:--- $number \nCall Type:--- $callTypeStr \nCall Date:--- $callDayTime \nCall duration in sec :--- $callDuration , simCardName=$simName"
                    )
                    strBuild.append("\n----------------------------------")
                }
                cursor.close()
            }
        } catch (e: Exception) {
            // The exception is reported with no extras under the same "ContactReadWrite" and
            // "CONTACT" tags that updateContact uses.
            val message = "failed to process call logs exc= ${e.message}"
            hawkEyeLogger.reportFailure("ContactReadWrite", "CONTACT", message, null)
            DebugLog.log(this::class.java, "exception while reading call logs = ${e.message}")
        }
        return contactsList
    }

    /**
     * Deletes the aggregate contact addressed by contactId. The result is true only when the
     * provider reports at least one deleted row, and any exception yields false.
     */
    override suspend fun deleteContact(contactId: Long): Boolean {
        return withContext(Dispatchers.IO) {
            val resolver = context.contentResolver
            try {
                resolver.delete(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), null, null) > 0
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * The branch is chosen by isContactSaved(number), which is a lookup by phone number rather
     * than by contactId. The update branch then rewrites the rows of the raw contact whose id is
     * contactsData.contactId, and it returns true once a resolver was obtained. The insert branch
     * returns false if creating the raw contact fails or anything throws, and true otherwise.
     */
    override suspend fun updateContact(contactsData: SavedContactData): Boolean {
        return withContext(Dispatchers.IO) {
            DebugLog.log(LocalContactDataServiceImpl::class.java,"saveContact contact Id = ${contactsData.contactId}")
            val res =
                if (isContactSaved(contactsData.number)) {
                    DebugLog.log(LocalContactDataServiceImpl::class.java,"updating contact = ${contactsData.number}")
                    // Serializes update-branch calls on this instance so that their row updates do
                    // not interleave. The insert branch below takes no lock.
                    synchronized(this@LocalContactDataServiceImpl) {
                        val resolver: ContentResolver
                        try {
                            resolver = context.contentResolver
                        } catch (exc: Exception) {
                            Analytics.logEvent("updateContactError")
                            val message = "failed to update contact object exc= ${exc.message}"
                            val contactExtras = "number = ${contactsData.number}, name = ${contactsData.name}, email= ${contactsData.email}"
                            hawkEyeLogger.reportFailure("ContactReadWrite", "CONTACT", message, contactExtras)
                            // Leaves both the synchronized block and the withContext block, so the
                            // whole call returns false.
                            return@withContext false
                        }
                        try {
                            // The name is written only when it is non-null. The update only
                            // touches an existing StructuredName row of that raw contact. If no
                            // such row exists, zero rows change and nothing is inserted.
                            contactsData.name?.let { name ->
                                val contentValues = ContentValues()
                                contentValues.put(
                                    ContactsContract.CommonDataKinds.Organization.MIMETYPE,
                                    ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                                )
                                contentValues.put(
                                    ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                                    name
                                )
                                resolver.update(
                                    ContactsContract.Data.CONTENT_URI,
                                    contentValues,
                                    "${ContactsContract.Data.RAW_CONTACT_ID} = ? AND ${ContactsContract.Data.MIMETYPE} = ?",
                                    arrayOf(contactsData.contactId.toString(), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                                )
                            }
                            // The phone number is always written. The selection matches every
                            // Phone row of the raw contact, not just one of them.
                            val contentValues = ContentValues()
                            contentValues.put(
                                ContactsContract.CommonDataKinds.Phone.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                            )
                            contentValues.put(
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                contactsData.number
                            )
                            resolver.update(
                                ContactsContract.Data.CONTENT_URI,
                                contentValues,
                                ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                                arrayOf(contactsData.contactId.toString(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            )
                            // A null email leaves any stored email row untouched.
                            if (contactsData.email != null) {
                                val contentValues2 = ContentValues()
                                contentValues2.put(
                                    ContactsContract.CommonDataKinds.Email.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                                )
                                contentValues2.put(
                                    ContactsContract.CommonDataKinds.Email.DATA,
                                    contactsData.email
                                )
                                resolver.update(
                                    ContactsContract.Data.CONTENT_URI,
                                    contentValues2,
                                    ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                                    arrayOf(contactsData.contactId.toString(), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                                )
                            }
                            // The image is converted by getPhotoBytes. When it returns null, the
                            // PHOTO column of the existing photo row is set to null.
                            contactsData.image?.let { imageUri ->
                                val contentValues3 = ContentValues()
                                contentValues3.put(
                                    ContactsContract.CommonDataKinds.Photo.MIMETYPE,
                                    ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                                )
                                contentValues3.put(
                                    ContactsContract.CommonDataKinds.Photo.PHOTO,
                                    getPhotoBytes(imageUri)
                                )
                                resolver.update(
                                    ContactsContract.Data.CONTENT_URI,
                                    contentValues3,
                                    ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                                    arrayOf(contactsData.contactId.toString(), ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                                )
                            }
                        }
                        catch (e: Exception) {
                            // failures while updating are ignored; the save still reports success
                        }
                    }
                    // Reached whether or not the updates above succeeded or matched any rows.
                    true
                } else {
                    DebugLog.log(LocalContactDataServiceImpl::class.java,"creating new contact = ${contactsData.number}")
                    // The raw contact is inserted with empty values. Its data rows are attached
                    // afterwards by raw contact id.
                    val contentValues = ContentValues()
                    try {
                        val contentResolver = context.contentResolver
                        val uri = ContactsContract.RawContacts.CONTENT_URI

                        // A null insert result means the raw contact was not created, so the call
                        // returns false.
                        val insertedUri: Uri = contentResolver.insert(uri, contentValues) ?: return@withContext false
                        // The last path segment of the returned URI is the new row id; for
                        // example, a URI ending in "/42" gives 42. A segment that is not numeric
                        // throws NumberFormatException, which the catch below turns into false.
                        val rawContactId = insertedUri.lastPathSegment?.toLong() ?: return@withContext false

                        //Number
                        var number = ContentValues()
                        // Each data row needs RAW_CONTACT_ID and MIMETYPE to attach to the new raw
                        // contact. The variable named number is reused for the email, name and
                        // photo rows.
                        number.put(
                            ContactsContract.Data.RAW_CONTACT_ID,
                            rawContactId
                        )
                        number.put(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                        )
                        number.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contactsData.number)
                        // New numbers are always stored with the mobile phone type.
                        number.put(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                        )
                        // The result of this and the later data inserts is not checked. A row that
                        // fails to insert without throwing still leaves the method returning true.
                        context.contentResolver.insert(
                            ContactsContract.Data.CONTENT_URI,
                            number
                        )

                        //Email
                        if (contactsData.email != null) {
                            number = ContentValues()
                            number.put(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactId
                            )
                            number.put(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                            )
                            number.put(
                                ContactsContract.CommonDataKinds.Email.DATA,
                                contactsData.email
                            )
                            // New emails are always stored with the work email type.
                            number.put(
                                ContactsContract.CommonDataKinds.Email.TYPE,
                                ContactsContract.CommonDataKinds.Email.TYPE_WORK
                            )
                            context.contentResolver.insert(
                                ContactsContract.Data.CONTENT_URI,
                                number
                            )
                        }

                        //Name
                        if (contactsData.name != null) {
                            number = ContentValues()
                            number.put(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactId
                            )
                            number.put(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                            )
                            number.put(
                                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                                contactsData.name
                            )
                            context.contentResolver.insert(
                                ContactsContract.Data.CONTENT_URI,
                                number
                            )
                        }

                        //Local Image
                        if (contactsData.image != null) {
                            number = ContentValues()
                            number.put(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactId
                            )
                            number.put(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                            )
                            // getPhotoBytes may return null here, which stores a photo row with no
                            // bytes.
                            number.put(
                                ContactsContract.CommonDataKinds.Photo.PHOTO,
                                getPhotoBytes(contactsData.image!!)
                            )
                            context.contentResolver.insert(
                                ContactsContract.Data.CONTENT_URI,
                                number
                            )
                        }
                        true
                    } catch (exc: Exception) {
                        false
                    }
            }
            res
        }
    }

    override suspend fun upsertRestrictedNumbers(restrictedNumbers: List<RestrictedNumberEntity>) {
        // Passes an ArrayList copy of the list to the DAO. This call, deleteRestrictedNumbers and
        // getRegexBlockedNumbers do not switch dispatchers themselves, so they run in the caller's
        // coroutine context.
        restrictedNumberDao.insertAll(ArrayList(restrictedNumbers))
    }

    override suspend fun deleteRestrictedNumbers(restrictedNumbers: List<RestrictedNumberEntity>) {
        restrictedNumberDao.deleteAll(ArrayList(restrictedNumbers))
    }

    override suspend fun getRegexBlockedNumbers(): List<String?> {
        // Selects entities whose restriction type is the literal "REGEX_BLOCKED". Entities with a
        // null phNumber contribute null entries to the result.
        return restrictedNumberDao.findByRestrictionType("REGEX_BLOCKED").map {
            it.phNumber
        }
    }

    /**
     * Unlike the batch methods above, this one moves the single insert onto Dispatchers.IO.
     */
    override suspend fun insertRestrictedNumber(entity: RestrictedNumberEntity) {
        withContext(Dispatchers.IO) {
            restrictedNumberDao.insert(entity)
        }
    }

    override suspend fun getRestrictedNumber(numberWithRegion: String?): RestrictedNumberEntity? {
        return withContext(Dispatchers.IO) {
            // A null number returns null without touching either DAO. Otherwise every candidate
            // form produced by buildMobileNumbersToSearch is passed to findByNumbers in one call.
            buildMobileNumbersToSearch(numberWithRegion ?: return@withContext null, firebaseDataDao, context)
                .let {
                    restrictedNumberDao.findByNumbers(it)
                }
        }
    }

    override fun observeSavedContacts(areNumbersReadyToBeUsed: Boolean): Flow<List<SavedContactData?>> {
        // Passes this service and the flag to SavedContactsCoroutine, and runs the upstream of
        // that flow on Dispatchers.IO.
        return SavedContactsCoroutine(this, areNumbersReadyToBeUsed).flowOn(Dispatchers.IO)
    }

    /**
     * Finds contacts whose display name contains name, ignoring case. It returns an empty list
     * without READ_CONTACTS.
     */
    override suspend fun getContactsByName(name: String): List<SavedContactData> {
        return withContext(Dispatchers.IO) {
            Log.d(ContactDataService::class.simpleName.toString(), "getSavedContactByName $name")
            val contactDetails = mutableListOf<SavedContactData>()
            if (hasContactsPermission()) {
                // Both sides are lowercased and wrapped in wildcards. For example, "Ann" becomes
                // "%ann%", which matches "Joanna" and "ANNE".
                val searchName = "%${name.lowercase()}%"
                val projection = arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                )
                val projection2 = arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                )
                val cursor = context.contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    "LOWER(${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}) LIKE ?",
                    arrayOf(
                        searchName
                    ),
                    null
                ).let {
                    // The projection2 query runs only when the first query is null.
                    it ?: context.contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        projection2,
                        "LOWER(${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}) LIKE ?",
                        arrayOf(
                            searchName
                        ),
                        null
                    )
                }
                // Each matching Phone row becomes one entry, so a contact with two numbers appears
                // twice. The use block closes the cursor even if reading a row throws.
                cursor?.use { cmp ->
                    while (cmp.moveToNext()) {
                        val contactName = cmp.getString(cmp.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                        val number = cmp.getString(cmp.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        val contactId = cmp.getString(cmp.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))

                        // One extra Email query is made per phone row, bound to that row's contact
                        // id.
                        val emailCursor = context.contentResolver.query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            arrayOf(ContactsContract.CommonDataKinds.Email.DATA),
                            "${ContactsContract.CommonDataKinds.Email.CONTACT_ID} = ?",
                            arrayOf(contactId),
                            null
                        )

                        // Builds the contact's photo URI, ending in "<contactId>/photo", without
                        // checking that a photo exists.
                        val imageUri = ContactsContract.Contacts.CONTENT_URI
                            .buildUpon()
                            .appendPath(contactId)
                            .appendPath(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)
                            .build()

                        // Only the first email row is used, and the result is null when there is
                        // none. The use block closes this cursor as well.
                        val email = emailCursor?.use { ec ->
                            if (ec.moveToFirst()) {
                                ec.getString(ec.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))
                            } else null
                        }

                        contactDetails.add(SavedContactData(
                            contactName,
                            number,
                            email,
                            imageUri,
                            contactId.toLong()
                        ))
                    }
                }

                DebugLog.log(ContactDataService::class.java,"Found contact detail ${name} ,contactDetails=${contactDetails.toString()}")
            }
            contactDetails
        }
    }

    override suspend fun getContactByNumber(number: String): SavedContactData? {
        return withContext(Dispatchers.IO) {
            // Runs the number lookup on Dispatchers.IO. The result can come from either the exact
            // lookup or the partial-number fallback in getSavedContact.
            getSavedContact(number)
        }
    }

    /**
     * A null number is never treated as saved. A non-null number counts as saved when
     * getSavedContact finds either an exact match or a partial match.
     */
    private suspend fun isContactSaved(number: String?): Boolean {
        number ?: return false
        return getSavedContact(number) != null
    }

    /**
     * Returns "called on <time>" for the newest call-log row whose NUMBER equals number exactly.
     * It returns an empty string when READ_CALL_LOG is not granted, when the query returns null,
     * or when there are no rows.
     */
    override fun getLastCallInfo(number: String): String {
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_CALL_LOG
            ) == PackageManager.PERMISSION_GRANTED) {
            val resolver = context.contentResolver
            val projection = arrayOf(
                CallLog.Calls.DATE,
                CallLog.Calls.TYPE
            )
            val query = resolver.query(
                CallLog.Calls.CONTENT_URI,
                projection,
                "${CallLog.Calls.NUMBER} = ?",
                arrayOf(number),
                "${CallLog.Calls.DATE} DESC"
            )
            query?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE))
                    val callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE))
                    // Only DATE goes into the text. The time is formatted by formatCallTime.
                    return "called on ${Date(date).formatCallTime()}"
                }
                return ""
            }
        }
        return ""
    }

    /**
     * Matches a stored number that contains the digits of partialNumber in the same order, with
     * any characters between them. Only the first row is used, and the result is null without
     * READ_CONTACTS or when nothing matches.
     */
    fun findContactByPartialNumber(partialNumber: String): SavedContactData? {
        if (!hasContactsPermission()) return null
        // Inputs shorter than 8 characters return null without querying.
        if (partialNumber.length >= 8) {
            // Every character is followed by a wildcard. For example, "98765432" becomes
            // "%9%8%7%6%5%4%3%2%%", which matches a stored "+91 98765-43210".
            val queryNumber = "%${partialNumber.map { "$it%" }.joinToString("")}%"
            var contactDetails: SavedContactData? = null
            val projection = arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
            )
            val projection2 = arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
            )
            val cursor = context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                "${ContactsContract.CommonDataKinds.Phone.NUMBER} LIKE ?",
                arrayOf(queryNumber),
                null
            ).let {
                it ?: context.contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection2,
                    "${ContactsContract.CommonDataKinds.Phone.NUMBER} LIKE ?",
                    arrayOf(queryNumber),
                    null
                )
            }
            cursor?.use {
                // No sort order is passed, so the first row is whichever the provider returns
                // first.
                if (it.moveToFirst()) {
                    val name = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    val rawNumber = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                    // Unlike getSavedContact, the stored number is passed through
                    // sanitizePhoneNumber before being returned.
                    val number = rawNumber.sanitizePhoneNumber()
                    val contactId = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))

                    val emailCursor = context.contentResolver.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        arrayOf(ContactsContract.CommonDataKinds.Email.DATA),
                        "${ContactsContract.CommonDataKinds.Email.CONTACT_ID} = ?",
                        arrayOf(contactId),
                        null
                    )

                    val imageUri = ContactsContract.Contacts.CONTENT_URI
                        .buildUpon()
                        .appendPath(contactId)
                        .appendPath(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)
                        .build()

                    val email = emailCursor?.use { ec ->
                        if (ec.moveToFirst()) {
                            ec.getString(ec.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))
                        } else null
                    }

                    contactDetails = SavedContactData(
                        name,
                        number,
                        email,
                        imageUri,
                        contactId.toLong()
                    )
                }
            }
            DebugLog.log(
                ContactDataService::class.java,
                "Found matching contact detail $partialNumber, contactDetails=$contactDetails"
            )
            return contactDetails
        }
        return null
    }

    /**
     * Decodes the image at imageUri and re-encodes it as JPEG at quality 100, whatever the source
     * format was. It returns null when the stream cannot be decoded or when opening or decoding
     * throws.
     */
    fun getPhotoBytes(imageUri: Uri): ByteArray? {
        try {
            val inputStream = context.contentResolver.openInputStream(imageUri)
            val bitmap = BitmapFactory.decodeStream(inputStream)
            if (bitmap != null) {
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                return stream.toByteArray()
            }
            return null
        } catch (ex: Exception) {
            return null
        }
    }

    /**
     * Looks up a saved contact by any candidate form of number. It returns null without
     * READ_CONTACTS. updateContact, isContactSaved and getContactByNumber all depend on its
     * result.
     */
    suspend fun getSavedContact(number: String): SavedContactData? {

        if (!hasContactsPermission()) return null

        val buildMobileNumbersToSearch = buildMobileNumbersToSearch(number, firebaseDataDao, context)
        // Builds one placeholder per candidate. For example, three candidates give "NUMBER IN
        // (?,?,?)", with each candidate bound in order.
        val searchQuery = "${ContactsContract.CommonDataKinds.Phone.NUMBER} IN (${
            buildMobileNumbersToSearch.joinToString(
                separator = ","
            ) { "?" }
        })"

        var contactDetails: SavedContactData? = null
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        )
        val projection2 = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
        )
        // The second query, with NORMALIZED_NUMBER, runs only when the first query returns null.
        val cursor = context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            projection,
            searchQuery,
            buildMobileNumbersToSearch.toTypedArray(),
            null
        ).let {
            it ?: context.contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection2,
                searchQuery,
                buildMobileNumbersToSearch.toTypedArray(),
                null
            )
        }
        cursor?.use {
            // Only the first matching row is used.
            if (it.moveToFirst()) {
                val name = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                val number = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                val contactId = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))

                val emailCursor = context.contentResolver.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Email.DATA),
                    "${ContactsContract.CommonDataKinds.Email.CONTACT_ID} = ?",
                    arrayOf(contactId),
                    null
                )

                val imageUri = ContactsContract.Contacts.CONTENT_URI
                    .buildUpon()
                    .appendPath(contactId)
                    .appendPath(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY)
                    .build()

                val email = emailCursor?.use { ec ->
                    if (ec.moveToFirst()) {
                        ec.getString(ec.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA))
                    } else null
                }

                contactDetails = SavedContactData(
                    name,
                    number,
                    email,
                    imageUri,
                    contactId.toLong()
                )
            }
        }

        // This also runs when no row matched, because the name is then null. The partial search
        // replaces the result even when it returns null, so a blank-named exact match is dropped
        // if no partial match is found. runCatching keeps any exception from propagating and
        // leaves the previous result in place.
        if (contactDetails?.name.isNullOrBlank()){
            runCatching {
                contactDetails = findContactByPartialNumber(number)
            }
        }

        DebugLog.log(ContactDataService::class.java,"Found contact detail $number ${buildMobileNumbersToSearch} ,contactDetails=$contactDetails")

        return contactDetails
    }

    /**
     * Returns the zero-based position of the call's phone account within callCapablePhoneAccounts.
     * It returns -1 when READ_PHONE_STATE is not granted.
     */
    fun findSimSlotIndex(callPhoneAccountID: String, telecomManager: TelecomManager): Int {
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED) {
            return -1
        }
        // The order of this list defines the index. For example, with accounts [A, B], an id equal
        // to B's handle id returns 1.
        val simSlots = telecomManager.callCapablePhoneAccounts
        for ((index, phoneAccountHandle) in simSlots.withIndex()) {
            val phoneAccount = telecomManager.getPhoneAccount(phoneAccountHandle)
            val accountHandleId = phoneAccount.accountHandle.id
            if (callPhoneAccountID == accountHandleId) {
                return index
            }
        }
        // When no handle id matches, a non-negative numeric id is used directly as the index. For
        // example, "1" gives 1, while "abc" or "-2" gives -1.
        return callPhoneAccountID.toIntOrNull()?.takeIf { it >= 0 } ?: -1
    }

    /**
     * Checks only READ_CONTACTS. getCallHistory also uses this check before reading the call log.
     */
    fun hasContactsPermission() = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
}
