package com.im.contactapp.presentation.contacts

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.contacts.LocalContactDataServiceImpl
import app.contacts.SpamDataSource
import com.im.contactapp.data.database.ContactDatabase
import com.im.contactapp.data.models.SavedContactData
import contact.search.ContactGroupCollector
import contact.search.FetchContactIfExistsCoroutine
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
class ContactViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.databaseBuilder(context, ContactDatabase::class.java, "contact_database")
        .allowMainThreadQueries().build()

    /**
     * Any call on this proxy fails the test, so the paths below must never reach SpamDataSource.
     */
    private val noFirestore = Proxy.newProxyInstance(
        SpamDataSource::class.java.classLoader, arrayOf(SpamDataSource::class.java)
    ) { _, method, _ -> throw AssertionError("SpamDataSource.${method.name} not expected") } as SpamDataSource

    @After
    fun close() = db.close()

    @Test
    fun loadedContactsAreGroupedByLetterAndFoundByAnyFormOfTheirNumber() = runBlocking {
        val model = ContactViewModel(
            LocalContactDataServiceImpl(
                context, db.restrictedNumberDao(), noFirestore,
                object : HawkEyeLogger {
                    override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {}
                },
                db.suggestionDao()
            )
        )
        val maria = SavedContactData("Maria", "+919876543210", null, null, 1)
        val mark = SavedContactData("mark", "5551234", null, null, 2)
        val noName = SavedContactData(null, "5550000", null, null, 3)
        ContactGroupCollector(model).emit(listOf(maria, mark, noName))
        // Grouped by upper-cased first letter, so "mark" joins "Maria" under "M" in emitted order.
        // The contact with no name is in no group.
        assertEquals(mapOf("M" to listOf(maria, mark)), model.contactsState.value.contactWithCharMap)

        // The spaces and the dash are ignored, so this matches the stored "+919876543210".
        FetchContactIfExistsCoroutine(model, "+91 98765-43210").run()
        assertEquals(maria, model.contactsState.value.currentContact)
        // A miss sets currentContact back to null, even after the earlier match.
        FetchContactIfExistsCoroutine(model, "5559999").run()
        assertNull(model.contactsState.value.currentContact)
    }
}
