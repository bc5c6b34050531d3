package app.contacts

import android.Manifest
import android.app.Application
import android.net.Uri
import android.provider.CallLog
import android.provider.ContactsContract
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.im.contactapp.data.database.ContactDatabase
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.data.models.SavedContactData
import contact.search.RecordingContactsProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import remotelog.HawkEyeLogger
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalContactDataServiceImplTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A named database, not an in-memory one. Main-thread queries are allowed because runBlocking
     * runs the DAO calls on the test thread.
     */
    private val db = Room.databaseBuilder(context, ContactDatabase::class.java, "contact_database")
        .allowMainThreadQueries().build()

    // The restricted-number paths never reach Firestore; any call on this stand-in fails the test.
    private val noFirestore = Proxy.newProxyInstance(
        SpamDataSource::class.java.classLoader, arrayOf(SpamDataSource::class.java)
    ) { _, method, _ -> throw AssertionError("SpamDataSource.${method.name} not expected") } as SpamDataSource

    /**
     * Every reported errorMsg is collected here; the first test ends by requiring this list to be
     * empty.
     */
    private val failures = mutableListOf<String>()
    private val service: ContactDataService = LocalContactDataServiceImpl(
        context,
        db.restrictedNumberDao(),
        noFirestore,
        object : HawkEyeLogger {
            override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {
                failures.add(errorMsg)
            }
        },
        db.suggestionDao()
    )

    @After
    fun close() = db.close()

    @Test
    fun restrictedNumbersAndBlockedPrefixesGoThroughTheService() = runBlocking {
        service.insertRestrictedNumber(RestrictedNumberEntity("9876543210", "BLOCKED"))
        // The international, spaced form reaches the stored national form through the number forms.
        assertEquals("BLOCKED", service.getRestrictedNumber("+91 98765 43210")?.restrictionType)
        assertNull(service.getRestrictedNumber("+91 91234 56789"))
        // A null number gives null rather than throwing.
        assertNull(service.getRestrictedNumber(null))

        // upsertRestrictedNumbers adds the REGEX_BLOCKED prefixes, deleteRestrictedNumbers removes them by number.
        service.upsertRestrictedNumbers(listOf(RestrictedNumberEntity("1408", "REGEX_BLOCKED"), RestrictedNumberEntity("12035", "REGEX_BLOCKED")))
        assertEquals(setOf("1408", "12035"), service.getRegexBlockedNumbers().toSet())
        // Deleting by number removes only "1408", leaving one prefix, so the list comparison below
        // does not depend on order.
        service.deleteRestrictedNumbers(listOf(RestrictedNumberEntity("1408", "REGEX_BLOCKED")))
        assertEquals(listOf("12035"), service.getRegexBlockedNumbers())
        assertEquals(emptyList<String>(), failures)
    }

    @Test
    fun aNewContactsPhotoGoesToTheDataTableAndLookupsCloseTheirCursors() = runBlocking {
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG)
        // Both authorities are served by the recording provider, so the contact writes and the
        // call-log reads are captured along with their cursors.
        Robolectric.setupContentProvider(RecordingContactsProvider::class.java, ContactsContract.AUTHORITY)
        Robolectric.setupContentProvider(RecordingContactsProvider::class.java, CallLog.AUTHORITY)
        // These lists live on the provider class, not on an instance, so they are cleared to drop
        // anything recorded before this test.
        RecordingContactsProvider.inserted.clear()
        RecordingContactsProvider.cursors.clear()
        assertTrue(service.updateContact(SavedContactData("Dave", "5550009", null, Uri.parse("content://none/1"), 0)))
        // These lookups run mainly so that their cursors are part of the closed-cursor check
        // below.
        service.getContactsByName("da")
        service.getContactByNumber("+91 98765 43210")
        assertEquals("", service.getLastCallInfo("5550009"))
        // Every cursor opened by the four calls above must have been closed.
        assertTrue(RecordingContactsProvider.cursors.all { it.isClosed })

        // single fails if no Photo row was inserted, or if more than one was.
        val photo = RecordingContactsProvider.inserted.single {
            it.second.getAsString(ContactsContract.Data.MIMETYPE) == ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
        }
        assertEquals(ContactsContract.Data.CONTENT_URI, photo.first)
    }
}
