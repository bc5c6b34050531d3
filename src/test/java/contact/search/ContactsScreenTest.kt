package contact.search

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.ContentUris
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.room.Room
import app.contact.nav.ContactDetailNavigateAction
import androidx.test.core.app.ApplicationProvider
import app.contacts.LocalContactDataServiceImpl
import app.contacts.SpamDataSource
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.SavedContactData
import com.im.contactapp.data.database.ContactDatabase
import com.im.contactapp.data.models.SettingsFlagsModel
import com.im.contactapp.presentation.contacts.ContactViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import remotelog.HawkEyeLogger
import java.lang.reflect.Proxy

/**
 * Four device contacts, served as the contacts provider would: phones sorted as asked or matched by
 * number, a new raw contact filled in by its phone and name rows, observers notified of each insert.
 */
class SeededContactsProvider : ContentProvider() {
    /**
     * The rows are seeded out of name order (Carol first), so A–Z order can only come from
     * sortOrder. The third value is the contact id.
     */
    private val rows = mutableListOf(arrayOf<Any>("Carol", "5550003", 3L), arrayOf<Any>("Alice", "5550001", 1L), arrayOf<Any>("Bob", "5550002", 2L), arrayOf<Any>("Priya", "5550004", 4L))
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID)).apply {
            // A selection that starts with Phone.NUMBER keeps rows whose number is among the
            // arguments. Any other selection, or none, keeps all rows.
            if (uri == Phone.CONTENT_URI) rows.filter { selection?.startsWith(Phone.NUMBER) != true || it[1] in selectionArgs!! }
                .sortedBy { if (sortOrder != null) it[0] as String else "" }.forEach { addRow(it) }
        }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // A data row is matched to a contact by its RAW_CONTACT_ID equalling the row id.
        val row = rows.find { it[2] == values?.getAsLong(ContactsContract.Data.RAW_CONTACT_ID) }
        when (values?.getAsString(ContactsContract.Data.MIMETYPE)) {
            // A raw-contact insert (no MIMETYPE) appends a blank row with id size + 1, so the
            // first one after the four seeded rows gets 5.
            null -> rows += arrayOf<Any>("", "", rows.size + 1L)
            // row!! throws if no row has the RAW_CONTACT_ID given with this data row.
            Phone.CONTENT_ITEM_TYPE -> row!![1] = values.getAsString(Phone.NUMBER)
            StructuredName.CONTENT_ITEM_TYPE -> row!![0] = values.getAsString(StructuredName.GIVEN_NAME)
        }
        // Every insert notifies observers of its uri, so a screen watching contacts reloads.
        context!!.contentResolver.notifyChange(uri, null)
        // The returned id is the row count. After a raw-contact insert that matches the new row's
        // id.
        return ContentUris.withAppendedId(uri, rows.size.toLong())
    }
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}

/** An empty contacts provider that records what is inserted and deleted, and the cursors it hands out. */
class RecordingContactsProvider : ContentProvider() {
    companion object {
        /**
         * These lists sit in the companion object, so every instance of the provider records into
         * the same lists.
         */
        val inserted = mutableListOf<Pair<Uri, ContentValues>>()
        val deleted = mutableListOf<Uri>()
        val cursors = mutableListOf<Cursor>()
    }
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        MatrixCursor(projection ?: arrayOf(Phone.NUMBER)).also { cursors += it }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // A copy is stored, so later changes to the caller's values do not alter the record.
        inserted += uri to ContentValues(values)
        // The id is always 7. The delete check expects Contacts.CONTENT_URI/7.
        return ContentUris.withAppendedId(uri, 7)
    }
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        deleted += uri
        return 1
    }
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}

/** The contacts tab (route contacts_screen) lists the device contacts A–Z; its search narrows them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContactsScreenTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This uses the same file name as the app's database, giving the real data service its tables.
     */
    private val db = Room.databaseBuilder(context, ContactDatabase::class.java, "contact_database")
        .allowMainThreadQueries().build()

    // The compose rule starts a bare ComponentActivity, which the app's manifest does not declare.
    @get:Rule(order = 0)
    val activityDeclared = object : ExternalResource() {
        override fun before() {
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @After
    fun close() = db.close()

    private fun model(): ContactViewModel {
        // Any call to SpamDataSource fails the test, because these screens must not reach it.
        val noFirestore = Proxy.newProxyInstance(
            SpamDataSource::class.java.classLoader, arrayOf(SpamDataSource::class.java)
        ) { _, method, _ -> throw AssertionError("SpamDataSource.${method.name} not expected") } as SpamDataSource
        val logger = object : HawkEyeLogger {
            override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {}
        }
        return ContactViewModel(LocalContactDataServiceImpl(context, db.restrictedNumberDao(), noFirestore, logger, db.suggestionDao()))
    }

    @Test
    fun listsTheSeededContactsInOrderAndTheSearchFindsOne() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(SeededContactsProvider::class.java, ContactsContract.AUTHORITY)
        val model = model()
        val flags = SettingsFlagsModel()

        compose.setContent {
            var searching by remember { mutableStateOf(false) }
            if (!searching) {
                // The search entry switches to the search screen, which reads the same model's
                // contactsState.
                ContactsScreen(model, true, { searching = true }, {}, {}, flags, {}) { _, _ -> }
            } else {
                SearchContactScreen(model.contactsState.collectAsState(), {}, { _, _ -> }, flags, {})
            }
        }

        compose.waitUntil(5_000) { compose.onAllNodesWithText("Carol").fetchSemanticsNodes().isNotEmpty() }
        val tops = listOf("Alice", "Bob", "Carol").map {
            // A–Z order is checked by the tops of the name nodes on screen, not by node order.
            compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top
        }
        assertTrue("A–Z order: $tops", tops[0] < tops[1] && tops[1] < tops[2])

        compose.onNodeWithText(context.getString(R.string.search_by_name_or_number), useUnmergedTree = true).performClick()
        // "bo" matches Bob only by name, ignoring case. None of the numbers contain it.
        compose.onNode(hasSetTextAction()).performTextInput("bo")
        compose.waitForIdle()
        compose.onNodeWithText("Bob").assertExists()
        assertTrue(compose.onAllNodesWithText("Alice").fetchSemanticsNodes().isEmpty())
        assertTrue(compose.onAllNodesWithText("Carol").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun theDetailScreenSavesANewContactAndDeletesASavedOne() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
        Robolectric.setupContentProvider(RecordingContactsProvider::class.java, ContactsContract.AUTHORITY)
        val model = model()
        // Both are snapshot state: changing saved recomposes into the second screen, and closed
        // counts close callbacks.
        var closed by mutableStateOf(0)
        var saved: SavedContactData? by mutableStateOf(null)
        compose.setContent {
            // A new number with a suggested name; then, once closed, the same contact as saved.
            if (saved == null) ContactDetailScreen(model, { closed++ }, true, "5550009", "Dave")
            else ContactDetailScreen(model, { closed++ }, false, saved!!.number, "")
        }
        compose.onNodeWithText(context.getString(R.string.save)).performClick()
        // The save resumes on Dispatchers.Main, which runs only when the main looper is idled.
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); closed == 1 }
        val rows = RecordingContactsProvider.inserted.map { it.second }
        assertTrue(rows.any { it.getAsString(Phone.NUMBER) == "5550009" })
        assertTrue(rows.any { it.getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME) == "Dave" })

        // currentContact gets contact id 7, the id the recording provider returns, so the delete
        // targets Contacts/7.
        model.contactsState.value = model.contactsState.value.copy(currentContact = SavedContactData("Dave", "5550009", null, null, 7))
        saved = model.contactsState.value.currentContact
        compose.onNodeWithContentDescription("Delete").performClick()
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); closed == 2 }
        // Exactly one delete is expected, of that contact.
        assertEquals(listOf(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)), RecordingContactsProvider.deleted)
    }

    @Test
    fun aTappedContactsNameReachesTheDetailRouteWhole() {
        var args: Bundle? = null
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, "contacts_screen") {
                composable("contacts_screen") {}
                composable(
                    "contact_detail_screen?phNumber={phNumber}&name={name}&isFromSuggestion={isFromSuggestion}",
                    listOf(navArgument("isFromSuggestion") { type = NavType.BoolType })
                ) { args = it.arguments }
            }
        }
        // The name holds &, / and ?, which would break the route's query unless encoded. The whole
        // name must arrive in the argument.
        compose.runOnIdle { ContactDetailNavigateAction(nav)("Tom & Jerry / Co?", "5550009") }
        compose.waitForIdle()
        assertEquals("Tom & Jerry / Co?", args?.getString("name"))
        assertEquals("5550009", args?.getString("phNumber"))
    }
}
