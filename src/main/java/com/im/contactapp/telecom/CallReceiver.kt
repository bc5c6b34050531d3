package com.im.contactapp.telecom

import android.content.Context
import app.telecom.screening.checkForCallRestrictions
import bg.PhoneCallReceiver
import com.im.contactapp.ContactApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util.DebugLog
import app.caller.CallerAlertOverlay
import app.caller.CallerIdRequestCoroutine
import dagger.hilt.android.AndroidEntryPoint
import java.util.Date
import javax.inject.Inject

/**
 * The receiver of call activities.
 */
@AndroidEntryPoint(PhoneCallReceiver::class)
class CallReceiver : Hilt_CallReceiver() {
    /**
     * Must be assigned before any callback below runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var callerAlertDialog: CallerAlertOverlay

    /**
     * When an incoming call is answered, remove the caller alert.
     */
    override fun onIncomingCallAnswered(number: String?, start: Date?) {
        // start.toString() on a null Date logs the text "null" rather than throwing.
        DebugLog.log(CallReceiver::class.java, "onIncomingCallAnswered number=$number , start=${start.toString()}")
        // Unlike the ended callbacks, this removes the alert even when no ContactApplication
        // context is available.
        callerAlertDialog.removeAlert()
    }

    /**
     * When an incoming call ends, set the main text string and remove the caller alert.
     */
    override fun onIncomingCallEnded(ctx: Context?, number: String?, start: Date?) {
        DebugLog.log(CallReceiver::class.java, "onIncomingCallEnded number=$number , start=${start.toString()}")
        (ctx?.applicationContext as? ContactApplication)?.let { app->
            app.callTypeLabel = "Call received"
            // The alert is removed only when the application context is a ContactApplication, so a
            // null or foreign context leaves it shown.
            callerAlertDialog.removeAlert()
        }
    }

    /**
     * When call received, check for the caller name.
     */
    override fun onIncomingCallReceived(ctx: Context?, number: String?, start: Date?) {
        DebugLog.log(CallReceiver::class.java, "onIncomingCallReceived number=$number , start=${start.toString()}")
        (ctx?.applicationContext as? ContactApplication)?.let { app->
            if (!number.isNullOrBlank()) {
                // Both lookups start on the IO dispatcher at the same time, with no ordering
                // between them. Null or blank numbers start neither.
                CoroutineScope(Dispatchers.IO).launch { CallerIdRequestCoroutine(callerAlertDialog, number, true).requestCallerId(this) }
                GlobalScope.launch(Dispatchers.IO) { checkForCallRestrictions(app, number) }
            }
        }
    }

    /**
     * When call missed, set the main text string.
     */
    override fun onMissedCall(ctx: Context?, number: String?, start: Date?) {
        // A missed call sets the status text but does not remove the caller alert.
        DebugLog.log(CallReceiver::class.java, "onMissedCall number=$number , start=${start.toString()}")
        val app = ctx?.applicationContext as? ContactApplication
        app?.callTypeLabel = "Call missed"
    }

    /**
     * Set the main text string and remove the caller alert.
     */
    override fun onOutgoingCallEnded(ctx: Context?, number: String?, start: Date?) {
        DebugLog.log(CallReceiver::class.java, "onOutgoingCallEnded number=$number , start=${start.toString()}")
        (ctx?.applicationContext as? ContactApplication)?.let { app->
            app.callTypeLabel = "Call ended"
            callerAlertDialog.removeAlert()
        }
    }

    /**
     * When an outgoing call is started, check for the callee name.
     */
    override fun onOutgoingCallStarted(ctx: Context?, number: String?, start: Date?) {
        DebugLog.log(CallReceiver::class.java, "onOutgoingCallStarted number=$number , start=${start.toString()}")
        (ctx?.applicationContext as? ContactApplication)?.let { app->
            if (!number.isNullOrBlank())
                // Outgoing calls run only the number check; no caller alert request is started for
                // the callee.
                GlobalScope.launch(Dispatchers.IO) { checkForCallRestrictions(app, number) }
        }
    }
}
