package com.im.contactapp.data.database

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.im.contactapp.data.database.entities.OpportunityMissed
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.data.models.MarkNumberSpam
import com.im.contactapp.data.models.MyMarkedNumberSpam
import com.im.contactapp.data.models.SuggestName
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactDatabaseTest {

    /**
     * A named database file, not in-memory. allowMainThreadQueries lets runBlocking on the test
     * thread, which Robolectric runs as main, call the DAOs.
     */
    private val db = Room.databaseBuilder(
        ApplicationProvider.getApplicationContext(), ContactDatabase::class.java, "contact_database"
    ).allowMainThreadQueries().build()

    /**
     * JUnit makes a new instance, and so a new builder, for each test. Closing here releases the
     * connection before the next one opens the same file.
     */
    @After
    fun close() = db.close()

    @Test
    fun restrictedNumbersAreFoundByNumberFormsAndByType() = runBlocking {
        val dao = db.restrictedNumberDao()
        dao.insert(RestrictedNumberEntity("+911234567890", "BLOCKED"))
        // REGEX_BLOCKED rows hold short digit strings in phNumber and are read by type, not by
        // number.
        dao.insertAll(arrayListOf(RestrictedNumberEntity("1408", "REGEX_BLOCKED"), RestrictedNumberEntity("12035", "REGEX_BLOCKED")))

        // One exact form in the list is enough. The bare number alone does not match the stored
        // "+91" form, as the next line checks.
        assertEquals("BLOCKED", dao.findByNumbers(listOf("1234567890", "+911234567890"))?.restrictionType)
        assertNull(dao.findByNumbers(listOf("1234567890")))
        assertEquals(setOf("1408", "12035"), dao.findByRestrictionType("REGEX_BLOCKED").map { it.phNumber }.toSet())

        // a second insert for the same number replaces its restriction; deleteAll removes by number
        dao.insert(RestrictedNumberEntity("+911234567890", "SILENCED_ONLY"))
        dao.deleteAll(arrayListOf(RestrictedNumberEntity("1408", "REGEX_BLOCKED")))
        assertEquals("SILENCED_ONLY", dao.findByNumbers(listOf("+911234567890"))?.restrictionType)
        assertEquals(listOf("12035"), dao.findByRestrictionType("REGEX_BLOCKED").map { it.phNumber })
    }

    @Test
    fun markedSpamAndSuggestedNamesAreReadByNumber() = runBlocking {
        val dao = db.suggestionDao()
        // Two rows for one number with different types are both kept. Only the first carries the
        // source "free.json".
        dao.insertMarkedSpam(listOf(MarkNumberSpam("+919999900000", "SCAM", spamCount = 7, source = "free.json"),
            MarkNumberSpam("+919999900000", "ROBOT", spamCount = 2), MarkNumberSpam("+918888800000", "JOB")))
        dao.insertSuggestNames(listOf(SuggestName("+919999900000", "Loan Agent", source = "free.json")))

        // Both rows come back with their counts in insertion order; the list assertion depends on
        // that order.
        assertEquals(listOf("SCAM" to 7, "ROBOT" to 2), dao.getSpamNumbers(listOf("9999900000", "+919999900000")).map { it.spamType to it.spamCount })
        assertEquals(listOf("Loan Agent"), dao.getSuggestNames(listOf("+919999900000")).map { it.name })
        assertTrue(dao.getSuggestNames(listOf("+918888800000")).isEmpty())

        // deleting a downloaded file's rows (by source) leaves the others
        dao.deleteSuggestNamesBySource("free.json")
        dao.deleteMarkedSpamBySource("free.json")
        assertTrue(dao.getSuggestNames(listOf("+919999900000")).isEmpty())
        assertEquals(listOf("ROBOT"), dao.getSpamNumbers(listOf("+919999900000")).map { it.spamType })

        // the user's own marks are kept apart until they are pushed and cleared
        dao.saveMarkedNumberSpam(MyMarkedNumberSpam("+917777700000", "SCAM"))
        assertEquals(listOf("+917777700000"), dao.getAllMyMarkedNumberSpam().map { it.phNumber })
        dao.clearMyMarkedNumberSpam()
        assertTrue(dao.getAllMyMarkedNumberSpam().isEmpty())

        dao.insertMissedOpportunity(OpportunityMissed("+917777700000", "SPAM", "1", "", 0, 0))
        assertEquals(1, dao.getMissedOpportunities(listOf("+917777700000"), "SPAM").size)
        // Rows match on type as well as number, so the same number under "NAME" finds none.
        assertTrue(dao.getMissedOpportunities(listOf("+917777700000"), "NAME").isEmpty())
    }
}
