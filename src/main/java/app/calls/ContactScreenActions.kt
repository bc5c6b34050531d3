package app.calls

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.telecom.TelecomManager
import android.telephony.SubscriptionManager
import com.im.contactapp.data.models.SavedContactData

// Helpers the contact screens (contact/search) call on CallUtils that it lacks.

/** True when this app holds the default phone (dialer) role. */
fun Context.isDefaultDialer(): Boolean =
    getSystemService(TelecomManager::class.java)?.defaultDialerPackage == packageName

/** The subscription used for voice calls, or a negative id when there is none. */
fun CallUtils.getDefaultSubscriptionIdByType(context: Context): Int =
    SubscriptionManager.getDefaultVoiceSubscriptionId()

/** The default dialer's in-call page opens for the call placed to the contact's number. */
fun CallUtils.openActiveCallingPage(context: Context, subId: Int, contact: SavedContactData) =
    makeCall(context, contact.number)

/** Opens the SMS app on a new message to the number; a missing SMS app is ignored. */
fun CallUtils.openMessaging(context: Context, number: String) {
    // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context. Every exception,
    // including the lack of an app for smsto:, is swallowed, so the caller is never told of a
    // failure.
    try {
        context.startActivity(
            Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$number")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    } catch (ignored: Exception) {
    }
}
