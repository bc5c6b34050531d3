/*
 * Stores the time picked in a TimePickerDialog in the start or end fields, chosen by the shared
 * choosingStartTime flag, updating both the text and the hour and minute refs. Picking a start
 * time resets the end time to empty text with 0 hours and 0 minutes.
 */
package app.ui.screens

import android.app.TimePickerDialog
import android.widget.TimePicker
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

class StartEndTimeSetListener(
  private val choosingStartTime: Ref.BooleanRef,
  private val startTimeHours: Ref.IntRef,
  private val startTimeMins: Ref.IntRef,
  private val endTimeHours: Ref.IntRef,
  private val endTimeMins: Ref.IntRef,
  private val startTimeText: MutableState<String>,
  private val endTimeText: MutableState<String>
) : TimePickerDialog.OnTimeSetListener{
  override fun onTimeSet(timePicker: TimePicker, hours: Int, mins: Int) {
    if (choosingStartTime.element){
      // The numbers are not padded: 9 hours and 5 mins gives 9:5.
      startTimeText.value = "$hours:$mins"
      startTimeHours.element = hours
      startTimeMins.element = mins
      endTimeText.value = ""
      endTimeHours.element = 0
      endTimeMins.element = 0
    } else {
      endTimeText.value = "$hours:$mins"
      endTimeHours.element = hours
      endTimeMins.element = mins
    }
  }
}
