/*
 * Top-level function that passes the screening decision for the given call details to the
 * service's respondToCall.
 */
package app.telecom.screening

import android.telecom.Call
import android.telecom.CallScreeningService
import com.im.contactapp.telecom.ScreeningService

fun respondToCall(
    service: ScreeningService, details
    : Call.Details, response: CallScreeningService.CallResponse,
) = service.respondToCall(details, response)
