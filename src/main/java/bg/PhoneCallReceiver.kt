package bg

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import java.util.Date

/**
 * Turns the PHONE_STATE broadcasts (ringing, off-hook, idle) into call events: an incoming call
 * received, answered, ended or missed, an outgoing call started or ended. The state is kept across
 * broadcasts, since each broadcast gets a new receiver instance.
 */
abstract class PhoneCallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Other actions return here, so only phone state broadcasts change the stored state.
        if (intent.action != TelephonyManager.ACTION_PHONE_STATE_CHANGED) return
        // A missing or unknown state string is treated as idle.
        val state = when (intent.getStringExtra(TelephonyManager.EXTRA_STATE)) {
            TelephonyManager.EXTRA_STATE_RINGING -> TelephonyManager.CALL_STATE_RINGING
            TelephonyManager.EXTRA_STATE_OFFHOOK -> TelephonyManager.CALL_STATE_OFFHOOK
            else -> TelephonyManager.CALL_STATE_IDLE
        }
        onCallStateChanged(context, state, intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER))
    }

    private fun onCallStateChanged(context: Context, state: Int, number: String?) {
        if (lastState == state) {
            // Apps holding READ_CALL_LOG get every change twice, once without and once with the number.
            if (state == TelephonyManager.CALL_STATE_RINGING && savedNumber == null && number != null) {
                savedNumber = number
                onIncomingCallReceived(context, number, callStartTime)
            }
            return
        }
        when (state) {
            TelephonyManager.CALL_STATE_RINGING -> {
                isIncoming = true
                callStartTime = Date()
                savedNumber = number
                onIncomingCallReceived(context, number, callStartTime)
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                callStartTime = Date()
                // Off-hook without ringing just before it is an outgoing call. After ringing it
                // means the incoming call was answered, and the number saved at ring time is kept.
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    isIncoming = false
                    savedNumber = number
                    onOutgoingCallStarted(context, savedNumber, callStartTime)
                } else {
                    isIncoming = true
                    onIncomingCallAnswered(savedNumber, callStartTime)
                }
            }
            else -> when {
                // Idle straight after ringing means the call was never answered, so it is reported
                // as missed.
                lastState == TelephonyManager.CALL_STATE_RINGING -> onMissedCall(context, savedNumber, callStartTime)
                isIncoming -> onIncomingCallEnded(context, savedNumber, callStartTime)
                else -> onOutgoingCallEnded(context, savedNumber, callStartTime)
            }
        }
        // This is stored last, so the next broadcast compares against this state. A repeat of the
        // same state returns early above.
        lastState = state
    }

    abstract fun onIncomingCallReceived(ctx: Context?, number: String?, start: Date?)

    abstract fun onIncomingCallAnswered(number: String?, start: Date?)

    abstract fun onIncomingCallEnded(ctx: Context?, number: String?, start: Date?)

    abstract fun onOutgoingCallStarted(ctx: Context?, number: String?, start: Date?)

    abstract fun onOutgoingCallEnded(ctx: Context?, number: String?, start: Date?)

    abstract fun onMissedCall(ctx: Context?, number: String?, start: Date?)

    companion object {
        // These fields live in the companion for the lifetime of the process. A new process starts
        // from idle with no number and no start time.
        private var lastState = TelephonyManager.CALL_STATE_IDLE
        private var callStartTime: Date? = null
        private var isIncoming = false
        private var savedNumber: String? = null
    }
}
