/*
 * Shows an editor for a rule that silences incoming calls between a start date-time and an end
 * date-time, and hands the result to the caller through onSaveClicked. Four buttons share one date
 * picker and one time picker. Each button sets a local flag just before show(), and the picker's
 * listener reads that flag to decide whether to write the start or the end value. The picked
 * values live only as display strings in remembered state, seeded once from range, and Save parses
 * those strings back into dates and hour and minute numbers before checking their order. Reset
 * passes null, while a valid Save passes a new RestrictContactInRange of type SILENT; both paths
 * show a toast and log an analytics event.
 */
package app.ui.screens

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.CallInDateRangeRestrictType
import com.im.contactapp.data.models.RestrictContactInRange
import analytics.Analytics
import app.calls.CallUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@Composable
fun ScheduleRestrictEditor(onSaveClicked: (RestrictContactInRange?) -> Unit, range: RestrictContactInRange?) {
    // Read only to seed the four display strings below.
    val rangeState = remember { mutableStateOf(range) }
    val context = LocalContext.current
    // Holds the current moment, read again on each recomposition, and supplies the pickers'
    // initial values and the date picker's lower bound.
    val calendar = Calendar.getInstance()
    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    // An empty string means not chosen: the button shows its label instead, and Save cannot parse
    // an empty date.
    val startDate = remember { mutableStateOf(rangeState.value?.startDate ?: "") }
    val endDate = remember { mutableStateOf(rangeState.value?.endDate ?: "") }
    // Hour and minute are joined without zero padding, so hour 9 and minute 5 give "9:5", which
    // Save later splits at the colon.
    val startTime = remember {
        mutableStateOf(
            if (rangeState.value == null) ""
            else "${rangeState.value?.startTimeHour}:${rangeState.value?.startTimeMin}"
        )
    }
    val endTime = remember {
        mutableStateOf(
            if (rangeState.value != null) "${rangeState.value?.endTimeHour}:${rangeState.value?.endTimeMin}"
            else ""
        )
    }

    val year = calendar.get(Calendar.YEAR)
    val month = calendar.get(Calendar.MONTH)
    val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
    // Save parses with this pattern; an unpadded string such as "5-3-2025" still parses, because
    // SimpleDateFormat reads numbers of any width when a separator follows them.
    val format = SimpleDateFormat("dd-MM-yyyy")

    // The date picker is shared; this flag tells whether it fills the start or the end date.
    var isStartDate = true
    val datePickerDialog = DatePickerDialog(
        context,
        R.style.TimePickerTheme,
        { _, pickedYear, pickedMonth, pickedDay ->
            val picked = "$pickedDay-${pickedMonth + 1}-$pickedYear"
            if (isStartDate) {
                startDate.value = picked
            } else {
                endDate.value = picked
            }
        },
        year,
        month,
        dayOfMonth
    )
    // Days before today cannot be picked, since the lower bound is the current time.
    datePickerDialog.datePicker.minDate = calendar.timeInMillis

    val hour = calendar.get(Calendar.HOUR_OF_DAY)
    val minute = calendar.get(Calendar.MINUTE)
    // These hold the last picked times; on save they are read from the displayed strings.
    var startHour = 0
    var startMinute = 0
    var endHour = 0
    var endMinute = 0

    // The time picker is shared; this flag tells whether it fills the start or the end time.
    var isStartTime = true
    // The final true selects a 24-hour view, so hourOfDay arrives as 0 to 23 and is stored as is.
    val timePickerDialog = TimePickerDialog(
        context,
        R.style.TimePickerTheme,
        { _, hourOfDay, pickedMinute ->
            if (isStartTime) {
                startHour = hourOfDay
                startMinute = pickedMinute
                startTime.value = "$hourOfDay:$pickedMinute"
            } else {
                endHour = hourOfDay
                endMinute = pickedMinute
                endTime.value = "$hourOfDay:$pickedMinute"
            }
        },
        hour,
        minute,
        true
    )

    // On a screen 360 dp wide each button is 144 dp, so two buttons plus the 10 dp spacer take 298
    // dp.
    val buttonWidth = (screenWidthDp / 2.5).dp

    Column(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) {
        Spacer(Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.silence_all_incoming_call_for_date),
            color = MaterialTheme.colors.onSurface,
            fontSize = 16.sp
        )
        Spacer(Modifier.height(6.dp))
        Row(horizontalArrangement = Arrangement.Center) {
            // Sets the flag before show() so the shared listener writes startDate; the end-date
            // button sets it to false in the same way.
            Button(
                onClick = {
                    isStartDate = true
                    datePickerDialog.show()
                },
                modifier = Modifier.width(buttonWidth),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.onSurface.copy(alpha = 0.4f))
            ) {
                Text(
                    text = if (startDate.value.length > 0) startDate.value else stringResource(R.string.start_date),
                    color = MaterialTheme.colors.surface,
                    fontSize = 14.sp
                )
            }
            Spacer(Modifier.width(10.dp))
            // Sets the time flag the same way, so this picker fills startTime and the end-time
            // button's picker fills endTime.
            Button(
                onClick = {
                    isStartTime = true
                    timePickerDialog.show()
                },
                modifier = Modifier.width(buttonWidth),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.onSurface.copy(alpha = 0.4f))
            ) {
                Text(
                    text = if (startTime.value.length > 0) startTime.value else stringResource(R.string.start_time),
                    color = MaterialTheme.colors.surface,
                    fontSize = 14.sp
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        Row(horizontalArrangement = Arrangement.Start) {
            Button(
                onClick = {
                    isStartDate = false
                    datePickerDialog.show()
                },
                modifier = Modifier.width(buttonWidth),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.onSurface.copy(alpha = 0.4f))
            ) {
                Text(
                    text = if (endDate.value.length > 0) endDate.value else stringResource(R.string.end_date),
                    color = MaterialTheme.colors.surface,
                    fontSize = 14.sp
                )
            }
            Spacer(Modifier.width(10.dp))
            Button(
                onClick = {
                    isStartTime = false
                    timePickerDialog.show()
                },
                modifier = Modifier.width(buttonWidth),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.onSurface.copy(alpha = 0.4f))
            ) {
                Text(
                    text = if (endTime.value.length > 0) endTime.value else stringResource(R.string.end_time),
                    color = MaterialTheme.colors.surface,
                    fontSize = 14.sp
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.Start) {
            // Reset clears the stored rule by passing null and leaves the fields on screen
            // unchanged.
            ClickableSurfaceText(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
                text = stringResource(R.string.reset),
                onClick = {
                    onSaveClicked(null)
                    val string = context.getString(R.string.no_date_restriction_aplied)
                    CallUtils.showToast(context, string)
                    Analytics.logEvent("SETTINGS_ITEM_CLICKEDRESET_DATE_TIME_BASED_SILENCE")
                }
            )
            Spacer(Modifier.width(16.dp))
            ClickableTextBox(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
                text = stringResource(R.string.save),
                surfaceColor = MaterialTheme.colors.primary,
                onClick = save@{
                    // A blank or unparsable date string makes parse throw; the empty catch leaves
                    // the value null, and the branch below reports it.
                    var parsedStartDate: Date? = null
                    var parsedEndDate: Date? = null
                    try {
                        parsedStartDate = format.parse(startDate.value)
                    } catch (e: Exception) {
                    }
                    try {
                        parsedEndDate = format.parse(endDate.value)
                    } catch (e: Exception) {
                    }
                    // An unset time is "", which splits into a single part and so fails the
                    // two-part check.
                    val startParts = startTime.value.split(":")
                    val endParts = endTime.value.split(":")
                    // If either date is missing the select_start_date message appears, even when
                    // only the end date is absent.
                    if (parsedStartDate != null && parsedEndDate != null) {
                        // Both dates are present here, but if either time is unset the
                        // select_end_date message appears.
                        if (startParts.size == 2 && endParts.size == 2) {
                            // The checked and saved fields come from the displayed strings, which
                            // also covers a rule loaded from range without the picker being opened.
                            startHour = startParts[0].toInt()
                            startMinute = startParts[1].toInt()
                            endHour = endParts[0].toInt()
                            endMinute = endParts[1].toInt()
                            // The times are compared unless the start day lies before the end day.
                            if (parsedStartDate.before(parsedEndDate) || startHour <= endHour && (startHour != endHour || startMinute <= endMinute)) {
                                // Keeps the date strings exactly as displayed together with the
                                // hours and minutes just parsed, and marks the rule SILENT.
                                val restrictInRange = RestrictContactInRange(
                                    startDate.value,
                                    endDate.value,
                                    startHour,
                                    startMinute,
                                    endHour,
                                    endMinute,
                                    CallInDateRangeRestrictType.SILENT
                                )
                                Analytics.logEvent("SETTINGS_ITEM_CLICKEDSAVED_DATE_TIME_BASED_SILENCE")
                                onSaveClicked(restrictInRange)
                                val string = context.getString(R.string.settings_updated)
                                CallUtils.showToast(context, string)
                                Log.e("restrictInRange", "restrictInRange = $restrictInRange")
                                // Leaves the save lambda, so the order message below appears only
                                // when the check fails.
                                return@save
                            }
                            val string = context.getString(R.string.start_time_not_less_than_end_time)
                            CallUtils.showToast(context, string)
                        } else {
                            val string = context.getString(R.string.select_end_date)
                            CallUtils.showToast(context, string)
                        }
                    } else {
                        val string = context.getString(R.string.select_start_date)
                        CallUtils.showToast(context, string)
                    }
                }
            )
        }
        // Called last in the Column, so its spacer sits below the Reset and Save row.
        RestrictInRangeFooter()
    }
}

/**
 * The space below the editor's buttons; it closes the editor with bottom spacing.
 */
@Composable
private fun RestrictInRangeFooter() {
    Spacer(Modifier.height(16.dp))
}
