/*
 * Writes the date picked in a DatePickerDialog as day-month-year text into the start or end date
 * state, chosen by the shared choosingStartDate flag. Picking a new start date empties any end
 * date.
 */
package app.ui.screens

import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class StartEndDateSetListener(
  private val choosingStartDate: Ref.BooleanRef,
  private val selectedStartDateText: MutableState<String>,
  private val selectedEndDateText: MutableState<String>
) : DatePickerDialog.OnDateSetListener {
  override fun onDateSet(datePicker: DatePicker, year: Int, month: Int, day: Int) {
    // month is zero-based
    if (choosingStartDate.element){
      // The numbers are not zero-padded: day 5 with month 0 becomes 5-1 followed by the year.
      selectedStartDateText.value = "$day-${month+1}-$year"
      if (selectedEndDateText.value.isNotEmpty()){
        selectedEndDateText.value = ""
      }
    } else {
      selectedEndDateText.value = "$day-${month+1}-$year"
    }
  }
}
