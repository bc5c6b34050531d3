package com.im.contactapp.presentation

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.contacts.LocalContactDataServiceImpl
import app.contacts.SpamDataSource
import app.datastore.actions.BlockRegexTask
import app.datastore.actions.FetchAllSettingsTask
import app.datastore.actions.SilentAllIncomingAction
import app.datastore.actions.UnblockRegexAction
import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.data.database.ContactDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import remotelog.HawkEyeLogger
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataStoreViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Same file name as the other Room tests. allowMainThreadQueries because the actions run under
     * runBlocking on the test thread.
     */
    private val db = Room.databaseBuilder(context, ContactDatabase::class.java, "contact_database")
        .allowMainThreadQueries().build()

    // The settings paths never reach Firestore; any call on this stand-in fails the test.
    private val noFirestore = Proxy.newProxyInstance(
        SpamDataSource::class.java.classLoader, arrayOf(SpamDataSource::class.java)
    ) { _, method, _ -> throw AssertionError("SpamDataSource.${method.name} not expected") } as SpamDataSource

    private fun newViewModel() = DataStoreViewModel(
        DataStoreServiceServiceImpl(context),
        LocalContactDataServiceImpl(
            context, db.restrictedNumberDao(), noFirestore,
            object : HawkEyeLogger {
                override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {}
            },
            db.suggestionDao()
        )
    )

    @After
    fun close() = db.close()

    @Test
    fun settingsAndBlockedPrefixesSetThroughActionsAreStoredAndReadBack() = runBlocking {
        val model = newViewModel()
        // Invoked as a function, while the tasks below are started with run().
        SilentAllIncomingAction(model, true)()
        // A real entry next to a blank one, to check that blanks are dropped.
        BlockRegexTask(model, listOf("140", " ")).run()
        // The blank entry is left out of the in-memory list, as out of the database.
        assertEquals(listOf("140"), model.settingsFlags.value.blockedRegex)

        // A second view model over the same stores reads both back.
        val reopened = newViewModel()
        FetchAllSettingsTask(reopened).run()
        assertTrue(reopened.settingsFlags.value.shouldSilentAllIncomingCall)
        // Never set in this test, so it reads as false.
        assertFalse(reopened.settingsFlags.value.shouldBlockAllRobotCall)
        assertEquals(listOf("140"), reopened.settingsFlags.value.blockedRegex)

        UnblockRegexAction(reopened, listOf("140"))()
        // The in-memory list empties at once. The fetch after it checks that the stores agree.
        assertEquals(emptyList<String>(), reopened.settingsFlags.value.blockedRegex)
        FetchAllSettingsTask(reopened).run()
        assertEquals(emptyList<String>(), reopened.settingsFlags.value.blockedRegex)
    }
}
