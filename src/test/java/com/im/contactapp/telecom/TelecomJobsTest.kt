package com.im.contactapp.telecom

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.telecom.Call
import android.telecom.CallScreeningService.CallResponse
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.caller.CallerAlertOverlay
import app.contacts.ContactDataService
import app.telecom.screening.DateFormats
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.ContactApplication
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.data.models.CallInDateRangeRestrictType
import com.im.contactapp.data.models.RestrictContactInRange
import com.im.contactapp.presentation.incoming.IncomingCallInfoOnLsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.im.contactapp.AppHost
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.CallDetailsBuilder
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.lang.reflect.Proxy
import java.util.Calendar

/** One saved contact, Alice, under the national number 9811122233. */
class OneContactProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        // A null projection falls back to the three columns read for a contact.
        val columns = projection ?: arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER, Phone.CONTACT_ID)
        return MatrixCursor(columns).apply {
            // The screened +919811122233 gets a row only if the lookup passes the national
            // 9811122233 among its arguments.
            if (uri == Phone.CONTENT_URI && selectionArgs.orEmpty().contains("9811122233")) {
                // Every column other than the name and the contact id gets the number.
                addRow(columns.map { if (it == Phone.DISPLAY_NAME) "Alice" else if (it == Phone.CONTACT_ID) "1" else "9811122233" })
            }
        }
    }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}

/**
 * The telecom jobs started as the system starts them, in the app (ContactApplication, Hilt): the
 * call-screening service, the PHONE_STATE receiver's caller-ID overlay and the
 * lock-screen caller card.
 */
@RunWith(RobolectricTestRunner::class)
class TelecomJobsTest {

    private val app = ApplicationProvider.getApplicationContext<ContactApplication>()

    @get:Rule(order = 0)
    val host = AppHost()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /** Runs the main looper until [done] holds or 10 s pass. */
    private fun <T> await(what: String, done: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /**
     * The service is lazy: one instance per test, created on first use. A test can swap its data
     * service after that.
     */
    private val service by lazy { Robolectric.buildService(ScreeningService::class.java).create().get() }

    /** Hands an incoming call from [number] to the screening service as the system does; its answer. */
    private fun screen(number: String): CallResponse {
        val screened = shadowOf(service)
        // The previous response is kept so that only a new response object counts (compared by
        // identity), not one left by an earlier screen call.
        val before = screened.lastRespondToCallInput.orElse(null)
        service.onScreenCall(
            CallDetailsBuilder.newBuilder().setHandle(Uri.fromParts("tel", number, null))
                .setCallDirection(Call.Details.DIRECTION_INCOMING).build()
        )
        return await("the response for $number") {
            screened.lastRespondToCallInput.orElse(null)?.takeIf { it !== before }?.callResponse
        }
    }

    @Test
    fun screeningBlocksRestrictedAndPrefixNumbersAndLetsTheContactThrough() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(OneContactProvider::class.java, ContactsContract.AUTHORITY)
        runBlocking {
            // The BLOCKED entry is stored under the 10-digit national form, while the call arrives
            // as +91 plus that number.
            app.localContactDataService.insertRestrictedNumber(RestrictedNumberEntity("9876543210", "BLOCKED"))
            // A REGEX_BLOCKED entry of 777 acts as a prefix. +917771234567 must be rejected and
            // silenced.
            app.localContactDataService.upsertRestrictedNumbers(listOf(RestrictedNumberEntity("777", "REGEX_BLOCKED")))
        }

        assertTrue(screen("+919876543210").disallowCall)   // restricted (BLOCKED) number
        val byPrefix = screen("+917771234567")               // blocked prefix 777
        assertTrue(byPrefix.rejectCall && byPrefix.silenceCall)
        assertFalse(screen("+919811122233").disallowCall)   // the contact
        assertFalse(screen("+919822233344").disallowCall)   // unknown, while unknown numbers are allowed

        // Once unknown numbers are blocked, the same unknown number is disallowed, but the saved
        // contact is neither disallowed nor silenced.
        app.dataStoreServiceService.saveBoolean("BLOCK_ALL_UNKNOWN_CALL_DATA_STORE_KEY", true)
        assertTrue(screen("+919822233344").disallowCall)
        val contact = screen("+919811122233")
        assertFalse(contact.disallowCall || contact.silenceCall)
    }

    @Test
    fun screeningSilencesOnTheRangesBoundaryDaysAndBlocksWithABlockRange() {
        // day(offset) is today plus offset days, formatted with DateFormats.DATE_FORMAT. For
        // example, -1 gives yesterday's date.
        fun day(offset: Int) = DateFormats.DATE_FORMAT.format(Calendar.getInstance().apply { add(Calendar.DATE, offset) }.time)
        val store = app.dataStoreServiceService
        store.saveBoolean("BLOCK_ALL_UNKNOWN_CALL_DATA_STORE_KEY", false)
        fun range(from: Int, to: Int, endHour: Int, endMin: Int, type: CallInDateRangeRestrictType) = runBlocking {
            // Each range starts at 0:00 on its from day and ends at endHour:endMin on its to day.
            store.saveRestrictContactInRange(RestrictContactInRange(day(from), day(to), 0, 0, endHour, endMin, type))
        }
        // This runs from yesterday 0:00 to today 23:59, so a call now falls inside it.
        range(-1, 0, 23, 59, CallInDateRangeRestrictType.SILENT)   // ends today at 23:59
        assertTrue(screen("+919822233344").silenceCall)
        // This range starts and ends at today's 0:00. A call now is past its end, so it must not
        // be silenced.
        range(0, 0, 0, 0, CallInDateRangeRestrictType.SILENT)      // today from 0:00 to 0:00
        assertFalse(screen("+919822233344").silenceCall)
        range(-1, 1, 0, 0, CallInDateRangeRestrictType.BLOCK)
        assertTrue(screen("+919822233344").disallowCall)
        // Clears the range so no restriction is left behind for other tests.
        runBlocking { store.saveRestrictContactInRange(null) }
    }

    @Test
    fun screeningAnswersWhenTheRestrictionLookupFailsWithoutAMessage() {
        // The first call creates the service and answers normally before its data service is
        // replaced.
        screen("+919822233344")
        // Every method of this proxy throws an IllegalStateException with a null message.
        // Screening must still answer and allow the call.
        service.localContactDataService = Proxy.newProxyInstance(
            ContactDataService::class.java.classLoader, arrayOf(ContactDataService::class.java)
        ) { _, _, _ -> throw IllegalStateException() } as ContactDataService
        assertFalse(screen("+919822233344").disallowCall)
    }

    @Test
    fun aSpamCallerNameShowsNoMadeUpReportCount() {
        val overlay = service.callerAlertDialog
        // This picks the same layout the overlay would choose under the current spamFilterEnabled
        // flag.
        overlay.alertView = View.inflate(app, if (app.spamFilterEnabled) R.layout.system_alert_expandable_layout else R.layout.system_alert_layout, null)
        CallerAlertOverlay.showCallerName(overlay, "Caller Spam")
        // With only a name to go on, the spam-type line stays empty and no report count is
        // invented.
        assertEquals("", overlay.alertView!!.findViewById<TextView>(R.id.spamTypeTv)!!.text.toString())
    }

    @Test
    fun ringingPhoneStateShowsTheCallerOverlayAndAnsweringRemovesIt() {
        // Without overlay permission the caller view could not be added to the window manager.
        ShadowSettings.setCanDrawOverlays(true)
        // This is a fresh service, not the lazy one. Only its caller overlay is used.
        val overlay = Robolectric.buildService(ScreeningService::class.java).create().get().callerAlertDialog
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))
        fun phoneState(state: String) = app.sendBroadcast(
            Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+91 98123-45678")
        )

        phoneState(TelephonyManager.EXTRA_STATE_RINGING)
        val view = await("the overlay") { overlay.alertView }
        assertEquals("+919812345678", view.findViewById<TextView>(R.id.callerNameTv)!!.text.toString())
        assertTrue(view in windows.views)

        // Answering must both clear alertView and remove the view from the window manager.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(overlay.alertView)
        assertFalse(view in windows.views)
        // Going back to idle leaves no call state behind.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun lockScreenActivityShowsTheCallerCard() {
        // No database setup is needed. The Spam label comes from the built-in prefix list alone.
        val number = "+911408555123" // on the built-in spam prefix list
        val intent = Intent(app, IncomingCallInfoOnLsActivity::class.java).putExtra("HANDLE", number)
        ActivityScenario.launch<IncomingCallInfoOnLsActivity>(intent).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Spam").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(number).assertExists()
        }
    }
}
