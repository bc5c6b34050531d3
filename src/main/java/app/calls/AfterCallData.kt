/*
 * Holds one call's details: number, name, date, direction, type, duration, SIM, spam flags, image
 * and contact status, with a default for each field.
 */
package app.calls

import android.net.Uri
import java.util.Date

data class AfterCallData(
    val phNumber:String = "",
    val name:String = "",
    val callDate: Date? = null,
    val dir:Int = 0,
    val callType:String = "",
    val callDuration:Int = 0,
    val isSpam: Boolean = false,
    val imageUrl: Uri? = null,
    val simName: String = "",
    val spamCount: Int = 0,
    val shouldCloseScreen: Boolean? = null,
    val isSavedContact: Boolean = false,
)
