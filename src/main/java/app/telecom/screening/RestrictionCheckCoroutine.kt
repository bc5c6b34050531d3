/*
 * Suspending extension on CallReceiver that fetches the number's restriction record through the
 * application's local data service. It logs the record, then branches on its restriction type
 * string.
 */
package app.telecom.screening

import com.im.contactapp.ContactApplication
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.telecom.CallReceiver
import com.im.contactapp.telecom.ScreeningService
import app.util.DebugLog

internal suspend fun CallReceiver.checkForCallRestrictions(
    app: ContactApplication, number: String
) {
    //fetch the restriction entity
    val restrictedEntity: RestrictedNumberEntity? = app.localContactDataService
        .getRestrictedNumber(number)

    DebugLog.log(
        ScreeningService::class.java,
        " restrictedEntity for $number is\n ${restrictedEntity?.phNumber} , ${restrictedEntity?.restrictionType}"
    )
    // A missing record gives null here, which matches no string and falls to else.
    when (restrictedEntity?.restrictionType) {
        "SILENCED_ONLY" -> {

        }
        "BLOCKED" -> {

        }
        "NO_RECENTS_RECORD" -> {

        }
        else -> {
            DebugLog.log(
                ScreeningService::class.java,
                "no restriction applied"
            )
        }
    }

}
