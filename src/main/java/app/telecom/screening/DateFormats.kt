/*
 * Holds one shared formatter for two-digit day, two-digit month, four-digit year.
 */
package app.telecom.screening

import java.text.SimpleDateFormat

object DateFormats {
    val DATE_FORMAT: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
}
