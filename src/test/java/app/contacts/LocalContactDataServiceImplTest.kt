package app.contacts

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.im.contactapp.data.database.ContactDatabase
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import remotelog.HawkEyeLogger
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalContactDataServiceImplTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.databaseBuilder(context, ContactDatabase::class.java, "contact_database")
        .allowMainThreadQueries().build()

    // The restricted-number paths never reach Firestore; any call on this stand-in fails the test.
    private val noFirestore = Proxy.newProxyInstance(
        SpamDataSource::class.java.classLoader, arrayOf(SpamDataSource::class.java)
    ) { _, method, _ -> throw AssertionError("SpamDataSource.${method.name} not expected") } as SpamDataSource

    private val failures = mutableListOf<String>()
    private val service: ContactDataService = LocalContactDataServiceImpl(
        context,
        db.spamDao(),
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
        assertNull(service.getRestrictedNumber(null))

        // upsertContacts adds the REGEX_BLOCKED prefixes, insertContacts removes them by number.
        service.upsertContacts(listOf(RestrictedNumberEntity("1408", "REGEX_BLOCKED"), RestrictedNumberEntity("12035", "REGEX_BLOCKED")))
        assertEquals(setOf("1408", "12035"), service.getStoredSuggestions().toSet())
        service.insertContacts(listOf(RestrictedNumberEntity("1408", "REGEX_BLOCKED")))
        assertEquals(listOf("12035"), service.getStoredSuggestions())
        assertEquals(emptyList<String>(), failures)
    }
}
